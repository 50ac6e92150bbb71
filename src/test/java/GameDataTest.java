import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;

public class GameDataTest {

	static void regionsFit(String image, int[][] regions) throws IOException {
		// Each frame is {x, y, width, height} and must end inside its image.
		BufferedImage img = ImageIO.read(GameDataTest.class.getResource(image));
		for (int[] r : regions)
			assertTrue(image, r[0] + r[2] <= img.getWidth() && r[1] + r[3] <= img.getHeight());
	}

	static int lastRow(int[][] rows) {
		// A table's row is kept in the second column of each entry.
		return rows[rows.length - 1][1];
	}

	@Test
	public void framesFitTheirImagesAndEveryStageCanBeRunToItsEnd() throws IOException {
		GameData data = new GameData();
		// Theme 0 uses the unsuffixed images; themes 1 and 2 add "2" and "3".
		String[] suffix = { "", "2", "3" };
		for (int theme = 0; theme < 3; theme++) {
			regionsFit("/back" + suffix[theme] + ".png", data.backFrames[theme]);
			regionsFit("/clog" + suffix[theme] + ".png", data.clogFrames[theme]);
		}
		for (int stage = 0; stage < 4; stage++) {
			// Stages 0 and 1 both use theme 0's clog height; stages 2 and 3 use themes 1 and 2.
			int h = data.clogFrames[Math.max(stage - 1, 0)][0][3];
			int[] pillars = data.pillarYs[stage];
			int n = pillars.length;
			// The first five pillars sit back to back at rows 0, h, 2h, 3h and 4h, with no gap.
			for (int i = 0; i < 5; i++)
				assertEquals(i * h, pillars[i]);
			// a gap is one row wide: a runner that misses it crashes on the next pillar; a wider
			// one is a fall without end
			for (int i = 1; i < n - 1; i++)
				assertTrue("stage " + stage + " row " + i, pillars[i] - pillars[i - 1] == h
						|| pillars[i] - pillars[i - 1] == 2 * h);
			// The spawn code wraps to a table's first row once it reaches the last one, so every
			// last row lies where nothing reaches it: the run stops near the second-to-last pillar
			// row less 300.
			int unreached = pillars[n - 2] + 200;
			assertTrue(pillars[n - 1] > unreached);
			int[] checkpoints = data.checkpoints[stage];
			// With a checkpoint at 0, a crash before any later checkpoint restarts from the top.
			assertEquals(0, checkpoints[0]);
			assertTrue(checkpoints[checkpoints.length - 1] > unreached);
			// Each table also needs a minimum count of entries.
			assertTrue(lastRow(data.platforms[stage]) > unreached && data.platforms[stage].length >= 4);
			assertTrue(lastRow(data.slides[stage]) > unreached && data.slides[stage].length >= 2);
			assertTrue(lastRow(data.swings[stage]) > unreached && data.swings[stage].length >= 3);
			int[] stars = data.starYs[stage];
			// The star x and y tables pair up entry for entry.
			assertEquals(stars.length, data.starXs[stage].length);
			assertTrue(stars[stars.length - 1] > unreached);
		}
	}
}
