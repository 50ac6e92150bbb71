/*
 * The second main-menu item asks about more games (selectMode 2): -7 declines back to the menu,
 * and -6 accepts, which quits and reports the portal URL.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PortalTest {

	@Test
	public void moreGamesAsksThenVisitsThePortalAndQuits() {
		Game.start();
		Game.press(-1);
		Game.press(-5);
		assertEquals(10, Game.num("mode"));
		assertEquals(2, Game.num("selectMode"));
		Game.press(-7);
		assertEquals(1, Game.num("mode"));
		Game.press(-5);
		Game.press(-6);
		Game.waitForQuit();
		Game.waitFor("the portal page", () -> Game.messages.toString().contains("http://portal.example/go/game"));
	}
}
