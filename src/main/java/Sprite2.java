/**
 * A star on the map, or a star of the stage-end tally.
 */
public final class Sprite2 {

	public Sprite2(SlidingCanvas canvas, int frameTicks, int width, int height) {
		// x, y, frame and both angles start at 0; only the timing and size are given here.
		this.frameTicks = frameTicks;
		this.width = width;
		this.height = height;
	}

	int x;

	int y;

	int width;

	int height;

	int frame;

	int frameTicks; // 每帧显示的次数

	int angle;

	int endAngle;
}
