/**
 * Sines and cosines in whole degrees, times 1000, and the angle of a vector, from one table of
 * the sines of 0 to 90 degrees. Angles are in screen axes: x right, y down.
 */
public final class TrigTables {

	/**
	 * Java's % keeps the sign, so -30 needs the + 360 to become 330. For example, sin(210) =
	 * -SIN[30] = -500.
	 */
	public static int sin(int a) {
		a %= 360;
		if (a < 0)
			a += 360;
		if (a <= 90)
			return SIN[a];
		if (a <= 180)
			return SIN[180 - a];
		if (a <= 270)
			return -SIN[a - 180];
		return -SIN[360 - a];
	}

	/**
	 * For example, cos(60) = sin(150) = SIN[30] = 500.
	 */
	public static int cos(int a) {
		return sin(a + 90);
	}

	/**
	 * 0: dx >= 0, dy >= 0; 1: dx < 0, dy >= 0; 2: dx < 0, dy < 0; 3: dx >= 0, dy < 0.
	 */
	public static int quadrant(int dx, int dy) {
		if (dy >= 0)
			return dx >= 0 ? 0 : 1;
		return dx < 0 ? 2 : 3;
	}

	/**
	 * The angle, 0 to 359, of a vector in the given quadrant whose squared cosine and sine are
	 * cosSq and sinSq parts of 10000.
	 */
	public static int angle(int quadrant, int cosSq, int sinSq) {
		// The smaller square is looked up, where the sine is steep: a is the angle from 0 to 45
		// whose squared sine is nearest it.
		int sq = Math.min(cosSq, sinSq);
		int a = 0;
		// Squared table values are divided by 100 to match parts of 10000: SIN[30]^2 / 100 = 2500.
		// The a < 45 bound keeps SIN[a + 1] inside the table.
		while (a < 45 && SIN[a + 1] * SIN[a + 1] / 100 <= sq)
			a++;
		// This rounds up to a + 1 when its square lies nearer to sq.
		if (a < 45 && SIN[a + 1] * SIN[a + 1] / 100 - sq < sq - SIN[a] * SIN[a] / 100)
			a++;
		// The smaller square was looked up, so a larger sine means the complement: cosSq 2500 with
		// sinSq 7500 gives 30, then 60.
		if (sinSq > cosSq)
			a = 90 - a;
		switch (quadrant) {
		case 0:
			return a;
		case 1:
			return 180 - a;
		case 2:
			return 180 + a;
		default:
			// The % 360 makes a = 0 give 0 rather than 360.
			return (360 - a) % 360;
		}
	}

	// 0 到 90 度的正弦值 * 1000
	private static final short[] SIN = { 0, 17, 35, 52, 70, 87, 105, 122, 139, 156, 174, 191, 208, 225, 242, 259,
			276, 292, 309, 326, 342, 358, 375, 391, 407, 423, 438, 454, 469, 485, 500, 515, 530, 545, 559, 574, 588,
			602, 616, 629, 643, 656, 669, 682, 695, 707, 719, 731, 743, 755, 766, 777, 788, 799, 809, 819, 829, 839,
			848, 857, 866, 875, 883, 891, 899, 906, 914, 921, 927, 934, 940, 946, 951, 956, 961, 966, 970, 974, 978,
			982, 985, 988, 990, 993, 995, 996, 998, 999, 999, 1000, 1000 };
}
