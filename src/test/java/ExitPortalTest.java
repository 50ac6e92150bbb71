/*
 * After the last menu item's exit question, -7 brings up the portal offer, and -6 accepts it,
 * which quits and reports the portal URL.
 */
import org.junit.Test;

public class ExitPortalTest {

	@Test
	public void thePortalOfferOfExitOpensThePortalThenQuits() {
		Game.start();
		Game.press(-2);
		Game.press(-5);
		Game.press(-7);
		Game.press(-6);
		Game.waitForQuit();
		Game.waitFor("the portal page", () -> Game.messages.toString().contains("http://portal.example/go/game"));
	}
}
