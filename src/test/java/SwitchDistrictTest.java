/*
 * Switches districts with GAME_A and FIRE, and checks that each switch loads that district's map,
 * buildings and cursor start.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 16: GAME_A opens the district choice; FIRE loads the chosen district's map and buildings. */
public class SwitchDistrictTest {

	@Test
	public void fireLoadsTheChosenDistrict() throws Exception {
		MAIN main = Phone.newGame();
		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.GAME_A);
		assertTrue(main.choose);
		Phone.press(Canvas.DOWN);
		Phone.press(Canvas.FIRE);
		assertFalse(main.choose);
		assertEquals(1, MAIN.Cstage);
		// Screen1.txt: three trees, the river down column 8; the cursor on tile 31,15
		assertEquals(3, MAIN.cons.length);
		assertEquals(12, MAIN.b(4));
		// Background 3 is the river's tile.
		assertEquals(3, MAIN.background[5 * 32 + 8]);
		assertEquals(496, MAIN.x);
		assertEquals(240, MAIN.y);

		Phone.key(Phone.GAME_A);
		// UP from here picks district 2.
		Phone.press(Canvas.UP);
		Phone.press(Canvas.FIRE);
		assertEquals(2, MAIN.Cstage);
		// Screen2.txt, read row by row: a tree, then the mine at tile 10,13
		assertEquals(4, MAIN.cons.length);
		assertEquals(2, MAIN.cons[1].type);
		assertEquals(10, MAIN.cons[1].x);
		assertEquals(13, MAIN.cons[1].y);
	}
}
