/*
 * Ends a game by losing a siege: a month's end with a state before the walls, then presses that
 * fight it and close the ending, until the MIDlet exits.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Test;

import org.microemu.MIDletBridge;

/** Job 20, lost: a siege is lost below the population floor, the ending runs and the MIDlet exits. */
public class LoseTest {

	@Test
	public void losingADefenceBelowThePopulationFloorEndsTheGame() throws Exception {
		MAIN main = Phone.newGame();
		// 齐 (flag 2) stands before the walls; the month ends and shows it
		MAIN.message[10] = 2;
		// 19 is the month's last tick, so this run ends the month.
		MAIN.gtime[2] = 19;
		main.ti.run();
		assertTrue(main.ifmsg);
		assertEquals(28, MAIN.message[10]);
		// the next press fights the siege: no army, and the 22 people lose a fifth
		Phone.press(FIRE);
		assertTrue(main.die);
		// A fifth of 22 is 4 in integer arithmetic.
		assertEquals(18, MAIN.popu);
		assertEquals(2, MAIN.message[8]);

		Phone.press(FIRE);
		Phone.await(Loading.class);
		Phone.waitFor("the MIDlet to exit", () -> !(MIDletBridge.getCurrentMIDlet() instanceof WAR));
	}
}
