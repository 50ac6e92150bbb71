/*
 * Checks that TrigTables.angle, given a vector's quadrant and its squared cosine and sine, returns
 * the atan2 angle within a degree with sin and cos of the right signs, and that both repeat every
 * 360.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrigTablesTest {

	@Test
	public void aVectorComesBackToItsOwnAngleWithCosAndSinOfItsSigns() {
		int[][] vectors = { { 3, 4 }, { -3, 4 }, { -3, -4 }, { 3, -4 }, { 60, 0 }, { 0, 60 }, { -60, 0 }, { 0, -60 },
				{ 40, -70 }, { -70, 5 } };
		for (int[] v : vectors) {
			int dx = v[0], dy = v[1], d2 = dx * dx + dy * dy;
			// For 3,4, d2 is 25, so the squares passed are 3600 and 6400 parts of 10000.
			int a = TrigTables.angle(TrigTables.quadrant(dx, dy), dx * dx * 10000 / d2, dy * dy * 10000 / d2);
			// Adding 360 and then taking the remainder maps atan2's -180 to 180 onto the 0 to 359
			// range that angle returns.
			double want = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
			String at = dx + "," + dy + " gave " + a;
			assertTrue(at, a >= 0 && a < 360 && Math.abs(a - want) <= 1);
			assertTrue(at, Integer.signum(TrigTables.cos(a)) == Integer.signum(dx));
			assertTrue(at, Integer.signum(TrigTables.sin(a)) == Integer.signum(dy));
			// snapped onto a radius of 100, as the swing does
			double r = Math.sqrt(d2);
			assertEquals(at, 100 * dx / r, 100 * TrigTables.cos(a) / 1000, 2);
			assertEquals(at, 100 * dy / r, 100 * TrigTables.sin(a) / 1000, 2);
		}
		assertEquals(500, TrigTables.cos(60));
		assertEquals(1000, TrigTables.sin(90));
		for (int a = 0; a < 360; a += 7) {
			assertEquals(TrigTables.sin(a), TrigTables.sin(a + 360));
			assertEquals(TrigTables.cos(a), TrigTables.cos(a + 720));
		}
	}
}
