import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class PortalTest {

	@Test
	public void moreGamesAsksThenVisitsThePortalAndQuits() {
		List<String> messages = new ArrayList<String>();
		Message.addListener((level, title, text, thrown) -> messages.add(text));
		Game.start();
		Game.press(-1);
		Game.press(-5);
		assertEquals(10, Game.num("mode"));
		assertEquals(2, Game.num("selectMode"));
		Game.press(-7);
		assertEquals(1, Game.num("mode"));
		Game.press(-5);
		Game.press(-6);
		Game.waitFor("the quit", () -> MIDletBridge.getMIDletContext(SlidingMidlet.instance) == null);
		Game.waitFor("the request", () -> !messages.isEmpty());
		assertTrue(messages.get(0), messages.get(0).contains("http://portal.example/go/game"));
	}
}
