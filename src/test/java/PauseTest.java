/*
 * -6 pauses play (mode 7) and resumes it, and hiding the canvas also pauses it; hidden from a
 * menu, input blocks until a key is pressed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest {

	/**
	 * Putting another Displayable in front hides the canvas; the sleeps let the hide and show
	 * events arrive.
	 */
	static void hideAndShow() {
		Game.display().setCurrent(new Form("call"));
		Game.sleep(300);
		Game.display().setCurrent(Game.canvas);
		Game.sleep(300);
	}

	@Test
	public void pausesByKeyAndWhenHiddenWhereTheFirstKeyOnlyDismissesTheOverlay() {
		Game.newGame();
		Game.press(-6);
		assertEquals(7, Game.num("mode"));
		int depth = Game.depth();
		Game.sleep(200);
		// The depth holds still, so the run really stopped.
		assertEquals(depth, Game.depth());
		Game.press(-6);
		Game.waitFor("the run", () -> Game.depth() > depth);
		hideAndShow();
		assertEquals(7, Game.num("mode"));
		assertEquals(true, Game.get("inputReady"));
		Game.press(-6);
		assertEquals(3, Game.num("mode"));
		Game.press(-7);
		Game.select(1);
		Game.select(0);
		Game.press(-5);
		Game.waitFor("the music", () -> (Boolean) Game.get("musicPlaying"));
		hideAndShow();
		assertEquals(false, Game.get("inputReady"));
		assertEquals(false, Game.get("musicPlaying"));
		// This key is swallowed: the sound page stays, input is reenabled and the music resumes.
		Game.press(-7);
		assertEquals(4, Game.num("menuId"));
		assertTrue((Boolean) Game.get("inputReady"));
		Game.waitFor("the music again", () -> (Boolean) Game.get("musicPlaying"));
	}
}
