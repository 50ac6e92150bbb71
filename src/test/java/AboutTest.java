/*
 * The first of the two -2 presses moves the cursor from item 0 round to 5, and the second moves it
 * to 4, the about item; -7 returns to the main menu with the cursor still on 4.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AboutTest {

	@Test
	public void aboutOpensFromTheMainMenuAndTheRightSoftKeyGoesBack() {
		Game.start();
		Game.press(-2);
		Game.press(-2);
		Game.press(-5);
		assertEquals(9, Game.num("mode"));
		Game.waitFor("the about image", () -> Game.get("aboutImage") != null);
		Game.press(-7);
		assertEquals(1, Game.num("mode"));
		assertEquals(0, Game.num("menuId"));
		assertEquals(4, Game.num("menuIndex"));
	}
}
