/*
 * Starts the MIDlet and waits through the Loading screen to the main menu, which WAR holds in gm
 * once ld has been dropped.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the logo steps run, then hand over to the main menu. */
public class LaunchTest {

	@Test
	public void logoHandsOverToTheMainMenu() throws Exception {
		Phone.start();
		Phone.await(Loading.class);
		GM menu = Phone.await(GM.class);
		assertSame(WAR.gm, menu);
		assertNull(WAR.ld);
	}
}
