/*
 * The first star of stage 0 adds exactly 100 to totalScore and shows a +100 popup, which clears
 * while the score stays.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StarTest {

	@Test
	public void touchingAStarAddsAHundredAndShowsIt() {
		Game.newGame();
		assertEquals(0, Game.num("totalScore"));
		Game.waitFor("the star", () -> Game.num("totalScore") > 0);
		assertEquals(100, Game.num("totalScore"));
		assertEquals(100, Game.num("popupValue"));
		Game.waitFor("the +100 to rise and go", () -> Game.num("popupValue") == 0);
		assertEquals(100, Game.num("totalScore"));
	}
}
