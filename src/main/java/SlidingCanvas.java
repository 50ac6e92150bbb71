/*
 * Runs a scrolling action game and its screens (menus, loading bar, play, pause, help, ending,
 * game over, quit prompts) on one full-screen MIDP Canvas. A game thread started by the
 * constructor ticks the player, the map and collisions while mode is 3, then repaints and sleeps
 * for delay milliseconds; paint draws whichever mode is current. Key events switch modes and set
 * movement state that the next tick reads. Level tables feed a reused pool of 14 obstacle and 10
 * star sprites. For stage 0, resetGame starts a second thread through the same run method to load
 * images in steps, and play begins once obstacle slot 13 exists.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;

public final class SlidingCanvas extends Canvas implements Runnable {

	static {
		// unit is the fixed-point scale, 10000 units per pixel, so a value such as playerX / unit
		// is a pixel position. The static block runs before any instance is built, so instance
		// initializers such as minPlayerX = 81 * unit already see 10000.
		unit = 10000;
		cruiseSpeed = 5 * SlidingCanvas.unit;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	/**
	 * Mode starts at 0, so the first paint loads the frame image and opens the main menu.
	 * loadLevel only copies tables here; obstacleSprites and stars stay null until a game starts,
	 * and the run loop touches them only in mode 3.
	 */
	public SlidingCanvas() {
		confirmMenu = false;
		fireHeld = false;
		slideDir = 0;
		contact = 0;
		showInterval = 15;
		setFullScreenMode(true);
		screenWidth = 176; // 游戏画面宽度
		screenHeight = 320; // 游戏画面高度
		// rightEdge is 208: the 176-pixel play area begins at x = 32, and the score, lives and
		// tally target are placed against this edge.
		rightEdge = 32 + screenWidth;
		loadLevel(stage);
		mainThread = new Thread(this);
		mainThread.start();
	}

	// 读取关卡数据
	private void loadLevel(int level) {
		GameData gamemap = new GameData();
		int frameSet;
		// Graphics sets are shared: level 0 or 1 uses set 0, level 2 set 1, level 3 set 2. The
		// layout tables below are indexed by the level itself.
		if (level <= 1)
			frameSet = 0;
		else
			frameSet = level - 1;
		backFrames = gamemap.backFrames[frameSet];
		clogFrames = gamemap.clogFrames[frameSet];
		platforms = gamemap.platforms[level];
		pillarYs = gamemap.pillarYs[level];
		slides = gamemap.slides[level];
		swings = gamemap.swings[level];
		starXs = gamemap.starXs[level];
		starYs = gamemap.starYs[level];
		checkpoints = gamemap.checkpoints[level];
	}

	/**
	 * Starts the current stage over with three lives and the stage's tally state cleared
	 * (tallyStars null, collectedCount 0). totalScore and bankedScore are left to the caller.
	 */
	private void resetGame() {
		mapDepth = 0;
		life = 3;
		checkpointIndex = 0;
		nowEnding = false;
		tallyStars = null;
		collectedCount = 0;

		// Stage 4 follows stage 3; instead of loading a level, the ending animation starts with
		// the player 50 px above the screen, and stage wraps to 0 so the next new game begins at
		// the tutorial.
		if (stage == 4) {
			// 最后 结束动画
			playerY = -50;
			setMode((byte) 4);
			stage = 0;
			return;
		}
		loadLevel(stage);

		if (stage == 0) { // 引导关 在加载线程中初始化
			theme = 0;
			loadingStep = 0;
			// Clearing obstacleSprites makes the loading screen and the mode 2 key handler wait
			// until the loading thread has rebuilt slot 13.
			obstacleSprites = null;
			loadThread = new Thread(this);
			loadThread.start();
			return;
		}
		// Stage 0 has already returned, so this branch serves stage 1. theme selects the column
		// pair in the star and digit sheets that paint uses.
		if (stage <= 1) {
			theme = 0;
			backImage = loadImage("/back.png");
			clogImage = loadImage("/clog.png");
		} else if (stage == 2) {
			theme = 1;
			backImage = loadImage("/back2.png");
			clogImage = loadImage("/clog2.png");
		} else if (stage == 3) {
			theme = 2;
			backImage = loadImage("/back3.png");
			clogImage = loadImage("/clog3.png");
		}

		// initClogs must run first because restartLevel writes into obstacleSprites. restartLevel
		// also uses stars, which only the stage 0 loading thread creates, so these stages depend
		// on a game having passed through stage 0.
		initClogs();
		restartLevel();
	}

	// 从检查点重新开始 (没有生命时从头开始)
	private void restartLevel() {
		// pillarIndex 5 matches the fresh-level case, in which initClogs has already placed five
		// pillars; the checkpoint branch below sets it back to 0 and replays every spawn.
		platformIndex = 0;
		pillarIndex = 5;
		slideIndex = 0;
		swingIndex = 0;
		starIndex = 0;
		// With no lives left, the map goes back to depth 0 and every sprite is reset, instead of
		// replaying spawns up to a checkpoint.
		if (life == 0) {
			mapDepth = 0;
			checkpointIndex = 0;
			// Slots 0-8 and all stars are parked at -320 px, which paint and the collision scan
			// skip because their bottom is above the screen top. Pillars 9-13 are restacked from
			// row 0, each one height below the previous: with height 64, slot 11 lands at 128 px.
			for (int k = 0; k < obstacleSprites.length; k++) {
				if (k < 9) {
					obstacleSprites[k].y = -320 * unit;
				} else {
					obstacleSprites[k].y = (k - 9) * obstacleSprites[k].height * unit;
				}
			}
			for (int k = 0; k < stars.length; k++) {
				stars[k].y = -320 * unit;
			}
		} else {
			// The scrolled map depth is in fixed-point units (unit = 10000 per pixel).
			// Checkpoint 3 at row 400, for example, gives 4,000,000.
			mapDepth = checkpoints[checkpointIndex] * unit;
			// spawned starts at 1 only to enter the loop. Each pass spawns at most one element of
			// each kind, and passes repeat until none qualifies, so everything between the level
			// start and the checkpoint's screen bottom gets placed.
			int spawned = 1;
			pillarIndex = 0;
			int mapBottom = mapDepth + 320 * unit;
			// 把检查点之前已经进入画面的元素全部放好
			while (spawned != 0) {
				spawned = 0;
				int platformCount = platforms.length;
				// An element spawns once the screen bottom (mapDepth plus 320 px, in units) reaches
				// its row. Spawning stops once the bottom passes the last row plus 20 px. The
				// modulo keeps the table index in range, but the index wraps to the first entry
				// instead of stopping.
				if (mapBottom < (platforms[platformCount - 1][1] + 20) * unit
						&& mapBottom >= platforms[platformIndex % platformCount][1] * unit) {
					spawned++;
					// Platform rows are read as x, row and height; four slots take turns, so the
					// fifth platform reuses slot 0. Width keeps the value set by initClogs.
					obstacleSprites[platformIndex % 4].x = platforms[platformIndex % platformCount][0];
					obstacleSprites[platformIndex % 4].height = platforms[platformIndex % platformCount][2];
					obstacleSprites[platformIndex % 4].y = platforms[platformIndex % platformCount][1] * unit;
					platformIndex++;
				}
				int slideCount = slides.length;
				if (mapBottom < (slides[slideCount - 1][1] + 50) * unit
						&& mapBottom >= slides[slideIndex % slideCount][1] * unit) {
					spawned++;
					// Slides alternate between slots 4 and 5. Columns are read as x, row, slope
					// angle, direction and type, and type picks the frame whose size becomes width
					// and height.
					int slot = slideIndex % 2 + 4;
					obstacleSprites[slot].x = slides[slideIndex % slideCount][0];
					obstacleSprites[slot].type = (byte) slides[slideIndex % slideCount][4];
					obstacleSprites[slot].width = clogFrames[obstacleSprites[slot].type][2];
					obstacleSprites[slot].height = clogFrames[obstacleSprites[slot].type][3];
					obstacleSprites[slot].y = slides[slideIndex % slideCount][1] * unit;
					obstacleSprites[slot].slideAngle = slides[slideIndex % slideCount][2];
					obstacleSprites[slot].direction = (byte) slides[slideIndex % slideCount][3];
					slideIndex++;
				}
				int swingCount = swings.length;
				if (mapBottom < (swings[swingCount - 1][1] + 50) * unit
						&& mapBottom > swings[swingIndex % swingCount][1] * unit) {
					spawned++;
					// Swings rotate through slots 6-8. Columns 2 and 3 are the start and end
					// angles, 4 the radius, 5 the type, 6 and 7 the pivot inside the sprite, 8 the
					// angle step per tick; angle restarts at startAngle so the rope can be ridden
					// again.
					int slot = swingIndex % 3 + 6;
					obstacleSprites[slot].x = swings[swingIndex % swingCount][0];
					obstacleSprites[slot].type = (byte) swings[swingIndex % swingCount][5];
					obstacleSprites[slot].width = clogFrames[obstacleSprites[slot].type][2];
					obstacleSprites[slot].height = clogFrames[obstacleSprites[slot].type][3];
					obstacleSprites[slot].startAngle = obstacleSprites[slot].angle = (short) swings[swingIndex
							% swingCount][2];
					obstacleSprites[slot].endAngle = (short) swings[swingIndex % swingCount][3];
					obstacleSprites[slot].pivotX = swings[swingIndex % swingCount][6];
					obstacleSprites[slot].pivotY = swings[swingIndex % swingCount][7];
					obstacleSprites[slot].radius = swings[swingIndex % swingCount][4];
					obstacleSprites[slot].step = swings[swingIndex % swingCount][8];
					obstacleSprites[slot].y = swings[swingIndex % swingCount][1] * unit;
					swingIndex++;
				}
				int pillarCount = pillarYs.length;
				if (mapBottom < (pillarYs[pillarCount - 1] + 50) * unit
						&& mapBottom >= pillarYs[pillarIndex % pillarCount] * unit) {
					spawned++;
					// Pillars rotate through slots 9-13. pillarIndex starts at 5 on a fresh
					// level because initClogs has already stacked slots 9-13 from row 0.
					int slot = pillarIndex % 5 + 9;
					obstacleSprites[slot].y = pillarYs[pillarIndex % pillarCount] * unit;
					obstacleSprites[slot].flags = 2; // 和 initClogs 一样算已越过, 否则复活时又撞上
					pillarIndex++;
				}
				int starCount = starXs.length;
				if (mapBottom < (starYs[starCount - 1] + 20) * unit
						&& mapBottom >= starYs[starIndex % starCount] * unit) {
					spawned++;
					// Stars rotate through ten slots, matching the ten Sprite2 objects the loading
					// thread creates.
					int slot = starIndex % 10;
					stars[slot].x = starXs[starIndex % starCount];
					stars[slot].y = starYs[starIndex % starCount] * unit;
					starIndex++;
				}
			}
		}
		// playerX is held in units while playerY is in plain pixels, so 150 here is a pixel row.
		playerX = minPlayerX;
		playerY = 150;
		mapOffset = 0;
		delay = delayNormal;
		// The player restarts airborne (state 1) with no air move, so the first touch goes through
		// the normal collision scan.
		gameStatusFlag = 1;
		airMove = 0;
		deathTimer = 0;
	}

	/**
	 * Called by the platform when the canvas is hidden. Music is stopped and resumeMusic remembers
	 * to restart it on the next key press or on leaving the pause. inputReady false makes paint
	 * cover the screen with the press-any-key prompt.
	 */
	protected final void hideNotify() {
		inputReady = false;
		// 暂停音乐, 回来时再继续
		if (musicPlaying) {
			stopMusic();
			resumeMusic = true;
		}

		// During play or pause the game is parked on the pause screen instead: inputReady goes
		// back to true so no prompt is drawn, and the menu fields are primed with in-game table 2
		// for when the player leaves the pause.
		if (mode == 3 || mode == 7) {
			setMode((byte) 7);
			inputReady = true;
			menuReturnId = 2;
			menuId = 2;
			menuIndex = 0;
			menuItems = menuTable[menuId];
		}
	}

	protected final void showNotify() {
	}

	/**
	 * While inputReady is false, the first key only dismisses the prompt: it is replaced by 99,
	 * which matches no action below. A keyCode of 999 leaves the prompt up. keyDown is set in
	 * every mode and lets the tally skip in the run loop.
	 */
	public final void keyPressed(int keyCode) { // 按键处理方法
		int key = keyCode;
		keyDown = true;
		if (!inputReady) {
			// 第一次按键只用来恢复画面
			if (keyCode != 999) {
				inputReady = true;
				key = 99;
			}
			if (!musicPlaying && resumeMusic) {
				startMusic();
				resumeMusic = false;
			}
		}

		// mode values used here and in paint: 0 startup, 1 menu, 2 loading, 3 play, 4 ending
		// animation, 5 game over, 6 and 8 help pages, 7 pause, 9 about, 10 quit or back-to-menu
		// prompt. 53 is Canvas.KEY_NUM5; 50, 52, 54 and 56 are number keys 2, 4, 6 and 8.
		switch (mode) {
		case 1: // 菜单
			helpImage = null;
			if (key == -5 || key == 53) {
				// menuItems holds action ids and menuIndex picks one. Ids that open a table set
				// menuId and menuItems together so the cursor always reads the open table: id 4
				// opens table 3, id 5 table 6, id 9 table 4, id 10 table 5.
				switch (menuItems[menuIndex]) {
				case 0:
					// selectMode 2 makes the prompt ask the visit-and-quit question; selectMode 0
					// asks the plain quit question.
					selectMode = 2;
					setMode((byte) 10);
					break;
				case 1: // 继续游戏
					// Continue replays the current stage starting from the score banked when the
					// last stage was finished.
					totalScore = bankedScore;
					resetGame();
					setMode((byte) 2);
					menuBackground = null;
					break;
				case 2:
					// Resume restores three lives if they had run out, then returns to play
					// without resetting the level.
					if (life == 0) {
						life = 3;
					}
					setMode((byte) 3);
					menuBackground = null;
					break;
				case 3: // 退出游戏
					selectMode = 0;
					setMode((byte) 10);
					break;
				case 4:
					menuId = 3;
					menuIndex = 0;
					menuItems = menuTable[menuId];
					break;
				case 5:
					menuId = 6;
					menuIndex = 0;
					menuItems = menuTable[menuId];
					break;
				case 6: // 开始新游戏
					totalScore = 0;
					bankedScore = 0;
					stage = 0;
					resetGame();
					setMode((byte) 2);
					menuImage = null;
					arrowsImage = null;
					break;
				case 7:
				case 8: // 音乐开关
					if (musicPlaying) {
						stopMusic();
						// menuIndex mirrors the music state, 0 off and 1 on; paint enforces the
						// same mapping while table 4 is shown.
						menuIndex = 0;
					} else {
						startMusic();
						menuIndex = 1;
					}
					break;
				case 9:
					menuId = 4;
					menuIndex = 0;
					menuItems = menuTable[menuId];
					break;
				case 10:
					menuId = 5;
					menuIndex = 0;
					menuItems = menuTable[menuId];
					break;
				case 11: // 回主菜单
					confirmMenu = true;
					setMode((byte) 10);
					break;
				case 12:
					setMode((byte) 8);
					break;
				case 13:
					setMode((byte) 6);
					break;
				case 14:
				case 15:
				case 16:
					menuId = 3;
					menuIndex = 1;
					menuItems = menuTable[menuId];
					break;
				case 17: // 关于
					setMode((byte) 9);
					break;
				default:
					break;
				}
				return;
			}
			// Keys -2, -3, 2 and 6 step the cursor back, wrapping from the first item to the last;
			// keys -1, -4, 4 and 8 below step forward. Tables 3 and 4 ignore both. frame = 1
			// restarts paint's count, so the strip's last column shows for a few paints before the
			// new item.
			if (key == -2 || key == 54 || key == 50 || key == -3) {
				if (menuId != 4 && menuId != 3) {
					menuIndex = menuIndex - 1 < 0 ? menuItems.length - 1 : menuIndex - 1;
				}
				if (menuId != 4 && menuId != 3) {
					frame = 1;
					return;
				}
				break;
			}
			if (key == -1 || key == 52 || key == 56 || key == -4) {
				if (menuId != 4 && menuId != 3) {
					menuIndex = menuIndex + 1 >= menuItems.length ? 0 : menuIndex + 1;
				}
				if (menuId != 4 && menuId != 3) {
					frame = 1;
					return;
				}
				break;
			}
			// Key -7 goes up one level: tables 3 and 6 return to the table they were opened from
			// (menuReturnId), tables 4 and 5 return to table 3, each with the cursor at a fixed
			// index.
			if (key == -7) { // 返回上一层菜单
				switch (menuId) {
				case 3:
					menuId = menuReturnId;
					menuIndex = 1;
					menuItems = menuTable[menuId];
					break;
				case 4:
					menuId = 3;
					menuIndex = 0;
					menuItems = menuTable[menuId];
					break;
				case 5:
					menuId = 3;
					menuIndex = 1;
					menuItems = menuTable[menuId];
					break;
				case 6:
					menuId = menuReturnId;
					menuIndex = 2;
					menuItems = menuTable[menuId];
					break;
				default:
					break;
				}
				return;
			}
			break;
		case 2: // 进入游戏前的加载页面
			// Any key leaves the loading screen once slot 13 exists, the last slot initClogs
			// fills. Stars are parked off-screen so none left from an earlier game shows.
			if (obstacleSprites != null && obstacleSprites[13] != null) {
				setMode((byte) 3);
				for (int j = 0; j < stars.length; j++) {
					stars[j].y = -320 * unit;
				}
				menuBackground = null;
				return;
			}
			break;
		case 3: // 游戏中
			switch (key) {
			case -7:
				setMode((byte) 1);
				menuReturnId = 2;
				menuId = 2;
				menuIndex = 0;
				menuItems = menuTable[menuId];
				break;
			case -6:
				setMode((byte) 7);
				break;
			case -5:
			case 53:
				if (!nowEnding) {
					// Fire or key 5 starts a jump from a standing state (0 or 2) at 14 px per tick
					// sideways; during a plain jump it gives one more jump of 16 px per tick with
					// airMove 1. animStep -1 makes that move's animation begin at row 36 on the
					// next tick.
					if (gameStatusFlag == 0 || gameStatusFlag == 2) {
						gameStatusFlag = 1;
						jumpSpeed = 14 * unit;
						airMove = 0;
					} else if (gameStatusFlag == 1 && airMove == 0) {
						jumpSpeed = 16 * unit;
						airMove = 1;
						animStep = -1;
					}
				}
				// During the ending, fire sets fireHeld so the end score shows totalScore instead
				// of bankedScore.
				if (nowEnding) {
					fireHeld = true;
				}
				break;
			case -4:
			case 54:
				break;
			case -3:
			case 52:
				// Key 4 or -3 while standing puts the player in state 4; keyReleased returns it to
				// state 1.
				if (!nowEnding && (gameStatusFlag == 0 || gameStatusFlag == 2)) {
					gameStatusFlag = 4;
				}
				break;
			case -2:
			case 56:
				// Keys 8 or -2 during a plain jump set airMove 2: sideways speed drops to 7 px per
				// tick and scroll speed triples. Keys 2 or -1 set airMove 3 with 5 px per tick,
				// triple speed and hoverTicks counted from 0 by the run loop.
				if (!nowEnding && gameStatusFlag == 1 && airMove == 0) {
					jumpSpeed = 7 * unit;
					playerVel = cruiseSpeed * 3;
					airMove = 2;
				}
				break;
			case -1:
			case 50:
				if (!nowEnding && gameStatusFlag == 1 && airMove == 0) {
					hoverTicks = 0;
					jumpSpeed = 5 * unit;
					playerVel = cruiseSpeed * 3;
					airMove = 3;
				}
				break;
			default:
				break;
			}
			return;
		case 4:
			return;
		case 5:
			return;
		case 6: // 说明页面
		case 8: // 说明页面
			if (key == -7) {
				setMode((byte) 1);
				return;
			}
			break;
		case 7: // 暂停
			switch (key) {
			case -7: // 回菜单
				setMode((byte) 1);
				menuReturnId = 2;
				menuId = 2;
				menuIndex = 0;
				menuItems = menuTable[menuId];
				break;
			case -6: // 继续游戏
				if (resumeMusic) {
					startMusic();
					resumeMusic = false;
				}
				setMode((byte) 3);
				return;
			default:
				break;
			}
			break;
		case 9:
			if (key == -7) {
				setMode((byte) 1);
			}
			return;
		case 10: // 确认退出游戏
			// selectMode steps through the quit prompts. From 0, -6 returns to the menu and -7
			// moves to 1; from 1, -7 quits and -6 asks the platform to open the url field, then
			// quits; from 2, -7 returns to the menu and -6 opens the url and quits. mode is
			// assigned directly, so frame and menuBob keep their values.
			if (!confirmMenu) {
				if (key == -6 && selectMode == 0) {
					mode = 1;
					selectMode = 0;
					return;
				}
				if (key == -7 && selectMode == 2) {
					mode = 1;
					selectMode = 0;
					return;
				}
				if (key == -7 && selectMode == 0) {
					selectMode = 1;
					mode = 10;
					return;
				}
				if (key == -7 && selectMode == 1) {
					selectMode = 0;
					stopMusic();
					try {
						SlidingMidlet.quitApp();
					} catch (MIDletStateChangeException e) {
						e.printStackTrace();
					}
					return;
				}
				if (key == -6 && selectMode == 1) {
					selectMode = 0;
					try {
						SlidingMidlet.instance.platformRequest(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					stopMusic();
					try {
						SlidingMidlet.quitApp();
					} catch (MIDletStateChangeException e) {
						e.printStackTrace();
					}
					return;
				}
				if (key == -6 && selectMode == 2) {
					selectMode = 0;
					try {
						SlidingMidlet.instance.platformRequest(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					stopMusic();
					try {
						SlidingMidlet.quitApp();
					} catch (MIDletStateChangeException e) {
						e.printStackTrace();
					}
					return;
				}
			} else {
				// In the back-to-menu prompt, -6 leaves the game for the main menu with frame 0,
				// so paint reloads the main-menu images; -7 returns to the in-game menu.
				if (key == -6) {
					setMode((byte) 1);
					menuReturnId = 0;
					menuId = 0;
					frame = 0;
					menuIndex = 0;
					menuItems = menuTable[menuId];
					confirmMenu = false;
					return;
				}
				if (key == -7) {
					setMode((byte) 1);
					menuReturnId = 2;
					menuId = 2;
					menuIndex = 0;
					menuItems = menuTable[menuId];
					confirmMenu = false;
					return;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Besides clearing keyDown, only releasing key 4 or -3 in play does anything: state 4 becomes
	 * airborne state 1, and other states are left alone.
	 */
	public final void keyReleased(int keyCode) { // 处理按键接起的事件
		keyDown = false;
		if (mode == 3) // 在游戏中
		{
			switch (keyCode) {
			case -3:
			case 52:
				if (gameStatusFlag == 4)
					gameStatusFlag = 1;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws one picture of the current mode. Several modes load their images on the paint where
	 * frame is 0, which setMode guarantees on entry. Anchor 20 is Graphics.TOP | LEFT, 3 is
	 * HCENTER | VCENTER and 17 is TOP | HCENTER.
	 */
	protected final void paint(Graphics g) {
		// 绘制游戏画面
		switch (mode) {
		// After this case mode is already 1, so the frame image is drawn over this first paint as
		// well.
		case 0:
			frameImage = loadImage("/bj.png");
			setMode((byte) 1);
			break;
		case 1: {
			fillScreen(g, 0xffffff);
			// The main menu (menuReturnId 0) uses a different background from the in-game and
			// game-over menus.
			if (frame == 0) {
				if (menuReturnId == 0) {
					menuBackground = loadImage("/gameBack.png");
				} else {
					menuBackground = loadImage("/menu1.png");
				}
				menuImage = loadImage("/menu5.png");
				arrowsImage = loadImage("/sanjiao.png");
				frame = 1;
			}
			// frame counts up to 8 and stays there. Below 8 the clip shows the strip's last
			// column; from 8 on it shows the column of the selected id, cursorWidth pixels per id,
			// so id 4 shifts the strip 52 px left.
			frame = frame + 1 < 8 ? frame + 1 : 8;
			g.drawImage(menuBackground, 120, 160, 3);
			g.setClip(66, 160 - menuImage.getHeight() / 2, cursorWidth, menuImage.getHeight());
			if (frame < 8) {
				g.drawImage(menuImage, 66 - (menuImage.getWidth() - cursorWidth), 160 - menuImage.getHeight() / 2, 0);
			} else {
				if (menuId == 4) {
					if (musicPlaying) {
						menuIndex = 1;
					} else {
						menuIndex = 0;
					}
				}
				g.drawImage(menuImage, 66 - menuItems[menuIndex] * cursorWidth, 160 - menuImage.getHeight() / 2, 0);
			}

			int arrowW = arrowsImage.getWidth();
			int arrowH = arrowsImage.getHeight() / 4;
			// menuBob swings between 0 and 10, one step per paint, and pushes the side arrows
			// outward.
			if (menuBob >= 10) {
				menuBobFlag = false;
			} else if (menuBob <= 0) {
				menuBobFlag = true;
			}
			if (menuBobFlag) {
				menuBob++;
			} else {
				menuBob--;
			}
			if (menuReturnId == 0) {
				// On the main menu two fixed arrows use rows frame / 3 * 10 of the arrow sheet:
				// frames 1 and 2 give row 0, 3 to 5 row 10, and 6 to 8 row 20, where it stays.
				drawRegion(g, arrowsImage, 38, 123, arrowW, 10, 0, frame / 3 * 10, 20);
				drawRegion(g, arrowsImage, 38, 182, arrowW, 10, 0, frame / 3 * 10, 20);
				break;
			}
			// Other menus put arrows on both sides of the cursor, using the third and fourth
			// quarters of the arrow sheet.
			drawRegion(g, arrowsImage, 66 + cursorWidth + menuBob, 160 - arrowH / 2, arrowW, arrowH, 0, arrowH << 1,
					20);
			drawRegion(g, arrowsImage, 66 - arrowW - menuBob, 160 - arrowH / 2, arrowW, arrowH, 0, arrowH * 3, 20);
			break;
		}
		case 2: { // 加载画面
			if (frame == 0) {
				loadingImage = loadImage("/zi.png");
				frame = 1;
			}
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(0xff);
			// The bar scales loadingStep out of 40 to screenHeight - 60 pixels with integer steps:
			// step 20 gives 20 * 100 / 40 = 50 percent, and 50 * 260 / 100 = 130 px.
			g.fillRect(72, 30, 10, loadingStep * 100 / 40 * (screenHeight - 60) / 100);
			g.setColor(0xffff00);
			g.drawRect(71, 29, 12, screenHeight - 60);
			int loadingH = loadingImage.getHeight();
			drawRegion(g, loadingImage, 120 - loadingImage.getWidth() / 2, 160 - loadingH / 2, loadingImage.getWidth(),
					loadingH, 0, 0, 20);
			// Play starts as soon as initClogs publishes the sprites at loading step 35, before
			// the loading thread stops at step 40.
			if (obstacleSprites != null && obstacleSprites[13] != null) {
				setMode((byte) 3);
			}
			break;
		}
		case 3: { // 游戏中
			switch (stage) {
			case 0:
			case 1:
				g.setColor(0x99FF);
				break;
			case 2:
				g.setColor(0x663333);
				break;
			case 3:
				g.setColor(0x33CCFF);
				break;
			default:
				break;
			}
			g.fillRect(0, 0, 240, 320);
			// The background tile is drawn at four 70-pixel rows and shifts sideways with
			// mapOffset but not with mapDepth. The ground band climbs as groundScroll grows, and
			// the run loop wraps it.
			for (int i = 0; i < 4; i++) {
				drawRegion(g, backImage, 32 - mapOffset / unit, i * 70, backFrames[3][2], backFrames[3][3],
						backFrames[3][0], backFrames[3][1], 20);
			}
			// 云彩
			drawRegion(g, backImage, 32 + cloudX[0] - mapOffset / unit, cloudY[0] / unit, backFrames[0][2],
					backFrames[0][3], backFrames[0][0], backFrames[0][1], 20);
			drawRegion(g, backImage, 32 - mapOffset / unit, 320 - groundScroll / unit, backFrames[4][2],
					backFrames[4][3], backFrames[4][0], backFrames[4][1], 20);

			for (int k = 0; k < obstacleSprites.length; k++) { // 绘制障碍
				Sprite clog = obstacleSprites[k];
				// A sprite is drawn while its bottom is below the screen top, which sprites parked
				// at -320 px fail. Obstacles are drawn 10 px above their collision position.
				if ((clog.y - mapDepth) / unit + clog.height > 0) {
					drawRegion(g, clogImage, 32 + clog.x - mapOffset / unit, (clog.y - mapDepth) / unit - 10,
							clog.width, clog.height, clogFrames[clog.type][0], clogFrames[clog.type][1], 20);
				}
			}
			if (stage == 0) { // 引导关的提示箭头
				if (arrowheadImage != null && mapDepth > arrowSchedule[0][0] * unit) {
					if (mapDepth < arrowSchedule[arrowIndex][1] * unit) {
						// Each schedule row is start depth, end depth, two frame numbers and a
						// paint counter. The counter divided by 3 cycles columns 2, 3 and 4, so
						// over 9 paints the arrow shows frame 0 three times, the row's own frame
						// three times, and nothing for the three paints on column 4.
						int column = arrowSchedule[arrowIndex][4]++ / 3 % 3 + 2;
						if (column < 4) {
							drawRegion(g, arrowheadImage, 120, 0, arrowWidth, arrowHeight,
									arrowSchedule[arrowIndex][column] * arrowWidth, 0, 20);
						}
					}
					// Rows advance when depth passes the next row's start; past the fourth row's
					// end the image and schedule are released, which ends this block.
					if (arrowIndex <= 2) {
						if (mapDepth > arrowSchedule[arrowIndex + 1][0] * unit)
							arrowIndex++;
					} else if (mapDepth > arrowSchedule[arrowIndex][1] * unit) {
						arrowheadImage = null;
						arrowSchedule = null;
					}
				}
			}
			drawPlayer(g);
			for (int i = 0; i < stars.length; i++) // 绘制星星
			{
				// Star frames advance unless the player has crashed, each star cycling over
				// frameTicks * 2 paints. The source column is theme * 2 plus the half it is in, so
				// the sheet holds two frames for each of three themes.
				if (gameStatusFlag != 3)
					stars[i].frame = stars[i].frame + 1 >= stars[i].frameTicks << 1 ? 0 : stars[i].frame + 1;
				if ((stars[i].y - mapDepth) / unit + stars[i].height > 0) {
					drawRegion(g, starImage, 32 + stars[i].x - mapOffset / unit, (stars[i].y - mapDepth) / unit,
							stars[i].width, stars[i].height,
							((theme << 1) + stars[i].frame / stars[i].frameTicks) * stars[i].width, 0, 20);
				}
			}
			if (popupValue > 0) // 绘制得分上涨
			{
				// The score popup drifts 2 px right per popupTimer tick. Row 0 of the icon column
				// is drawn above the digits, and digit d uses row d + 1, so 100 draws rows 2, 1,
				// 1.
				drawRegion(g, iconImage, popupX - mapOffset / unit + (popupTimer << 1), popupY, digitWidth, digitHeight,
						theme * digitWidth, 0, 20);
				String digits = String.valueOf(popupValue);
				int length = digits.length();
				for (int k = 0; k < length; k++) {
					drawRegion(g, iconImage, popupX - mapOffset / unit + (popupTimer << 1),
							popupY + digitHeight + k * digitHeight, digitWidth, digitHeight, theme * digitWidth,
							(Integer.parseInt(String.valueOf(digits.charAt(k))) + 1) * digitHeight, 20);
				}
			}

			// effectTimer is set to 0 at a crash and counts up here, so the hit picture shows for
			// 10 paints.
			if (effectTimer < 10) // 绘制碰撞效果
			{
				effectTimer++;
				g.setClip(hitX - mapOffset / unit - pengWidth / 2, hitY - pengHeight / 2, pengWidth, pengHeight);
				g.drawImage(pengImage, hitX - mapOffset / unit, hitY, 3);
			}

			if (!nowEnding) {
				// 分数和生命
				drawRegion(g, iconImage, rightEdge - 28, 60, 28, iconImage.getHeight(), 47, 0, 20);
				// Score and lives show only before the ending; during it the code below shows the
				// banked or total score instead.
				drawNumber(g, iconImage, true, 6, totalScore, rightEdge - 26, 95, 8, 8, 38, 20);
				for (int i = 0; i < life; i++) {
					drawRegion(g, iconImage, rightEdge - 14, 90 + i * 21, 14, 16, 24, 111, 20);
				}
				break;
			}
			if (gameStatusFlag == 7) {
				// Only tallyStars.length - tallyCountdown / showInterval stars are shown, the same
				// count the run loop moves: with 7 stars and countdown 50, 7 - 3 = 4 are visible.
				for (int i = 0; i < tallyStars.length - tallyCountdown / showInterval; i++) {
					tallyStars[i].frame = tallyStars[i].frame + 1 >= tallyStars[i].frameTicks << 1 ? 0
							: tallyStars[i].frame + 1;
					drawRegion(g, starImage, tallyStars[i].x, tallyStars[i].y / unit, tallyStars[i].width,
							tallyStars[i].height,
							((theme << 1) + tallyStars[i].frame / tallyStars[i].frameTicks) * tallyStars[i].width,
							0, 20);
				}
			}
			if (!fireHeld) {
				drawNumber(g, iconImage, true, 6, bankedScore, 160, 130, digitWidth, digitHeight, 0, 20);
			} else {
				drawNumber(g, iconImage, true, 6, totalScore, 160, 130, digitWidth, digitHeight, 0, 20);
			}
			break;
		}
		case 4: { // 结束动画
			g.setClip(0, 0, 240, 320);
			fillScreen(g, 0);
			// frame is 0 only on the first paint after setMode, so the fire image loads once.
			if (frame == 0) {
				fireImage = loadImage("/fire.png");
			}
			int fireW = fireImage.getWidth();
			int fireH = fireImage.getHeight() / 5;
			frame++;
			g.setClip(90, 50, fireW, fireH);
			// Each fire column advances one fifth-height row every 4 paints over a 25-paint cycle,
			// the second one 3 paints ahead of the first.
			g.drawImage(fireImage, 90, 50 - frame % 25 / 4 * fireH, 20);
			g.setClip(110, 120, fireW, fireH);
			g.drawImage(fireImage, 110, 120 - (frame + 3) % 25 / 4 * fireH, 20);

			g.setColor(0xffffff);
			g.setClip(0, 0, 240, 320);
			// The player falls 6 px per paint from -50, so the ending lasts about 70 paints before
			// the main menu returns past y 370.
			g.fillRect(playerX / unit - 1, 0, 3, 320);
			playerY += 6;
			animStep = animStep + 1 > 2 ? 0 : animStep + 1;
			playerFrame = animStep;
			drawPlayer(g);
			if (playerY > 370) {
				menuReturnId = 0;
				menuId = 0;
				menuItems = menuTable[menuId];
				endImage = null;
				fireImage = null;
				setMode((byte) 1);
			}
			break;
		}
		case 5: { // 游戏结束
			g.setClip(0, 0, 240, 320);
			if (frame == 0) {
				endImage = loadImage("/end.png");
			}
			frame++;
			// The game-over picture shows for 19 paints, then the menu opens on table 1, whose
			// first item continues the stage.
			if (frame < 20) {
				g.drawImage(endImage, 120, 160, 3);
				break;
			}
			menuReturnId = 1;
			menuId = 1;
			menuItems = menuTable[menuId];
			endImage = null;
			setMode((byte) 1);
			break;
		}
		case 6:
			if (frame == 0) {
				helpImage = loadImage("/explain.png");
				frame = 1;
			}
			g.setClip(0, 0, 240, 320);
			fillScreen(g, 0x1e2646);
			g.drawImage(helpImage, 120, 160, 3);
			break;
		case 7: // 暂停
			if (frame == 0) {
				pauseImage = loadImage("/pause.png");
			}
			frame++;
			g.setClip(0, 0, 240, 320);
			g.drawImage(pauseImage, 120, 160, 3);
			break;
		case 8: // 说明
			if (frame == 0) {
				helpImage = loadImage("/expound.png");
				frame = 1;
			}
			g.setClip(0, 0, 240, 320);
			fillScreen(g, 0x1e2646);
			g.drawImage(helpImage, 120, 160, 3);
			break;
		case 9: // 关于界面
			// The translation stays in effect for the rest of this paint, which is why the frame
			// image below is drawn at -32, -56 for this mode.
			g.translate(32, 56);
			g.setColor(0);
			g.fillRect(0, 0, 320, 320);
			if (aboutImage == null)
				aboutImage = loadImage("/about.png");
			g.drawImage(aboutImage, 120 - aboutImage.getWidth() / 2 + 30, 160 - aboutImage.getHeight() / 2, 3);
			break;
		case 10: // 退出游戏
			if (!confirmMenu) {
				try {
					// The quit picture is created on first use and kept.
					if (lastImage == null) {
						lastImage = Image.createImage("/last.png");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.setColor(0xFFFFFF);
				g.drawImage(lastImage, 0, 0, 0);
				g.setFont(font);
				// selectMode picks the text: 0 the quit question, 1 the channel notice, 2 the
				// visit-and-quit question.
				if (selectMode != 1 && selectMode != 2) {
					g.drawString("退出游戏", 120, (320 - font.getHeight()) / 2, 17);
					g.drawString("否", 35, 239, 0);
					g.drawString("是", 190, 239, 0);
				} else if (selectMode == 1) {
					g.drawString("更多精彩游戏", 120, (320 - font.getHeight()) / 2 - 30, 17);
					g.drawString("尽在游戏频道", 120, (320 - font.getHeight()) / 2 - 10, 17);
					g.drawString("wap.portal.example", 120, (320 - font.getHeight()) / 2 + 8, 17);
					g.drawString("确认", 35, 239, 0);
					g.drawString("退出", 170, 239, 0);
				} else {
					g.drawString("你是否要访", 120, (320 - font.getHeight()) / 2 - 30, 17);
					g.drawString("问游戏频道", 120, (320 - font.getHeight()) / 2 - 10, 17);
					g.drawString("并退出游戏", 120, (320 - font.getHeight()) / 2 + 8, 17);
					g.drawString("确认", 35, 239, 0);
					g.drawString("返回", 170, 239, 0);
				}
			} else {
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.setColor(0xFFFFFF);
				g.drawString("确认回主菜单", 120, (320 - font.getHeight()) / 2 - 30, 17);
				g.drawString("是", 35, 239, 0);
				g.drawString("否", 185, 239, 0);
			}
			break;
		default:
			break;
		}
		// Whatever the mode, the clip is reset and the frame image is drawn last over the whole
		// screen, so it frames every screen.
		g.setClip(0, 0, 240, 320);
		g.setColor(0);

		if (mode == 9) {
			g.setClip(0, 0, 240, 320);
			g.drawImage(frameImage, -32, -56, 0);
		} else if (mode != 0) {
			g.setClip(0, 0, 240, 320);
			g.drawImage(frameImage, 0, 0, 0);
		}

		if (!inputReady) // 切换回来后等待按键, 画一黑色背景
		{
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);

			String str = "请按任意键继续";

			// The prompt is rendered white on black into an off-screen image so its pixel rows can
			// be read back with getRGB and redrawn turned.
			Font f = g.getFont();
			int imgW = f.stringWidth(str);
			int imgH = f.getHeight();
			Image img = Image.createImage(imgW, imgH);
			Graphics tmpG = img.getGraphics();

			tmpG.setColor(0, 0, 0);
			tmpG.fillRect(0, 0, imgW, imgH);
			tmpG.setColor(0xffffff);
			tmpG.drawString(str, 0, 0, 0);

			// 下面对图片进行旋转的画面
			int[] pixelArray = new int[imgW];
			// Each pixel row of the rendered text is drawn as a one-pixel-wide column at
			// x = imgH - y + 120. The result is the text turned a quarter turn, starting 110 px down.
			for (int y = 0; y < imgH; y++) {
				img.getRGB(pixelArray, 0, imgW, 0, y, imgW, 1);
				g.setClip(0, 0, 240, 320);
				g.drawRGB(pixelArray, 0, 1, imgH - y + 120, 110, 1, imgW, true);
			}
		}
	}

	/**
	 * Both threads run this method; comparing the current thread with mainThread and loadThread
	 * picks the loop. The game loop ticks in every mode but only simulates in mode 3, so menus
	 * keep animating through repaint. Clearing loadThread ends the loading loop.
	 */
	public final void run() {
		Thread thread = Thread.currentThread();

		// 游戏主循环 只有手工设置为null线程才会结束
		while (thread == mainThread) {
			if (mode == 3) {
				// Cruise speed grows with depth: every 10000 units of mapDepth (one pixel) adds 3. At
				// 1,000,000 units (100 px) that adds 300 to the base of 50000.
				cruiseSpeed = 5 * unit + mapDepth / unit * 3;

				// 背景和云彩随速度移动
				if (gameStatusFlag != 3 && gameStatusFlag != 7) {
					// Clouds move at 1/2, 1/3 and 1/4 of the scroll speed: at playerVel 50000,
					// cloud 0 rises 2.5 px per tick. A cloud far enough above the top returns at
					// the bottom with a random x from 122 to 271 and a random margin below 104.
					if (playerVel >= 0) {
						groundScroll = groundScroll + playerVel >= (320 + backFrames[4][3]) * unit ? 0
								: groundScroll + playerVel;
						for (int i = 0; i < 3; i++) {
							cloudY[i] -= playerVel / (i + 2);
							if (cloudY[i] / unit < -(cloudMargin[i] + 50)) {
								cloudX[i] = 122 + Math.abs(random.nextInt()) % 150;
								cloudY[i] = 320 * unit;
								cloudMargin[i] = (byte) (Math.abs(random.nextInt()) % 104);
							}
						}
					} else if (playerVel < 0) {
						// With negative speed the ground band wraps the other way, and clouds
						// falling past the bottom reappear above the screen.
						groundScroll = groundScroll + playerVel <= 0 ? (320 + backFrames[4][3]) * unit
								: groundScroll + playerVel;
						for (int i = 0; i < 3; i++) {
							cloudY[i] -= playerVel / (i + 2);
							if (cloudY[i] > 320 * unit) {
								cloudX[i] = 122 + Math.abs(random.nextInt()) % 150;
								cloudY[i] = -Math.abs(random.nextInt() % 200) * unit - 104;
								cloudMargin[i] = (byte) (Math.abs(random.nextInt()) % 104);
							}
						}
					}
				}

				// recover is set by the rope and slide states once the player has been released
				// long enough, and is applied once after the switch.
				boolean recover = false;
				switch (gameStatusFlag) {
				case 0:
				case 2:
					// A negative mapOffset is eased back toward zero by accel per
					// tick, with the player moved the opposite way so the on-screen position stays
					// put.
					if (mapOffset < -1) {
						mapOffset += accel;
						playerX -= accel;
					}
					// Speed is eased 200 units per tick toward cruiseSpeed and snapped when within
					// 200: from triple speed 150000 back to 50000 takes 500 ticks.
					if (playerVel != cruiseSpeed) {
						if (playerVel > cruiseSpeed)
							playerVel -= 200;
						else
							playerVel += 200;
						if (abs(playerVel - cruiseSpeed) < 200)
							playerVel = cruiseSpeed;
					}
					// 终点后飞出画面, 进入下一关
					if (nowEnding && tallyStars != null) {
						// At the ending the player stops scrolling and falls 6 px per tick; past
						// row 340 the next stage loads.
						playerVel = 0;
						playerY += 6;
						if (playerY > 340) {
							stage++;
							resetGame();
						}
					}
					break;
				case 1:
					// airMove 3 holds the player still for 10 ticks before speed returns to
					// cruise.
					if (airMove == 3 && hoverTicks < 10) {
						hoverTicks++;
						if (hoverTicks >= 10) {
							playerVel = cruiseSpeed;
						}
					} else {
						// Normal and double jumps (airMove 0 and 1) decelerate twice as fast
						// as dashes. The player moves inside [minPlayerX, maxPlayerX], and beyond
						// those bounds the map scrolls through mapOffset instead.
						if (airMove <= 1)
							jumpSpeed -= accel << 1;
						else
							jumpSpeed -= accel;
						if (jumpSpeed > 0 && playerX < maxPlayerX)
							playerX += jumpSpeed;
						else if (jumpSpeed > 0 && playerX >= maxPlayerX)
							mapOffset += jumpSpeed;
						else if (jumpSpeed <= 0 && playerX > minPlayerX)
							playerX += jumpSpeed;
						else if (jumpSpeed <= 0 && playerX <= minPlayerX)
							mapOffset += jumpSpeed;
					}
					// At the ending the player drops to row 160 and waits while score is still
					// being tallied, then keeps falling once everything is banked.
					if (nowEnding) {
						if (totalScore != bankedScore) {
							if (playerY < 160) {
								playerY += 6;
							}
						} else {
							playerY += 6;
						}
					}
					break;
				case 3: // 碰撞
					if (!lifeLost) {
						// lifeLost makes a single collision cost exactly one life, even though
						// this case runs every tick until the restart.
						life--;
						lifeLost = true;
					}
					// While crashed, speed is held at cruiseSpeed. A positive mapOffset keeps the
					// player moving under sideways deceleration; only once it is 0 or less does
					// the restart timer run.
					playerVel = cruiseSpeed;
					if (mapOffset < -1) {
						mapOffset += accel;
						playerX -= accel;
					}
					if (mapOffset > 0) {
						jumpSpeed -= accel;
						if (jumpSpeed > 0 && playerX < maxPlayerX) {
							playerX += jumpSpeed;
						} else if (jumpSpeed > 0 && playerX >= maxPlayerX) {
							mapOffset += jumpSpeed;
						} else if (jumpSpeed <= 0 && playerX > minPlayerX) {
							playerX += jumpSpeed;
						} else if (jumpSpeed <= 0 && playerX <= minPlayerX) {
							mapOffset += jumpSpeed;
						}
						break;
					}
					mapOffset = 0;
					deathTimer++;
					// deathTimer passes 15 on the 16th tick. restartLevel resets it and replays
					// from the checkpoint, or from the top with no lives, in which case totalScore
					// falls back to bankedScore and the game-over screen opens.
					if (deathTimer > 15) {
						restartLevel();
						lifeLost = false;
						if (life == 0) {
							totalScore = bankedScore;
							setMode((byte) 5);
						}
					}
					break;
				case 5: // 荡绳
					if (jumpSpeed > 0 && playerX < maxPlayerX)
						playerX += jumpSpeed;
					else if (jumpSpeed > 0 && playerX >= maxPlayerX)
						mapOffset += jumpSpeed;
					else if (jumpSpeed <= 0 && playerX > minPlayerX)
						playerX += jumpSpeed;
					else if (jumpSpeed <= 0 && playerX <= minPlayerX)
						mapOffset += jumpSpeed;
					// contact stays 0 once the rope has reached its end angle; after 6 such ticks
					// the player is released.
					if (contact == 0) {
						releaseTicks++;
						if (releaseTicks > 5)
							recover = true;
					}
					break;
				case 6: // 滑行
					if (jumpSpeed > 0 && playerX < maxPlayerX)
						playerX += jumpSpeed;
					else if (jumpSpeed > 0 && playerX >= maxPlayerX)
						mapOffset += jumpSpeed;
					else if (jumpSpeed <= 0 && playerX > minPlayerX)
						playerX += jumpSpeed;
					else if (jumpSpeed <= 0 && playerX <= minPlayerX)
						mapOffset += jumpSpeed;
					// contact 0 here means no slide touched the player on this tick.
					if (contact == 0) {
						releaseTicks++;
						// By operator precedence, this reads (releaseTicks > 7 && slideDir > 0) ||
						// slideDir < 0.
						if (releaseTicks > 7 && slideDir > 0 || slideDir < 0)
							recover = true;
					}
					break;
				default:
					break;
				}
				// Release leaves the player airborne with no sideways speed and double cruise
				// speed, which the standing states later ease back down.
				if (recover) {
					releaseTicks = 0;
					gameStatusFlag = 1;
					airMove = 0;
					delay = delayNormal;
					jumpSpeed = 0;
					playerVel = cruiseSpeed << 1;
				}

				if (gameStatusFlag != 3 && gameStatusFlag != 7) {
					// contact is rebuilt each tick by this scan: 1 standing on a platform or
					// pillar, 2 on a rope, 3 on a slide. The next tick's state switch above reads
					// it.
					contact = 0;
					boolean solidHit = false;
					// 障碍碰撞判断
					for (int slot = 0; slot < obstacleSprites.length; slot++) {
						Sprite clog = obstacleSprites[slot];
						// Off-screen sprites and those not overlapping the player's current frame
						// box are skipped; both boxes are in screen pixels, obstacles shifted by
						// 32 and by mapOffset.
						if ((clog.y - mapDepth) / unit + clog.height <= 0
								|| !intersects(playerX / unit + playerFrames[playerFrame][4],
										playerY + playerFrames[playerFrame][5], playerFrames[playerFrame][2],
										playerFrames[playerFrame][3], 32 + clog.x - mapOffset / unit,
										(clog.y - mapDepth) / unit, clog.width, clog.height)) {
							continue;
						}
						if (slot < 4 || slot >= 9) {
							// For platforms (0-3) and pillars (9-13), flags from the end of the
							// previous tick decide: not yet past the obstacle's right edge is a
							// crash, past it means standing. Standing sets mapOffset so that 32 +
							// x + width - mapOffset / unit equals the player's left edge, putting
							// the obstacle's right edge exactly there.
							if (clog.flags != 2) {
								gameStatusFlag = 3;
								// The crash effect goes near the player's lower right when the
								// obstacle reaches further right than the player, otherwise at the
								// top centre of the obstacle.
								if (32 + clog.x + clog.width - mapOffset / unit > playerX / unit
										+ playerFrames[playerFrame][4] + playerFrames[playerFrame][2]) {
									hitX = playerX / unit + playerFrames[playerFrame][4] + playerFrames[playerFrame][2]
											+ mapOffset / unit;
									hitY = playerY + playerFrames[playerFrame][3] + playerFrames[playerFrame][5] - 5;
								} else {
									hitX = 32 + clog.x + clog.width / 2;
									hitY = (clog.y - mapDepth) / unit;
								}
								effectTimer = 0;
								jumpSpeed = 0;
								solidHit = true;
								break;
							}
							// 站在平台上
							mapOffset = (32 + clog.x + clog.width - (playerX / unit + playerFrames[playerFrame][4]))
									* unit;
							if (gameStatusFlag == 1 && airMove <= 2) {
								playerVel = cruiseSpeed;
							}
							if (gameStatusFlag == 4) {
								gameStatusFlag = 4;
							} else {
								gameStatusFlag = 2;
							}
							// Standing leaves jumpSpeed at one pixel per tick (accel) and restores
							// the normal tick delay.
							jumpSpeed = accel;
							contact = 1;
							delay = delayNormal;
							continue;
						}
						if (slot >= 6) {
							// 荡绳障碍
							Sprite swing = clog;
							if (gameStatusFlag != 5) {
								// dx and dy run from the rope pivot, in screen pixels, to the
								// player. TrigTables turns the quadrant and the squared components
								// scaled to 10000 into an angle: dx 30, dy 40 gives distSq 2500
								// and ratios 3600 and 6400.
								int dx = playerX / unit - (swing.pivotX + 32 + swing.x - mapOffset / unit);
								int dy = playerY - (swing.pivotY + (swing.y - mapDepth) / unit);
								int distSq = dx * dx + dy * dy;
								int radiusSq = swing.radius * swing.radius;
								int ang = TrigTables.angle(TrigTables.quadrant(dx, dy), dx * dx * 10000 / distSq,
										dy * dy * 10000 / distSq);
								// Angles more than 180 below startAngle are moved up a full turn
								// so they compare on the same range as startAngle and endAngle.
								if (ang < swing.startAngle - 180) {
									ang += 360;
								}
								// Outside the radius while still left of the rope sprite (flags 0)
								// is a crash. The grab needs the player outside the radius, within
								// the half-turn from startAngle, below endAngle, above the
								// sprite's bottom, and a rope not yet at its end.
								if (distSq > radiusSq && swing.flags == 0) {
									gameStatusFlag = 3;
									jumpSpeed = 0;
								} else if (distSq > radiusSq && ang >= swing.startAngle
										&& ang < swing.startAngle + 180 && ang < swing.endAngle
										&& playerY < (swing.y - mapDepth) / unit + swing.height
										&& swing.angle < swing.endAngle) {
									// On a grab the rope angle jumps to the player's angle; swingX
									// and swingY are the rope end relative to the pivot, the
									// TrigTables product divided by 1000. mapOffset moves the
									// scene so the player sits at the rope end horizontally, and
									// the vertical gap is taken off playerVel.
									swing.angle = (short) ang;
									swingX = swing.radius * TrigTables.cos(ang) / 1000;
									swingY = swing.radius * TrigTables.sin(ang) / 1000;
									mapOffset -= (Math.abs(dx) - Math.abs(swingX)) * sign(dx) * unit;
									swingDy = (Math.abs(dy) - Math.abs(swingY)) * sign(dy) * unit;
									jumpSpeed = 0;
									playerVel -= swingDy;
									gameStatusFlag = 5;
									contact = 2;
									delay = delayNormal;
								}
							}
							if (gameStatusFlag == 5) {
								if (swing.angle < swing.endAngle) {
									// Each tick advances the rope angle by its stored step up to
									// endAngle. The change in rope-end position becomes this tick's
									// horizontal and vertical speed.
									swing.angle += swing.step;
									if (swing.angle > swing.endAngle) {
										swing.angle = swing.endAngle;
									}
									swingAngle = swing.angle;
									int nx = swing.radius * TrigTables.cos(swing.angle) / 1000;
									int ny = swing.radius * TrigTables.sin(swing.angle) / 1000;
									// The rope end's change since the last tick becomes both
									// speeds: stepping nx from 20 to 24 gives jumpSpeed 40000, 4
									// px per tick sideways.
									jumpSpeed = (nx - swingX) * unit;
									playerVel = (ny - swingY) * unit;
									swingX = nx;
									swingY = ny;
									contact = 2;
								} else {
									// At the end angle the scroll speed is capped at 7 px per
									// tick, and contact 0 starts the release count in state 5.
									if (playerVel > 7 * unit) {
										playerVel = 7 * unit;
									}
									contact = 0;
								}
							}
							// The scan continues past this rope unless the player crashed or is in
							// state 5; in state 5 a released rope of type 7 still lets the scan
							// continue.
							if (gameStatusFlag != 3
									&& (gameStatusFlag != 5 || contact == 0 && clog.type == 7)) {
								continue;
							}
						} else {
							if (slot < 4) {
								continue;
							}
							// 滑行障碍
							Sprite slide = clog;
							// While not yet sliding, three cases are tried in order; the vertical
							// window of the third is shifted by one tick of scroll speed.
							if (gameStatusFlag != 6) {
								// flags < 0 is checked first, as in the data. A slide with
								// negative direction crashes a player above its top while not yet
								// past it.
								if (slide.flags < 0) {
									gameStatusFlag = 3;
									hitX = 32 + slide.x;
									hitY = (slide.y - mapDepth) / unit;
									effectTimer = 0;
								} else if (slide.direction < 0 && playerY < (slide.y - mapDepth) / unit
										&& slide.flags < 2) {
									gameStatusFlag = 3;
									hitX = playerX / unit + playerFrames[playerFrame][4] + playerFrames[playerFrame][2]
											- 10 + mapOffset / unit;
									hitY = playerY + playerFrames[playerFrame][3] + playerFrames[playerFrame][5] - 5;
									effectTimer = 0;
								} else if (playerY >= (slide.y - mapDepth) / unit - playerVel / unit
										&& playerY <= (slide.y - mapDepth) / unit + slide.height - playerVel / unit) {
									// depthBelowTop is the player's depth below the slide top, in units, with
									// two ticks of speed added. The slope edge moves by that much,
									// so attachment requires the player to be on the inner side of
									// the sloped edge.
									int depthBelowTop = playerY * unit - (slide.y - mapDepth - (playerVel << 1));
									// For positive direction the edge is the slide's left side
									// moved right by depthBelowTop; a player right of it misses,
									// otherwise mapOffset grows by the gap so the edge meets the
									// player. Negative direction mirrors this from the right side.
									boolean attached = true;
									if (slide.direction > 0) {
										int tmp = playerX - ((32 + slide.x) * unit - mapOffset + depthBelowTop);
										if (tmp > 0)
											attached = false;
										else
											mapOffset -= tmp;
									} else if (slide.direction < 0) {
										int tmp = playerX
												- ((32 + slide.x + slide.width) * unit - mapOffset - depthBelowTop);
										if (tmp > 0)
											attached = false;
										else
											mapOffset -= tmp;
									}
									if (attached) {
										// step is twice the cruise speed in pixels: at cruise
										// 50000 the player moves 10 px per tick along the slope.
										slide.step = (cruiseSpeed << 1) / unit;
										gameStatusFlag = 6;
										jumpSpeed = 0;
										slideDir = slide.direction;
										contact = 3;
										delay = delayNormal;
									}
								}
							} else if (playerY < (slide.y - mapDepth) / unit + slide.height - playerVel / unit) {
								// While on the slide and above its bottom, speed follows the
								// slope: the TrigTables products are divided by 1000, giving
								// jumpSpeed and playerVel in units for step pixels along
								// slideAngle.
								jumpSpeed = slide.step * unit * TrigTables.cos(slide.slideAngle) / 1000;
								playerVel = slide.step * unit * TrigTables.sin(slide.slideAngle) / 1000;
								contact = 3;
							}
							// The loop stops at the first crash, or at a slide with positive direction
							// that the player is riding.
							if (gameStatusFlag != 3 && (gameStatusFlag != 6 || slide.direction <= 0)) {
								continue;
							}
						}
						break;
					}
					// 离开平台后恢复跳跃状态
					if (!solidHit && contact == 0 && (gameStatusFlag == 2 || gameStatusFlag == 4)) {
						// A player left in state 2 or 4 with nothing under it this tick becomes
						// airborne with no sideways speed.
						gameStatusFlag = 1;
						airMove = 0;
						jumpSpeed = 0;
						delay = delayNormal;
					}

					// 吃星星
					for (int i = 0; i < stars.length; i++) {
						// Stars test the player box shrunk by hitMargin on every side, 5 px by
						// default, so edge grazes do not count. Each star adds 100 to totalScore
						// and is parked off-screen.
						if ((stars[i].y - mapDepth) / unit + stars[i].height > 0
								&& intersects(playerX / unit + playerFrames[playerFrame][4] + hitMargin,
										playerY + playerFrames[playerFrame][5] + hitMargin,
										playerFrames[playerFrame][2] - (hitMargin << 1),
										playerFrames[playerFrame][3] - (hitMargin << 1),
										32 + stars[i].x - mapOffset / unit, (stars[i].y - mapDepth) / unit,
										stars[i].width, stars[i].height)) {
							popupValue = 100;
							totalScore += popupValue;
							popupX = 32 + stars[i].x;
							popupY = (stars[i].y - mapDepth) / unit;
							stars[i].y = -320 * unit;
						}
					}

					// 引导关的提示箭头
					if (stage == 0 && mapDepth == 0) {
						// While the tutorial has not moved yet, the hint image and schedule are
						// set up; paint draws from them once depth passes the first row.
						arrowheadImage = loadImage("/arrowhead.png");
						arrowWidth = arrowheadImage.getWidth() / 4;
						arrowHeight = arrowheadImage.getHeight();
						arrowSchedule = new int[][] { { 200, 300, 0, 4, 0 }, { 450, 550, 0, 1, 0 },
								{ 750, 850, 0, 2, 0 }, { 1000, 1130, 0, 3, 0 } };
						arrowIndex = 0;
					}
					// playerVel is added after the collision scan and can be negative after a
					// rope, scrolling the map back.
					mapDepth += playerVel;
					// The lookup of checkpointIndex + 1 means checkpoints must hold one entry beyond the
					// last checkpoint reached; otherwise this read goes past the end of the array.
					if (mapDepth > checkpoints[checkpointIndex + 1] * unit) {
						checkpointIndex++;
					}
					// Spawning mirrors the checkpoint replay in restartLevel, but each kind can
					// spawn at most once per tick.
					int mapBottom = mapDepth + 320 * unit;
					int platformCount = platforms.length;
					if (mapBottom < (platforms[platformCount - 1][1] + 20) * unit
							&& mapBottom >= platforms[platformIndex % platformCount][1] * unit) {
						obstacleSprites[platformIndex % 4].x = platforms[platformIndex % platformCount][0];
						obstacleSprites[platformIndex % 4].height = platforms[platformIndex % platformCount][2];
						obstacleSprites[platformIndex % 4].y = platforms[platformIndex % platformCount][1] * unit;
						platformIndex++;
					}
					int slideCount = slides.length;
					if (mapBottom < (slides[slideCount - 1][1] + 50) * unit
							&& mapBottom >= slides[slideIndex % slideCount][1] * unit) {
						int slot = slideIndex % 2 + 4;
						obstacleSprites[slot].x = slides[slideIndex % slideCount][0];
						obstacleSprites[slot].type = (byte) slides[slideIndex % slideCount][4];
						obstacleSprites[slot].width = clogFrames[obstacleSprites[slot].type][2];
						obstacleSprites[slot].height = clogFrames[obstacleSprites[slot].type][3];
						obstacleSprites[slot].y = slides[slideIndex % slideCount][1] * unit;
						obstacleSprites[slot].slideAngle = slides[slideIndex % slideCount][2];
						obstacleSprites[slot].direction = (byte) slides[slideIndex % slideCount][3];
						slideIndex++;
					}
					int swingCount = swings.length;
					if (mapBottom < (swings[swingCount - 1][1] + 50) * unit
							&& mapBottom > swings[swingIndex % swingCount][1] * unit) {
						int slot = swingIndex % 3 + 6;
						obstacleSprites[slot].x = swings[swingIndex % swingCount][0];
						obstacleSprites[slot].type = (byte) swings[swingIndex % swingCount][5];
						obstacleSprites[slot].width = clogFrames[obstacleSprites[slot].type][2];
						obstacleSprites[slot].height = clogFrames[obstacleSprites[slot].type][3];
						obstacleSprites[slot].startAngle = obstacleSprites[slot].angle = (short) swings[swingIndex
								% swingCount][2];
						obstacleSprites[slot].endAngle = (short) swings[swingIndex % swingCount][3];
						obstacleSprites[slot].pivotX = swings[swingIndex % swingCount][6];
						obstacleSprites[slot].pivotY = swings[swingIndex % swingCount][7];
						obstacleSprites[slot].radius = swings[swingIndex % swingCount][4];
						obstacleSprites[slot].step = swings[swingIndex % swingCount][8];
						obstacleSprites[slot].y = swings[swingIndex % swingCount][1] * unit;
						swingIndex++;
					}
					int pillarCount = pillarYs.length;
					if (mapBottom < (pillarYs[pillarCount - 1] + 50) * unit
							&& mapBottom >= pillarYs[pillarIndex % pillarCount] * unit) {
						int slot = pillarIndex % 5 + 9;
						obstacleSprites[slot].y = pillarYs[pillarIndex % pillarCount] * unit;
						pillarIndex++;
					}
					int starCount = starXs.length;
					if (mapBottom < (starYs[starCount - 1] + 20) * unit
							&& mapBottom >= starYs[starIndex % starCount] * unit) {
						int slot = starIndex % 10;
						stars[slot].x = starXs[starIndex % starCount];
						stars[slot].y = starYs[starIndex % starCount] * unit;
						starIndex++;
					}

					// 主角相对每个障碍的位置: 0 左边, 1 中间, 2 已经越过
					for (int slot = 0; slot < obstacleSprites.length; slot++) {
						Sprite clog = obstacleSprites[slot];
						// flags places the player's left edge against this obstacle in screen
						// pixels; the next tick's scan uses it to choose between crashing into and
						// standing on platforms and pillars.
						int left = playerX / unit + playerFrames[playerFrame][4];
						if (left < 32 + clog.x - mapOffset / unit)
							clog.flags = 0;
						else if (left < 32 + clog.x + clog.width - mapOffset / unit)
							clog.flags = 1;
						else
							clog.flags = 2;
						// While on a rope every pillar counts as passed, so touching one then
						// stands instead of crashing.
						if (gameStatusFlag == 5 && slot >= 9)
							obstacleSprites[slot].flags = 2;
					}
				}

				// 接近终点
				if (mapDepth > (pillarYs[pillarYs.length - 2] - 300) * unit) {
					// The ending has two zones counted back from the second-to-last pillar row:
					// from 450 rows before it, nowEnding forces cruise speed and a -10 px per tick
					// sideways push; from 300 rows before it, the tally starts.
					if (gameStatusFlag != 1 && gameStatusFlag != 7 && tallyStars == null) {
						// The tally starts the first time the player touches something (a state
						// other than 1) and only once: the player is thrown out at 7 px per tick
						// and one star is made per 100 points gained this stage, so total 1500
						// with 800 banked makes 7 stars.
						jumpSpeed = 7 * unit;
						airMove = 0;
						gameStatusFlag = 1;
						// 把本关得分变成飞向计分板的星星
						tallyStars = new Sprite2[(totalScore - bankedScore) / 100];
						// tallyCountdown counts down by one each tick. The number of stars in flight
						// is tallyStars.length - tallyCountdown / showInterval, so a new star is released
						// every 15 ticks.
						tallyCountdown = tallyStars.length * showInterval;
						for (int i = 0; i < tallyStars.length; i++) {
							tallyStars[i] = new Sprite2(this, i % 3 + 1, starImage.getWidth() / 6,
									starImage.getHeight());
							tallyStars[i].angle = 180;
							tallyStars[i].endAngle = 540;
							tallyStars[i].frame = i % 2;
						}
					} else if (jumpSpeed <= 0 && totalScore != bankedScore) {
						// Once the throw has turned back, state 7 holds the tally until every star
						// is banked, a key is down, or there are no stars.
						gameStatusFlag = 7;
					}
				} else if (mapDepth > (pillarYs[pillarYs.length - 2] - 450) * unit) {
					nowEnding = true;
					jumpSpeed = -10 * accel;
					playerVel = cruiseSpeed;
					airMove = 0;
				}
				if (gameStatusFlag == 7) {
					tallyCountdown = tallyCountdown - 1 < 0 ? 0 : tallyCountdown - 1;
					// 按任何键跳过
					if (keyDown) {
						// A held key banks the whole stage score at once and ends the tally.
						bankedScore = totalScore;
						gameStatusFlag = 1;
						airMove = 0;
					}
					if (tallyStars.length == 0) {
						gameStatusFlag = 1;
						airMove = 0;
					}
					// Banked stars are skipped by starting at collectedCount. Each released star
					// first circles 25 px around the player from angle 180 to 540, 73 steps of 5,
					// then flies to the score corner.
					for (int i = collectedCount; i < tallyStars.length - tallyCountdown / showInterval; i++) {
						if (tallyStars[i].angle <= tallyStars[i].endAngle) {
							// 绕主角转圈
							tallyStars[i].x = 25 * TrigTables.cos(tallyStars[i].angle) / 1000 + playerX / unit + 15;
							tallyStars[i].y = (25 * TrigTables.sin(tallyStars[i].angle) / 1000 + playerY - 5) * unit;
							tallyStars[i].angle += 5;
						} else if (tallyStars[i].x < rightEdge - tallyStars[i].width && tallyStars[i].y > 0) {
							// 飞向计分板
							int dx = tallyStars[i].x - (rightEdge - tallyStars[i].width);
							int dy = tallyStars[i].y / unit;
							// The sideways step is scaled so x and y arrive together while y falls
							// 4 px per tick: dx -40 at height 80 gives stepX -2, moving 2 px right
							// per tick.
							int stepX = dx * unit / dy * 4 / unit;
							tallyStars[i].x -= stepX;
							tallyStars[i].y -= 4 * unit;
						} else {
							// Arrival snaps the star to the corner and banks its 100 points; the
							// tally ends when the last one arrives.
							tallyStars[i].x = rightEdge - tallyStars[i].width;
							tallyStars[i].y = 0;
							collectedCount++;
							bankedScore += 100;
							if (collectedCount == tallyStars.length) {
								gameStatusFlag = 1;
								airMove = 0;
							}
						}
					}
				}
				// 上涨分数的计时
				if (popupValue != 0) {
					// The score popup lasts 10 ticks.
					popupTimer++;
					if (popupTimer >= 10) {
						popupTimer = 0;
						popupValue = 0;
					}
				}
				// 选择主角的动画帧
				switch (gameStatusFlag) {
				case 0:
				case 2:
					// Frames are playerFrames rows; the standing states cycle rows 0 to 2 one per
					// tick.
					animStep = animStep + 1 > 2 ? 0 : animStep + 1;
					playerFrame = animStep;
					break;
				case 1:
					if (airMove == 0) {
						// A plain jump shows row 3 while still moving right and row 4 once coming
						// back.
						playerFrame = jumpSpeed >= 0 ? 3 : 4;
						break;
					}
					if (airMove == 1) {
						// airMove 1 plays rows 36 to 46 with the sleep cut to 20 ms, then stays on
						// row 4 at the normal delay.
						animStep = animStep + 1 > 11 ? 11 : animStep + 1;
						if (animStep != 11) {
							playerFrame = 36 + animStep;
							delay = 20;
							break;
						}
						playerFrame = 4;
						delay = delayNormal;
						break;
					}
					if (airMove == 2) {
						// airMove 2 picks rows by sideways speed in whole pixels: above 7 row 12,
						// above 5 row 13, otherwise row 14.
						if (abs(jumpSpeed / unit) > 7)
							playerFrame = 12;
						else if (abs(jumpSpeed / unit) > 5)
							playerFrame = 13;
						else if (abs(jumpSpeed / unit) >= 0)
							playerFrame = 14;
						break;
					}
					if (airMove == 3) {
						// airMove 3 and state 7 cycle rows 5 to 10 and shorten the sleep 2 ms per
						// tick down to 20, which speeds the whole loop; drawPlayer adds the wind
						// picture to these rows.
						animStep = animStep + 1 > 5 ? 0 : animStep + 1;
						playerFrame = 5 + animStep;
						delay -= 2;
						if (delay < 20)
							delay = 20;
					}
					break;
				case 3:
					if (mapOffset > 0) {
						// After a crash, rows 15 and 16 show ten ticks each while the player still
						// moves, then row 17.
						animStep = animStep + 1 > 19 ? 19 : animStep + 1;
						playerFrame = animStep / 10 + 15;
						break;
					}
					if (mapOffset <= 0)
						playerFrame = 17;
					break;
				case 4:
					animStep = animStep + 1 > 1 ? 0 : animStep + 1;
					playerFrame = animStep + 18;
					break;
				case 5:
					// Rope frames follow the angle in 30-degree steps: angle 135 gives 24 + 4, row
					// 28.
					playerFrame = swingAngle % 360 / 30 + 24;
					break;
				case 6:
					if (slideDir > 0) {
						playerFrame = 21;
						break;
					}
					playerFrame = 22;
					break;
				case 7:
					animStep = animStep + 1 > 5 ? 0 : animStep + 1;
					playerFrame = 5 + animStep;
					delay -= 2;
					if (delay < 20)
						delay = 20;
					break;
				default:
					break;
				}
			}
			// repaint only queues a paint; the sleep of delay milliseconds sets the tick rate, 30
			// ms normally.
			repaint();
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// 加载资源线程
		while (thread == loadThread) {
			// The loading thread advances one step per delay milliseconds and works at steps 10 to
			// 35, so at 30 ms the sprites are ready after about a second.
			loadingStep++;
			// Step 10 does restartLevel's fresh-level reset directly, because restartLevel needs
			// the star and obstacle arrays, which are built later at steps 30 and 35.
			if (loadingStep == 10) {
				mapDepth = 0;
				platformIndex = 0;
				pillarIndex = 5;
				slideIndex = 0;
				swingIndex = 0;
				starIndex = 0;
				playerX = minPlayerX;
				playerY = 150;
				mapOffset = 0;
				delay = delayNormal;
				gameStatusFlag = 1;
				airMove = 0;
				deathTimer = 0;
				windImage = loadImage("/wind.png");
				pengImage = loadImage("/peng.png");
				pengWidth = pengImage.getWidth();
				pengHeight = pengImage.getHeight();
			} else if (loadingStep == 15) {
				clogImage = loadImage("/clog.png");
				backImage = loadImage("/back.png");
			} else if (loadingStep == 20) {
				manImage = loadImage("/man.png");
			} else if (loadingStep == 25) {
				iconImage = loadImage("/icon2.png");
				for (int i = 0; i < 3; i++) {
					// Clouds start at random heights within the screen.
					cloudX[i] = 122 + Math.abs(random.nextInt()) % 150;
					cloudY[i] = Math.abs(random.nextInt()) % screenHeight;
					cloudMargin[i] = (byte) (Math.abs(random.nextInt()) % 104);
				}
			} else if (loadingStep == 30) {
				starImage = loadImage("/xing.png");
				// Ten stars are made, each with a random value from 1 to 5 passed to Sprite2 and a
				// width of one sixth of the star sheet.
				stars = new Sprite2[10];
				for (int i = 0; i < stars.length; i++)
					stars[i] = new Sprite2(this, Math.abs(random.nextInt() % 5) + 1, starImage.getWidth() / 6,
							starImage.getHeight());
			} else if (loadingStep == 35) {
				// initClogs publishes the obstacle array here, which is what the loading screen
				// waits for.
				initClogs();
			} else if (loadingStep >= 40 && obstacleSprites[13] != null) {
				// The loop ends only from step 40 on, with slot 13 present.
				loadThread = null;
			}
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// 0-3 平台, 4-5 滑行障碍, 6-8 荡绳障碍, 9-13 柱子
	private void initClogs() {
		// Slot layout: 0-3 platforms, 4-5 slides, 6-8 swings, 9-13 pillars. The collision, spawn
		// and ending code all index by these ranges.
		// Built in a local of the same name and published whole at the end: the game thread
		// rebuilds the slots between stages while paint draws them.
		Sprite[] obstacleSprites = new Sprite[14];
		// The first four platform rows, two slide rows and three swing rows are read, so each
		// level's tables need at least that many.
		for (int i = 0; i < obstacleSprites.length; i++) {
			if (i < 4) {
				obstacleSprites[i] = new Sprite(this, platforms[i][0], 0, (byte) 1, (byte) 1, (byte) 1);
				obstacleSprites[i].width = clogFrames[obstacleSprites[i].type][2];
			} else if (i < 6) {
				obstacleSprites[i] = new Sprite(this, slides[i - 4][0], slides[i - 4][2],
						(byte) slides[i - 4][3], (byte) slides[i - 4][4], (byte) slides[i - 4][5]);
			} else if (i < 9) {
				obstacleSprites[i] = new Sprite(this, swings[i - 6][0], (short) swings[i - 6][2],
						(short) swings[i - 6][3], (byte) swings[i - 6][4], (byte) swings[i - 6][5]);
				obstacleSprites[i].width = clogFrames[obstacleSprites[i].type][2];
				obstacleSprites[i].height = clogFrames[obstacleSprites[i].type][3];
				obstacleSprites[i].pivotX = swings[i - 6][6];
				obstacleSprites[i].pivotY = swings[i - 6][7];
			} else if (i < 14) {
				obstacleSprites[i] = new Sprite(this, 0, 0, (byte) 1, (byte) 0, (byte) 1);
				obstacleSprites[i].width = clogFrames[obstacleSprites[i].type][2];
				obstacleSprites[i].height = clogFrames[obstacleSprites[i].type][3];
				// Pillars are stacked from row 0 one height apart, y in units, and marked passed
				// (flags 2) so touching them stands rather than crashes.
				obstacleSprites[i].y = (i - 9) * obstacleSprites[i].height * unit;
				obstacleSprites[i].flags = 2;
			}
		}
		this.obstacleSprites = obstacleSprites;
	}

	/**
	 * The frame's offsets are added to playerX / unit and playerY, the same box the collision code
	 * tests.
	 */
	private void drawPlayer(Graphics g) {
		drawRegion(g, manImage, playerX / unit + playerFrames[playerFrame][4], playerY + playerFrames[playerFrame][5],
				playerFrames[playerFrame][2], playerFrames[playerFrame][3], playerFrames[playerFrame][0],
				playerFrames[playerFrame][1], 20);
		// Rows 5 to 11 get the wind picture, whose three rows cycle with the frame: row 7 uses
		// wind row 2.
		if (playerFrame >= 5 && playerFrame <= 11) { // 脚下的风
			drawRegion(g, windImage, playerX / unit + playerFrames[playerFrame][4] + 5,
					playerY + playerFrames[playerFrame][5], windImage.getWidth(), windImage.getHeight() / 3, 0,
					(playerFrame - 5) % 3 * windImage.getHeight() / 3, 20);
		}
	}

	/**
	 * Zero counts as positive.
	 */
	private static int sign(int i) {
		if (i >= 0)
			return 1;
		else
			return -1;
	}

	private static int abs(int i) {
		if (i < 0)
			i *= -1;
		return i;
	}

	// 竖着画6位数字, 不足的位数补空白
	private void drawNumber(Graphics graphics, Image image, boolean flag2, int digits, int value, int x, int y,
			int width, int height, int srcX, int anchor) {
		// Digits are stacked downward, one height apart, from icon column srcX. Padding uses
		// source row height, the same row the digit 0 uses, so 42 in six places draws 0, 0, 0, 0,
		// 4, 2. A value longer than digits draws nothing.
		String text = String.valueOf(value);
		int length = text.length();
		int blanks = 0;
		if (digits < length) {
			System.out.println("value的位数超出规定的bit");
			return;
		}
		for (; blanks < digits - length; blanks++) {
			drawRegion(graphics, image, x, y + blanks * height, width, height, srcX, height, anchor);
		}
		for (int t = blanks; t < digits; t++) {
			char c = text.charAt(t - blanks);
			drawRegion(graphics, image, x, y + t * height, width, height, srcX,
					(Integer.parseInt(String.valueOf(c)) + 1) * height, anchor);
		}
	}

	/**
	 * Edges that only touch count as overlapping: a box from x 0 to 10 meets one starting at 10.
	 */
	private static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 + w1 >= x2 && x2 + w2 >= x1 && y1 + h1 >= y2 && y2 + h2 >= y1;
	}

	/**
	 * Resetting frame makes each mode's first paint load its images; menuBob restarts the arrow
	 * swing.
	 */
	private void setMode(byte newMode) {
		mode = newMode;
		frame = 0;
		menuBob = 0;
	}

	/**
	 * The clip limits drawing to the w-by-h target area. The image is shifted so that source point
	 * (srcX, srcY) lands at (x, y). The clip is left set afterwards.
	 */
	private static void drawRegion(Graphics g, Image img, int x, int y, int w, int h, int srcX, int srcY,
			int anchor) {
		g.setClip(x, y, w, h);
		g.drawImage(img, x - srcX, y - srcY, anchor);
	}

	/**
	 * Fills only the 176-pixel play strip starting at x = 32.
	 */
	private void fillScreen(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(32, 0, screenWidth, screenHeight);
	}

	/**
	 * Returns null when the resource cannot be read.
	 */
	private static Image loadImage(String path) {
		Image image = null;
		try {
			image = Image.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * The player is built once from the MIDI resource and set to loop without end (loop count -1);
	 * later calls restart it. musicPlaying is set only when start succeeds.
	 */
	public final void startMusic() {
		if (player == null) {
			try {
				player = Manager.createPlayer(getClass().getResourceAsStream("/bad.mid"), "audio/midi");
				player.realize();
				player.setLoopCount(-1);
				player.start();
				musicPlaying = true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
			return;
		}
		try {
			player.start();
			musicPlaying = true;
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The player is kept after stopping so startMusic can restart it.
	 */
	public final void stopMusic() {
		if (player != null) {
			try {
				player.stop();
				musicPlaying = false;
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	private Player player;

	private int screenWidth; // 画布宽度

	private int screenHeight; // 画布高度

	private int rightEdge;

	/**
	 * Current stage, 0 the tutorial up to 3; resetGame turns 4 into the ending.
	 */
	private byte stage = 0; // 关卡

	private byte life = 3; // 生命数

	private boolean lifeLost = false;

	static int unit;

	/**
	 * Base scroll speed in units per tick, recomputed each tick from mapDepth; static, so all
	 * instances share it.
	 */
	private static int cruiseSpeed;

	/**
	 * Sideways speed in units per tick; positive moves right.
	 */
	private int jumpSpeed;

	/**
	 * Scroll speed in units per tick, added to mapDepth each tick.
	 */
	private int playerVel = cruiseSpeed;

	private int mapOffset; // 画布的坐标

	private byte mode = 0;

	private int frame; // 动画帧

	private Image loadingImage;

	private Image menuBackground;

	private Image pauseImage;

	private Image frameImage;

	private Image menuImage;

	private Image arrowsImage;

	private Image endImage;

	private Image fireImage;

	private Image helpImage;

	private Image pengImage;

	private Image backImage;

	private Image clogImage;

	private Image windImage;

	private Image manImage;

	private Image starImage;

	private Image iconImage;

	private int pengWidth;

	private int pengHeight;

	/**
	 * Starts at 10 so no hit picture shows before the first crash.
	 */
	private byte effectTimer = 10;

	private int hitX;

	private int hitY;

	private byte[] menuItems = { 6, 0, 5, 4, 17, 3 }; // 菜单选项表

	/**
	 * Tables by menuId: 0 main, 1 after game over, 2 in game, 3 to 6 submenus reached from them.
	 */
	private byte[][] menuTable = { { 6, 0, 5, 4, 17, 3 }, { 1, 4, 5, 11, 3 }, { 2, 4, 5, 11, 3 }, { 9 },
			{ 8, 7 }, { 14, 15, 16 }, { 12, 13 } };

	private byte menuId;

	private byte menuReturnId;

	private int menuIndex;

	/**
	 * Width of one item column in the menu strip and of the clip window that shows it.
	 */
	private int cursorWidth = 13;

	private byte menuBob; // 菜单晃动动画的参数

	private boolean menuBobFlag = true;

	private int delayNormal = 30;

	private int delay = delayNormal;

	private Random random = new Random();

	private Thread mainThread;

	private Thread loadThread;

	private int[] cloudX = new int[3];

	private int[] cloudY = new int[3];

	private byte[] cloudMargin = new byte[3];

	private int groundScroll;

	/**
	 * Player state: 1 airborne, 0 and 2 standing, 3 crashed, 4 while key 4 is held, 5 on a rope, 6
	 * on a slide, 7 tallying stars.
	 */
	private int gameStatusFlag = 0;

	private int playerFrame;

	private boolean nowEnding = false;

	private boolean keyDown;

	private int animStep;

	private int selectMode = 0;

	/**
	 * Sideways limits in units, 81 px here and 132 px below; beyond them mapOffset moves instead
	 * of the player.
	 */
	private int minPlayerX = 81 * unit;

	private int maxPlayerX = 132 * unit;

	private int playerX = minPlayerX;

	private int playerY = 120;

	private int hitMargin = 5;

	/**
	 * One pixel in units, used as the per-tick sideways deceleration.
	 */
	private int accel = unit;

	/**
	 * 0 plain jump, 1 second jump, 2 and 3 the moves set by keys 8 and 2.
	 */
	private byte airMove = 0;

	private byte hoverTicks;

	private byte deathTimer;

	// 主角动画帧: 图片x, 图片y, 宽, 高, 偏移x, 偏移y
	private int[][] playerFrames = { { 165, 161, 40, 38, 0, -25 }, { 165, 199, 40, 37, 0, -24 },
			{ 165, 236, 40, 39, 0, -26 }, { 164, 0, 41, 45, 0, -27 }, { 5, 145, 34, 41, 0, -26 },
			{ 131, 0, 33, 42, 0, -26 }, { 131, 4, 33, 34, 0, -24 }, { 131, 79, 33, 27, 0, -10 },
			{ 131, 106, 31, 35, 0, -16 }, { 131, 141, 33, 27, 0, -18 }, { 131, 168, 33, 34, 0, -10 },
			{ 131, 0, 33, 42, 0, -26 }, { 41, 0, 45, 44, 0, -26 }, { 47, 47, 44, 44, 0, -29 },
			{ 46, 91, 45, 44, 0, -28 }, { 46, 217, 35, 48, 0, -33 }, { 0, 0, 41, 54, 0, -24 },
			{ 4, 55, 41, 90, 0, -25 }, { 58, 135, 34, 41, 0, -25 }, { 5, 145, 34, 41, 0, -25 },
			{ 164, 0, 41, 45, 0, -27 }, { 171, 48, 34, 40, 0, -23 }, { 165, 88, 40, 34, 0, -18 },
			{ 164, 122, 41, 39, 0, -25 }, { 165, 236, 40, 39, 0, -26 }, { 164, 0, 41, 45, -3, -33 },
			{ 171, 48, 34, 40, -7, -33 }, { 128, 202, 37, 39, -21, -39 }, { 121, 241, 44, 38, -35, -38 },
			{ 86, 0, 45, 34, -39, -27 }, { 92, 34, 39, 33, -39, -16 }, { 91, 68, 40, 43, -38, -7 },
			{ 97, 111, 34, 40, -28, -3 }, { 94, 151, 37, 39, -17, 0 }, { 84, 190, 44, 40, -9, -2 },
			{ 81, 230, 40, 35, -7, -6 }, { 165, 236, 40, 39, 0, -26 }, { 164, 0, 41, 45, 0, -27 },
			{ 171, 48, 34, 40, 0, -23 }, { 128, 202, 37, 39, 0, -21 }, { 121, 241, 44, 38, 0, -21 },
			{ 86, 0, 45, 34, 0, -16 }, { 92, 34, 39, 33, -5, -13 }, { 91, 68, 40, 43, 0, -16 },
			{ 97, 111, 34, 40, 0, -16 }, { 94, 151, 37, 39, 0, -17 }, { 84, 190, 44, 40, 0, -20 },
			{ 81, 230, 40, 35, 0, -18 } };

	private int[][] backFrames;

	private int[][] clogFrames;

	private int[][] platforms;

	private int[] pillarYs;

	private int[][] slides;

	private int[][] swings;

	private int[] checkpoints;

	private Sprite2[] stars;

	private Sprite2[] tallyStars;

	private int theme;

	private int tallyCountdown;

	private int collectedCount;

	private int[] starXs;

	private int[] starYs;

	private int starIndex;

	private Sprite[] obstacleSprites;

	/**
	 * Scroll depth in units; level table rows are multiplied by unit before comparing with it.
	 */
	private int mapDepth = 0;

	private int platformIndex;

	private int pillarIndex = 5;

	private int slideIndex;

	private int swingIndex;

	private int checkpointIndex;

	private int swingDy;

	private int swingX;

	private int swingY;

	private int swingAngle;

	private byte releaseTicks;

	private int totalScore;

	private int popupValue;

	private int popupTimer;

	private int digitWidth = 12;

	private int digitHeight = 10;

	private int popupX;

	private int popupY;

	private int[][] arrowSchedule = { { 200, 300, 0, 4, 0 }, { 450, 550, 0, 1, 0 }, { 750, 850, 0, 3, 0 },
			{ 1000, 1130, 0, 2, 0 } };

	private int arrowIndex = 0;

	private Image arrowheadImage;

	private int arrowWidth;

	private int arrowHeight;

	private boolean inputReady = true;

	private boolean resumeMusic = false;

	private String url = "http://portal.example/go/game ";

	private Image lastImage;

	private static Font font;

	private boolean confirmMenu;

	private int loadingStep;

	private boolean fireHeld;

	private byte slideDir;

	private byte contact;

	/**
	 * Ticks between released tally stars, set to 15 in the constructor.
	 */
	private int showInterval;

	/**
	 * Score kept at the end of a finished stage; continue and game over fall back to it.
	 */
	private int bankedScore;

	private Image aboutImage;

	private boolean musicPlaying;
}
