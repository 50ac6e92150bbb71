/*
 * After both stage-0 jumps, the runner rides a slide (gameStatusFlag 6) up its slope and launches.
 * It then catches a swing (5), which carries it over the top to an angle of 420, and it lands with
 * no life lost.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SwingSlideTest {

	@Test
	public void theSlideIsRiddenUpAndTheSwingCarriesTheRunnerRoundItsArc() {
		Game.newGame();
		Game.jumpAt(262);
		Game.jumpAt(480);
		Game.waitFor("the slide", () -> Game.num("gameStatusFlag") == 6);
		Game.waitFor("the ride up its slope", () -> Game.height() > 120);
		Game.waitFor("the launch", () -> Game.num("gameStatusFlag") == 1);
		Game.waitFor("the swing", () -> Game.num("gameStatusFlag") == 5);
		int caught = Game.num("swingAngle");
		// swingAngle counts on past 360 rather than wrapping to 0.
		Game.waitFor("the top of the arc", () -> Game.num("swingAngle") >= 360);
		assertTrue(caught < 360 && Game.height() > 120);
		Game.waitFor("the arc's end", () -> Game.num("swingAngle") == 420);
		Game.waitFor("the letting go", () -> Game.num("gameStatusFlag") != 5);
		Game.waitFor("the landing", () -> Game.num("gameStatusFlag") == 2);
		assertEquals(3, Game.num("life"));
	}
}
