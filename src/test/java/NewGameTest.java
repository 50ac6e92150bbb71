/*
 * New game passes through the loading screen (mode 2) into play (mode 3) with fourteen obstacle
 * slots and the runner's image, then shows stage 0's two hint arrows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class NewGameTest {

	@Test
	public void newGameLoadsThenPlaysTheTutorialWithItsHints() {
		Game.start();
		Game.press(-5);
		assertEquals(2, Game.num("mode"));
		Game.waitFor("the bar half full", () -> Game.num("loadingStep") >= 20);
		assertEquals(2, Game.num("mode"));
		Game.waitFor("play", () -> Game.num("mode") == 3);
		Object[] slots = (Object[]) Game.get("obstacleSprites");
		assertEquals(14, slots.length);
		assertNotNull(slots[13]);
		assertNotNull(Game.get("manImage"));
		assertEquals(0, Game.num("stage"));
		Game.waitFor("the first hint", () -> Game.depth() > 200);
		assertNotNull(Game.get("arrowheadImage"));
		assertEquals(0, Game.num("arrowIndex"));
		// The jump clears the first gap, so the runner reaches the second hint without losing a
		// life.
		Game.jumpAt(262);
		Game.waitFor("the second hint", () -> Game.depth() > 460);
		assertEquals(1, Game.num("arrowIndex"));
		assertEquals(3, Game.num("life"));
	}
}
