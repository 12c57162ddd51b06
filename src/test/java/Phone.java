/*
 * Runs the WAR MIDlet in a headless MicroEmulator inside the JVM and drives it as a player would.
 * Keys go on the emulator's event queue, and sync waits until that queue has run them, so each
 * press's effects can be seen before the next assertion. The system class loader makes the
 * emulator load the same MAIN and GM classes whose static fields the tests read. The first newGame
 * starts the MIDlet, and later ones reset the same game; its clock is always stopped, so time
 * passes only through tick.
 */
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet WAR in MicroEmulator, headless, as the phone does, and works its screens by
 * keys put on the emulator's event queue, as a player does.
 */
final class Phone {
	/**
	 * -6 and -7 are the key codes the emulator gives the left and right soft keys; GAME_A is the
	 * digit key 1.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, GAME_A = '1';

	/** What the program printed to System.err: the emulator prints there what a key or paint threw. */
	static final StringBuffer errors = new StringBuffer();

	static MAIN game;

	static void start() {
		// Every byte still reaches the real stream as well.
		final PrintStream err = System.err;
		System.setErr(new PrintStream(new OutputStream() {
			public void write(int b) {
				errors.append((char) b);
				err.write(b);
			}
		}, true));
		System.setProperty("java.awt.headless", "true");
		// Record stores are kept in memory, so saves last only as long as the JVM.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "WAR"});
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display() == null ? null : display().getCurrent();
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 30 seconds.
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(20))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("waited in vain for " + what);
	}

	/** Waits until a screen of that type is the current one. */
	static <T> T await(Class<T> type) throws InterruptedException {
		waitFor(type.getSimpleName(), () -> type.isInstance(current()));
		return type.cast(current());
	}

	/** Lets every event queued so far run, the paint after a key included. */
	static void sync() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially queues behind the events already waiting, so its countdown marks them all
		// as run.
		display().getDisplay().callSerially(done::countDown);
		boolean ran = done.await(10, TimeUnit.SECONDS);
		// The errors buffer is never emptied, so any output since start fails this sync and every
		// later one.
		if (errors.length() > 0)
			throw new AssertionError("the program threw: " + errors);
		if (!ran)
			throw new AssertionError("event queue stuck");
	}

	static void key(int keyCode) throws InterruptedException {
		display().keyPressed(keyCode);
		sync();
	}

	/** Presses the key of a game action (Canvas.UP, FIRE, ...) on the current canvas. */
	static void press(int action) throws InterruptedException {
		// Throws a ClassCastException if the current screen is a Form.
		key(((Canvas) current()).getKeyCode(action));
	}

	static void press(int action, int times) throws InterruptedException {
		for (int i = 0; i < times; i++)
			press(action);
	}

	/** Chooses entry n of the current district's build list, from the game's first menu. */
	static void choose(int n) throws InterruptedException {
		press(Canvas.FIRE);
		press(Canvas.DOWN, n);
		press(Canvas.FIRE);
	}

	/** Waits for the main menu's panel to settle, when it takes keys again. */
	static GM menu() throws InterruptedException {
		GM gm = await(GM.class);
		waitFor("the menu panel to settle", () -> GM.pause);
		return gm;
	}

	/**
	 * Starts the MIDlet and a new game from the main menu, or in a JVM that has one already, sets
	 * that game up anew as the loading screen does; then stops the game clock, so that the test lets
	 * time pass by running the game's own TI task.
	 */
	static MAIN newGame() throws InterruptedException {
		if (game == null) {
			start();
			menu();
			press(Canvas.FIRE);
			// A new game starts with gtime[2] at 0.
			stopClock(await(MAIN.class), 0);
		} else {
			setUp(true);
		}
		sync();
		return game;
	}

	/**
	 * The game's clock ticks once at once, then every second: this waits for that first tick, which
	 * moves gtime[2] on from what the set-up left, then stops the clock.
	 */
	static void stopClock(MAIN main, int tick) throws InterruptedException {
		game = main;
		waitFor("the clock's first tick", () -> MAIN.gtime[2] != tick);
		game.timer.cancel();
	}

	/** Runs the game's set-up on the event thread, as the loading screens do, and stops its clock. */
	static void setUp(boolean newGame) throws InterruptedException {
		// A load keeps the record's tick count, which reload has just saved from the current
		// state.
		int tick = newGame ? 0 : MAIN.gtime[2];
		display().getDisplay().callSerially(() -> game.startGame(newGame));
		sync();
		stopClock(game, tick);
	}

	/**
	 * Saves the game through its own save and loads it back, as the main menu's load does, so that
	 * what the test set is counted in by the game's own checks.
	 */
	static void reload() throws InterruptedException {
		new SA().save();
		setUp(false);
	}

	/** Lets n seconds of game time pass: runs the game's TI task n times, on the event thread. */
	static void tick(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			display().getDisplay().callSerially(game.ti);
			sync();
		}
	}

	/** Adds a building record of that type (bd[i] / 10000000) to a district, on tile tx, ty. */
	static void own(int type, int district, int tx, int ty) {
		MAIN.bd[MAIN.Bnum] = type * 10000000 + tx * 100000 + ty * 1000;
		// Bnum is used and then advanced; districts are stored one-based.
		MAIN.area[MAIN.Bnum++] = (byte) (district + 1);
		MAIN.areaBnum[district]++;
	}
}
