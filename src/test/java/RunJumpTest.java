/*
 * Plays stage 0 while checking gameStatusFlag (2 on the ground, 1 in the air, 4 while -3 is held)
 * and the airMove that each in-air key sets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RunJumpTest {

	static void land() {
		Game.waitFor("the landing", () -> Game.num("gameStatusFlag") == 2);
	}

	static void jumpThen(int key, int airMove) {
		Game.press(-5);
		// Above 90 the runner is clear of the ground at 81, so the next key falls mid-air.
		Game.waitFor("the jump", () -> Game.height() > 90);
		assertEquals(1, Game.num("gameStatusFlag"));
		Game.press(key);
		assertEquals(airMove, Game.num("airMove"));
	}

	@Test
	public void runsFasterDeeperJumpsDashesHoldsAndLands() {
		Game.newGame();
		land();
		int speed = Game.num("cruiseSpeed");
		jumpThen(-2, 2);
		assertTrue(Game.num("playerVel") > 2 * Game.num("cruiseSpeed"));
		land();
		assertEquals(81, Game.height());
		Game.jumpAt(262);
		land();
		Game.display().keyPressed(-3);
		Game.waitFor("the hold", () -> Game.num("gameStatusFlag") == 4);
		Game.display().keyReleased(-3);
		Game.waitFor("the release", () -> Game.num("gameStatusFlag") == 1);
		land();
		Game.jumpAt(480);
		land();
		// The jump at 480 lands on a platform at 111, thirty pixels above the ground.
		assertEquals(111, Game.height());
		Game.waitFor("the ground", () -> Game.num("gameStatusFlag") == 2 && Game.height() == 81);
		jumpThen(-5, 1);
		land();
		// Cruise speed has grown as the run went deeper.
		assertTrue(Game.num("cruiseSpeed") > speed);
		jumpThen(50, 3);
		assertTrue(Game.num("playerVel") > 2 * Game.num("cruiseSpeed"));
	}
}
