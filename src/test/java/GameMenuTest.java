/*
 * Drives the game menu on the left soft key through each entry in turn: resume, the help form and
 * its back command, save, and both answers to the exit question. The menu's selection outlives the
 * help form and the save, so each step starts where the last one left the cursor.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 18: the game menu on the left soft key: resume, help, save, and exit to the main menu. */
public class GameMenuTest {

	@Test
	public void gameMenuResumesHelpsSavesAndExits() throws Exception {
		MAIN main = Phone.newGame();
		// with the panel open the key confirms, as FIRE does: 建设 opens its list
		Phone.key(Phone.LEFT_SOFT);
		assertFalse(main.gameMenu);
		assertTrue(main.table2);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.LEFT_SOFT);
		assertTrue(main.gameMenu);
		Phone.press(FIRE);
		assertFalse(main.gameMenu);

		Phone.key(Phone.LEFT_SOFT);
		Phone.press(DOWN);
		Phone.press(FIRE);
		Form help = Phone.await(Form.class);
		assertSame(GM.war.f, help);
		// back2 is the help form's command back to the game; the form reference is dropped on
		// return.
		Phone.display().commandAction(GM.war.back2, help);
		assertSame(main, Phone.await(MAIN.class));
		assertNull(GM.war.f);

		// the menu is still open on 游戏帮助
		assertTrue(main.gameMenu);
		Phone.press(DOWN);
		Phone.press(FIRE);
		assertFalse(main.gameMenu);
		assertTrue(new SA().hasSave());

		// exit asks first: no keeps the game, yes leaves for the main menu
		Phone.key(Phone.LEFT_SOFT);
		// UP from the first entry wraps to exit.
		Phone.press(UP);
		Phone.press(FIRE);
		assertTrue(main.out);
		Phone.press(FIRE);
		assertFalse(main.gameMenu);
		assertSame(main, Phone.current());
		Phone.key(Phone.LEFT_SOFT);
		Phone.press(UP);
		Phone.press(FIRE);
		// LEFT answers yes, and the game's map data is released.
		Phone.press(LEFT);
		Phone.press(FIRE);
		assertSame(WAR.gm, Phone.await(GM.class));
		assertNull(MAIN.bd);
		assertNotNull(GM.gmenu);
	}
}
