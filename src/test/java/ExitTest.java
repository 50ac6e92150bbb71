/*
 * Exit, the main menu's last item, asks first in mode 10: -6 cancels back to the menu, while -7
 * goes on to the portal offer (selectMode 1), where a second -7 quits without any portal URL.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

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
		Game.waitForQuit();
		assertFalse(Game.messages.toString().contains("portal"));
	}
}
