/*
 * MIDlet entry point: the constructor publishes itself in a static field for quitApp, and startApp
 * creates the game canvas on its first call only and shows it on every call.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class SlidingMidlet extends MIDlet {

	public SlidingMidlet() {
		instance = this;
	}

	protected final void startApp() throws MIDletStateChangeException {
		if (canvas == null) {
			canvas = new SlidingCanvas();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}

	// 退出程序
	public static void quitApp() throws MIDletStateChangeException {
		// destroyApp is run first because a MIDlet that calls notifyDestroyed itself is not sent
		// destroyApp by the system.
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	static SlidingMidlet instance;

	private SlidingCanvas canvas;
}
