import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CrashTest {

	static void crashAndRestartAt(int checkpoint, int livesLeft) {
		Game.waitFor("the crash", () -> Game.num("gameStatusFlag") == 3);
		// The crash must be seen while effectTimer is still below 10.
		assertTrue(Game.num("effectTimer") < 10);
		Game.waitFor("the restart", () -> Game.num("gameStatusFlag") != 3);
		// The restart lands within 20 pixels past the checkpoint's row.
		assertTrue(Game.depth() >= checkpoint && Game.depth() < checkpoint + 20);
		Game.waitFor("the ground", () -> Game.num("gameStatusFlag") == 2);
		assertEquals(livesLeft, Game.num("life"));
	}

	@Test
	public void hittingAPillarsOrAPlatformsSideCostsOneLifeAndRestartsAtTheLastCheckpoint() {
		Game.newGame();
		// no jump: the runner drops into the first gap and hits the next pillar's side
		crashAndRestartAt(0, 2);
		// Jumping at row 262 clears the first gap, so the next crash comes after checkpoint 400.
		Game.jumpAt(262);
		Game.waitFor("checkpoint 400", () -> Game.num("checkpointIndex") == 1);
		// no jump: the runner hits the platform's side
		crashAndRestartAt(400, 1);
	}
}
