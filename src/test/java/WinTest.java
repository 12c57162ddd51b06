/*
 * Starts a new game with its statics set so that one attack can win, sends troops by key presses,
 * and checks the win flag and gold; it then confirms, passes the Loading screen and waits until
 * the current MIDlet is no longer a WAR.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Test;

import org.microemu.MIDletBridge;

/** Job 20, won: the last enemy army falls, the ending runs and the MIDlet exits. */
public class WinTest {

	@Test
	public void conqueringTheLastStateEndsTheGame() throws Exception {
		MAIN main = Phone.newGame();
		MAIN.gtime[0] = 7;
		MAIN.army = 100;
		MAIN.food = 2000;
		MAIN.enemyArmy[0] = MAIN.enemyArmy[1] = 0;
		// 燕 with 5 people and 2 soldiers
		Phone.press(DOWN, 4);
		Phone.press(FIRE);
		Phone.press(RIGHT, 2);
		Phone.press(FIRE);
		Phone.press(RIGHT, 2);
		Phone.press(FIRE);
		Phone.press(RIGHT, 25);
		Phone.press(FIRE);
		Phone.press(LEFT);
		Phone.press(FIRE);
		assertTrue(main.win);
		assertEquals(11000 - 500, MAIN.gold);

		Phone.press(FIRE);
		Phone.await(Loading.class);
		Phone.waitFor("the MIDlet to exit", () -> !(MIDletBridge.getCurrentMIDlet() instanceof WAR));
	}
}
