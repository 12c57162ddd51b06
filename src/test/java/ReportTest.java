/*
 * Opens 查看 from the first menu and scrolls its pages with DOWN and UP; the soft key closes it.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 15: 查看, the status pages, scrolled between 0 and 75. */
public class ReportTest {

	@Test
	public void reportScrollsWithinItsPages() throws Exception {
		MAIN main = Phone.newGame();
		Phone.press(DOWN, 5);
		Phone.press(FIRE);
		assertTrue(main.table2);
		assertEquals(5, main.select1);
		Phone.press(DOWN, 6);
		// Steps are 15: six presses of DOWN would reach 90 but stop at 75; two of UP give 45, and
		// four more stop at 0.
		assertEquals(75, main.scroll);
		Phone.press(UP, 2);
		assertEquals(45, main.scroll);
		Phone.press(UP, 4);
		assertEquals(0, main.scroll);
		Phone.key(Phone.RIGHT_SOFT);
		assertFalse(main.table2);
	}
}
