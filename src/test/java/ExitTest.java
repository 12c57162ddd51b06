/*
 * Walks from the logo to the main menu, selects its last entry by wrapping UP from the first, and
 * waits for the MIDlet to go.
 */
import static javax.microedition.lcdui.Canvas.*;

import org.junit.Test;

import org.microemu.MIDletBridge;

/** Job 6: the main menu's last entry shows the thanks screen, then the MIDlet is destroyed. */
public class ExitTest {

	@Test
	public void exitEntryEndsTheMIDlet() throws Exception {
		Phone.start();
		Phone.menu();
		Phone.press(UP);
		Phone.menu();
		Phone.press(FIRE);
		Phone.await(Loading.class);
		Phone.waitFor("the MIDlet to exit", () -> !(MIDletBridge.getCurrentMIDlet() instanceof WAR));
	}
}
