/*
 * Upgrades the palace twice through entry 6 of the build list, checking the cost, the changed
 * record and base image, and the two-page message after each step.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 9: the palace grows from 村庄 (50) to 城镇 (51) and to 皇宫 (52) through the build list. */
public class PalaceTest {

	@Test
	public void palaceUpgradesTwiceWithItsMessages() throws Exception {
		MAIN main = Phone.newGame();
		// Type 41 meets the upgrade's market prerequisite.
		Phone.own(41, 2, 5, 5);
		MAIN.idler = 30;
		Image village = MAIN.base;
		// entry 6 of district 0's list: 城镇, or 皇宫 once the town stands
		Phone.choose(6);
		// Type 51, still on tile 12,9, and all 30 idlers are taken.
		assertEquals(511209045, MAIN.bd[0]);
		assertEquals(0, MAIN.idler);
		assertEquals(1000 - 500, MAIN.gold);
		assertEquals(800 - 350, MAIN.wood);
		assertNotSame(village, MAIN.base);
		assertEquals("城镇已经建好，你的国家", main.msg);
		Phone.press(FIRE);
		assertEquals("人口越来越多了。", main.msg);
		Phone.press(FIRE);
		assertFalse(main.ifmsg);

		Phone.own(40, 2, 10, 5);
		Phone.own(44, 2, 15, 5);
		MAIN.idler = 55;
		MAIN.gold = 1500;
		MAIN.wood = 850;
		Phone.key(Phone.RIGHT_SOFT);
		Phone.choose(6);
		// The gold and wood given are spent down to zero.
		assertEquals(52, MAIN.b(0));
		assertEquals(100, MAIN.c(0));
		assertEquals(0, MAIN.gold);
		assertEquals(0, MAIN.wood);
		assertEquals("皇宫是国家的重要标志，", main.msg);
		Phone.press(FIRE);
		assertEquals("同时巩固了你的统治。", main.msg);
	}
}
