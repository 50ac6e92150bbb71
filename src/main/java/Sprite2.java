/**
 * A star on the map, or a star of the stage-end tally.
 */
public final class Sprite2 {

	public Sprite2(SlidingCanvas canvas, int frameCount, int width, int height) {
		this.frameCount = frameCount;
		this.width = width;
		this.height = height;
	}

	int x;

	int y;

	int width;

	int height;

	int frame;

	int frameCount; // 每帧显示的次数

	int angle;

	int endAngle;
}
