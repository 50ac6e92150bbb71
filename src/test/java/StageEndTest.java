/*
 * Runs all four stages by restarting each near its end. At the tally (gameStatusFlag 7) stars move
 * into bankedScore one at a time, or all at once on a key, then the next stage loads; after the
 * last stage, the ending (mode 4) returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageEndTest {

	// Skips to the stage's last checkpoint: the runner misses the first gap and restarts there.
	static void skipToTheEnd(int stage) {
		assertEquals(stage, Game.num("stage"));
		// Length less 2 is used because the table's final entry lies beyond the reachable run.
		Game.set("checkpointIndex", ((int[]) Game.get("checkpoints")).length - 2);
		Game.waitFor("the tally", () -> Game.num("gameStatusFlag") == 7);
	}

	@Test
	public void starsFlyToTheScoreboardThenEachStageLoadsItsThemeThenTheEndingPlays() {
		Game.newGame();
		skipToTheEnd(0);
		int banked = Game.num("bankedScore");
		// Each tallied star is worth 100.
		int stars = (Game.num("totalScore") - banked) / 100;
		assertTrue(stars > 0);
		Game.waitFor("a star to land", () -> Game.num("bankedScore") == banked + 100);
		Game.waitFor("the last star", () -> Game.num("bankedScore") == Game.num("totalScore"));
		Game.waitFor("stage 1", () -> Game.num("stage") == 1);
		assertEquals(0, Game.num("theme"));
		for (int stage = 1; stage <= 3; stage++) {
			skipToTheEnd(stage);
			int done = stage;
			Game.hold(-5, 100); // any key skips the tally and banks the stars left at once
			assertEquals(Game.num("totalScore"), Game.num("bankedScore"));
			Game.waitFor("the next stage", () -> Game.num("stage") != done);
			// Stage s+1 draws with theme s, so stages 0 and 1 share theme 0; after stage 3, the
			// ending follows.
			if (stage < 3)
				assertEquals(stage, Game.num("theme"));
		}
		Game.waitFor("the ending", () -> Game.num("mode") == 4);
		Game.waitFor("the main menu", () -> Game.num("mode") == 1);
		assertEquals(0, Game.num("menuId"));
	}
}
