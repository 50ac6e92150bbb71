/*
 * The app opens on the main menu, whose six items wrap: -2 from the first goes to the last, and -1
 * from the last goes back to the first.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

	@Test
	public void opensOnTheMainMenuWhoseArrowsWrapAtBothEnds() {
		Game.start();
		assertEquals(0, Game.num("menuId"));
		assertArrayEquals(new byte[] { 6, 0, 5, 4, 17, 3 }, (byte[]) Game.get("menuItems"));
		assertEquals(0, Game.num("menuIndex"));
		Game.press(-2);
		assertEquals(5, Game.num("menuIndex"));
		Game.press(-1);
		assertEquals(0, Game.num("menuIndex"));
		Game.press(-1);
		// Digit keys 8 and 2 also move the cursor, 8 forward and 2 back.
		Game.press(56);
		assertEquals(2, Game.num("menuIndex"));
		Game.press(50);
		assertEquals(1, Game.num("menuIndex"));
	}
}
