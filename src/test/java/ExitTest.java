import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitAsksFirstThenOffersThePortalAndQuits() {
		Game.start();
		Game.press(-2);
		Game.press(-5);
		assertEquals(10, Game.num("mode"));
		assertEquals(0, Game.num("selectMode"));
		Game.press(-6);
		assertEquals(1, Game.num("mode"));
		Game.press(-5);
		Game.press(-7);
		assertEquals(10, Game.num("mode"));
		assertEquals(1, Game.num("selectMode"));
		Game.press(-7);
		// notifyDestroyed: MicroEmulator drops the MIDlet and returns to its launcher
		Game.waitFor("the quit", () -> MIDletBridge.getMIDletContext(SlidingMidlet.instance) == null);
	}
}
