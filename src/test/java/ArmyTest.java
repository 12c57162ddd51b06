/*
 * Works the 军事 panel by keys, and calls rank directly. MAIN's fields are static, so each test sets
 * the counts it needs before opening the panel. Recruiting moves idlers and weapons into the army
 * and dismissing moves them back. The barracks capacity in max[1] counts only after a reload.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Job 13: 军事, recruiting and dismissing soldiers, once a 军营 stands. */
public class ArmyTest {
	MAIN main;

	@Before
	public void newGame() throws Exception {
		main = Phone.newGame();
	}

	/** Gives the state a 军营 (room for 50 soldiers) and opens 军事. */
	void barracks() throws Exception {
		Phone.own(43, 2, 5, 5);
		// The reload makes the game recount the new record, which is what sets max[1].
		Phone.reload();
		assertEquals(50, MAIN.max[1]);
		Phone.press(DOWN, 3);
		Phone.press(FIRE);
		assertTrue(main.table2);
	}

	@Test
	public void recruitAndDismiss() throws Exception {
		// Without a 军营 the panel refuses; UP 3 then returns the cursor to the first entry for
		// barracks().
		Phone.press(DOWN, 3);
		Phone.press(FIRE);
		assertEquals("需要先修建军营", main.need);
		assertFalse(main.table2);
		Phone.press(UP, 3);

		barracks();
		MAIN.wea = 30;
		MAIN.idler = 40;
		MAIN.popu = 100;
		Phone.press(FIRE);
		Phone.press(RIGHT, 20);
		// no more soldiers than weapons
		assertEquals(30, main.change);
		Phone.press(FIRE);
		// Recruiting 30 takes 30 idlers and 30 weapons and counts them out of the population: 40 -
		// 30 = 10 idle, 100 - 30 = 70 people.
		assertArrayEquals(new int[] {30, 10, 0, 70}, new int[] {MAIN.army, MAIN.idler, MAIN.wea, MAIN.popu});
		// stronger than every state now
		assertEquals(0, MAIN.armlv[3]);

		Phone.press(RIGHT);
		Phone.press(FIRE);
		// Three steps of RIGHT dismiss 6: 30 - 6 = 24 soldiers, 10 + 6 = 16 idle, 70 + 6 = 76
		// people.
		Phone.press(RIGHT, 3);
		Phone.press(FIRE);
		// the weapons come back only as far as an armory has room: none here
		assertArrayEquals(new int[] {24, 16, 0, 76}, new int[] {MAIN.army, MAIN.idler, MAIN.wea, MAIN.popu});
		// dismissing the whole army needs confirming
		Phone.press(FIRE);
		Phone.press(RIGHT, 20);
		Phone.press(FIRE);
		assertTrue(main.table4);
		Phone.press(LEFT);
		Phone.press(FIRE);
		assertEquals(0, MAIN.army);
		// The 24 dismissed soldiers join the 16 idlers: 40.
		assertEquals(40, MAIN.idler);
	}

	@Test
	public void recruitsAreBoundByTheBarracks() throws Exception {
		barracks();
		MAIN.army = 45;
		MAIN.wea = 100;
		MAIN.idler = 100;
		Phone.press(FIRE);
		Phone.press(RIGHT, 3);
		// 50 places less 45 soldiers leaves room for 5, fewer than the weapons or idlers would
		// allow.
		assertEquals(5, main.change);
	}

	@Test
	public void rankCountsWhoIsAhead() throws Exception {
		MAIN.army = 3;
		MAIN.popu = 6;
		MAIN.enemyArmy = new int[] {4, 3, 2};
		MAIN.enemyPopu = new int[] {7, 6, 5};
		main.rank();
		// 0 is first; the player's tie with 齐 goes against the player
		assertArrayEquals(new int[] {0, 1, 3, 2}, MAIN.armlv);
		assertArrayEquals(new int[] {0, 1, 3, 2}, MAIN.lv);
	}
}
