/*
 * Walks the in-game menu that -7 opens during play (menuId 2): continue, the sound page under
 * menuId 3, the two pages under menuId 6, and the confirmed return to the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InGameMenuTest {

	@Test
	public void theInGameMenuContinuesSetsTheSoundShowsHelpAndConfirmsTheMainMenu() {
		Game.newGame();
		Game.press(-7);
		assertEquals(1, Game.num("mode"));
		assertEquals(2, Game.num("menuId"));
		Game.select(0);
		assertEquals(3, Game.num("mode"));
		// The map must move again, showing that play truly resumed.
		int depth = Game.depth();
		Game.waitFor("the run", () -> Game.depth() > depth);
		Game.press(-7);
		Game.select(1);
		assertEquals(3, Game.num("menuId"));
		Game.select(0);
		assertEquals(4, Game.num("menuId"));
		Game.press(-5);
		Game.waitFor("the music", () -> (Boolean) Game.get("musicPlaying"));
		Game.press(-5);
		Game.waitFor("silence", () -> !(Boolean) Game.get("musicPlaying"));
		Game.press(-7);
		Game.press(-7);
		assertEquals(2, Game.num("menuId"));
		Game.select(2);
		assertEquals(6, Game.num("menuId"));
		Game.select(0);
		assertEquals(8, Game.num("mode"));
		Game.press(-7);
		Game.select(1);
		assertEquals(6, Game.num("mode"));
		Game.press(-7);
		Game.press(-7);
		assertEquals(2, Game.num("menuId"));
		Game.select(3);
		assertEquals(10, Game.num("mode"));
		// In this question -7 declines back to the in-game menu, and -6 confirms.
		Game.press(-7);
		assertEquals(2, Game.num("menuId"));
		Game.select(3);
		Game.press(-6);
		assertEquals(1, Game.num("mode"));
		assertEquals(0, Game.num("menuId"));
		// From the main menu, items 3 and 2 reach the same submenus as the in-game menu's items 1
		// and 2.
		Game.select(3);
		assertEquals(3, Game.num("menuId"));
		Game.press(-7);
		Game.select(2);
		assertEquals(6, Game.num("menuId"));
	}
}
