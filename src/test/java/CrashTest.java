import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CrashTest {

	@Test
	public void hittingAPlatformsSideCostsALifeAndRestartsAtTheCheckpoint() {
		Game.newGame();
		Game.jumpAt(262);
		Game.waitFor("checkpoint 400", () -> Game.num("handPositionY_index") == 1);
		Game.waitFor("the crash", () -> Game.num("gameStatusFlag") == 3);
		assertTrue(Game.num("effectTimer") < 10);
		Game.waitFor("a life to go", () -> Game.num("life") == 2);
		Game.waitFor("the restart", () -> Game.num("gameStatusFlag") != 3);
		assertTrue(Game.depth() >= 400 && Game.depth() < 420);
		Game.waitFor("the ground", () -> Game.num("gameStatusFlag") == 2);
		assertEquals(2, Game.num("life"));
	}
}
