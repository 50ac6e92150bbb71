/**
 * An obstacle slot: a platform, pillar, slide or swing. x is across the playfield in pixels, y the
 * map depth in units.
 */
public final class Sprite {

	// 平台, 柱子, 滑行障碍
	public Sprite(SlidingCanvas canvas, int x, int slideAngle, byte direction, byte type, byte b) {
		// Neither constructor sets y, width, height, pivotX, pivotY or step; they stay 0.
		this.x = x;
		this.slideAngle = slideAngle;
		this.direction = direction;
		this.type = type;
	}

	// 荡绳障碍
	public Sprite(SlidingCanvas canvas, int x, short startAngle, short endAngle, byte radius, byte type) {
		this.x = x;
		this.startAngle = startAngle;
		// angle starts equal to startAngle, so a new swing sits at its start, and startAngle keeps
		// that value.
		this.angle = startAngle;
		this.endAngle = endAngle;
		this.radius = radius;
		this.type = type;
	}

	int x;

	int y;

	int width;

	int height;

	int slideAngle;

	int pivotX; // 荡绳支点 x

	int pivotY; // 荡绳支点深度

	int radius; // 荡绳半径

	int step;

	byte type;

	byte flags; // 主角的位置: 0 左边, 1 中间, 2 已经越过

	byte direction;

	short startAngle;

	short angle;

	short endAngle;
}
