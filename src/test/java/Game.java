import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the real SlidingMidlet in MicroEmulator, headless, once per JVM, and plays it through
 * the keys the emulator delivers. Private fields are read where the blank art shows nothing else.
 */
final class Game {

	static SlidingCanvas canvas;

	/** What the emulator reported, such as the URLs the MIDlet asks the device to open. */
	static final List<String> messages = new CopyOnWriteArrayList<String>();

	static void start() {
		// canvas doubles as the started-once flag. Every test in the JVM shares this one MIDlet,
		// so each test begins where the last one left it.
		if (canvas == null) {
			// The listener is added before the emulator starts, so no message is missed.
			Message.addListener((level, title, text, thrown) -> messages.add(text));
			// The emulator runs on its own thread, leaving this one free to poll.
			new Thread(() -> Headless.main(
					new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "SlidingMidlet" }))
					.start();
			// the MIDlet's own startApp registers its Display; asking for it earlier would make another
			waitFor("the canvas", () -> SlidingMidlet.instance != null && display() != null
					&& display().getCurrent() instanceof SlidingCanvas);
			canvas = (SlidingCanvas) display().getCurrent();
			waitFor("the main menu", () -> num("mode") == 1);
		}
	}

	/** Starts a new game from the main menu and waits until stage 0 plays. */
	static void newGame() {
		start();
		press(-5);
		waitFor("play", () -> num("mode") == 3);
	}

	static Object get(String name) {
		try {
			// Call start() first: while canvas is null, reading an instance field throws
			// NullPointerException.
			return field(name).get(canvas);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static int num(String name) {
		// This works for byte, short, int and long fields; boolean fields must go through get.
		return ((Number) get(name)).intValue();
	}

	static void set(String name, Object value) {
		try {
			// The boxed value must fit the field's type: life takes a Byte, and an Integer put
			// into a byte field throws IllegalArgumentException.
			field(name).set(canvas, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(String name) {
		try {
			// Only fields declared in SlidingCanvas itself are found, not inherited ones.
			Field f = SlidingCanvas.class.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The map depth in pixels. */
	static int depth() {
		// Integer division drops the fraction of a pixel.
		return num("mapDepth") / SlidingCanvas.unit;
	}

	/** The runner's feet above the playfield's left edge, in pixels; the ground is at 81. */
	static int height() {
		return (num("playerX") + num("mapOffset")) / SlidingCanvas.unit;
	}

	static void waitForQuit() {
		// The wait ends once the emulator no longer holds a context for the MIDlet.
		waitFor("the quit", () -> MIDletBridge.getMIDletContext(SlidingMidlet.instance) == null);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(SlidingMidlet.instance).getDisplayAccess();
	}

	static void press(int key) {
		// With 50 ms held and 50 ms after release, a check made right after press sees the key's
		// effect.
		hold(key, 50);
	}

	static void hold(int key, long millis) {
		DisplayAccess display = display();
		display.keyPressed(key);
		sleep(millis);
		display.keyReleased(key);
		sleep(50);
	}

	/** Moves the menu cursor to the given item, a round of the menu at most, and chooses it. */
	static void select(int index) {
		// Six presses go round the six-item main menu; a shorter menu comes round sooner.
		for (int i = 0; i < 6 && num("menuIndex") != index; i++)
			press(-1);
		assertEquals(index, num("menuIndex"));
		press(-5);
	}

	/** Presses select once the map depth reaches the given row. */
	static void jumpAt(int row) {
		// The press comes on the first poll at or past the row.
		waitFor("depth " + row, () -> depth() >= row);
		press(-5);
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// Each wait has 30 s. Polling every 3 ms catches short states such as a crash.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			sleep(3);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
