/*
 * Drives the main menu, started once for the whole class. Its five entries wrap, a move starts a
 * slide that GMove carries on, and keys wait until GM.pause marks the panel settled. select steps
 * DOWN one settled move at a time.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 3, 5 and 19: the main menu's selection and slide, the help and about forms, and a load with
 * no saved game.
 */
public class MainMenuTest {
	/**
	 * Shared by the tests, each of which leaves the menu settled for the next.
	 */
	static GM gm;

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		gm = Phone.menu();
	}

	/** Moves the selection to entry i, letting the panel settle after each step. */
	static void select(int i) throws Exception {
		while (GM.i != i) {
			Phone.press(DOWN);
			Phone.menu();
		}
	}

	@Test
	public void selectionWrapsAndKeysWaitForTheSlideToSettle() throws Exception {
		select(0);
		// the slide is driven by hand from here: GMove is GM's own timer task
		gm.mytimer.cancel();
		Phone.press(UP);
		// UP from entry 0 wraps to 4 and starts the slide, with x at -40.
		assertEquals(4, GM.i);
		assertFalse(GM.pause);
		assertEquals(-40, GM.x);
		Phone.press(DOWN);
		// A key pressed during the slide is ignored.
		assertEquals(4, GM.i);
		int ticks = 0;
		for (; !GM.pause; ticks++)
			gm.move.run();
		assertEquals(41, ticks);
		assertEquals(40, GM.x);
		Phone.press(DOWN);
		assertEquals(0, GM.i);
		// A fresh timer and task put the menu back as it was, ticking every 2 ms, for the tests
		// that follow.
		gm.mytimer = new java.util.Timer();
		gm.move = new GMove(gm);
		gm.mytimer.schedule(gm.move, 0, 2);
		Phone.menu();
	}

	@Test
	public void helpAndAboutFormsReturnToTheMenu() throws Exception {
		select(2);
		Phone.press(FIRE);
		Form help = Phone.await(Form.class);
		assertEquals("帮助", help.getTitle());
		assertSame(GM.war.f, help);
		// the menu ignores its keys while a form is set
		gm.keyPressed(gm.getKeyCode(FIRE));
		assertSame(help, GM.war.f);
		Phone.display().commandAction(GM.war.back1, help);
		Phone.await(GM.class);
		assertNull(GM.war.f);

		select(3);
		Phone.press(FIRE);
		Form about = Phone.await(Form.class);
		assertEquals("关于", about.getTitle());
		Phone.display().commandAction(GM.war.back1, about);
		Phone.menu();
	}

	@Test
	public void loadWithoutASavedGameLeavesTheMenu() throws Exception {
		select(1);
		Phone.press(FIRE);
		// Gives the menu time to leave, which it must not do.
		Thread.sleep(300);
		assertSame(gm, Phone.current());
		assertNull(GM.main);
	}
}
