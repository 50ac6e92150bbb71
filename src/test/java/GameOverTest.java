/*
 * With one life, the runner's first crash ends the game: game over (mode 5) gives way to the retry
 * menu, whose first item restarts stage 0 with three lives.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameOverTest {

	@Test
	public void losingTheLastLifeShowsGameOverThenContinueReplaysTheStage() {
		Game.newGame();
		Game.set("life", (byte) 1);
		Game.waitFor("the star", () -> Game.num("totalScore") == 100);
		Game.waitFor("game over", () -> Game.num("mode") == 5);
		Game.waitFor("the retry menu", () -> Game.num("mode") == 1);
		assertEquals(1, Game.num("menuId"));
		// The 100 earned from the star is already gone before the retry.
		assertEquals(0, Game.num("totalScore"));
		Game.press(-5);
		Game.waitFor("play", () -> Game.num("mode") == 3);
		assertEquals(0, Game.num("stage"));
		assertEquals(3, Game.num("life"));
		Game.waitFor("the run", () -> Game.depth() > 20);
		assertEquals(0, Game.num("totalScore"));
	}
}
