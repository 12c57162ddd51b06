/*
 * Checks the save record both ways. The first test saves through the game menu, spoils a value,
 * leaves for the main menu and loads from there. The second writes a distinct value into every
 * saved field and reloads through Phone.reload. Wide, negative and out-of-range values make any
 * field read back at the wrong width or place show up.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 19: a game saved through the game menu comes back from the main menu's load. */
public class LoadGameTest {

	@Test
	public void savedGameComesBackFromTheMainMenu() throws Exception {
		MAIN saved = Phone.newGame();
		Phone.key(Phone.RIGHT_SOFT);
		MAIN.gold = 4321;
		MAIN.gtime[0] = 3;
		MAIN.friend[1] = 77;
		// The cursor moves off its start, a place the load does not keep.
		Phone.press(RIGHT);
		Phone.key(Phone.LEFT_SOFT);
		Phone.press(DOWN, 2);
		Phone.press(FIRE);
		// Spoiled after the save, so 4321 can only come from the record.
		MAIN.gold = 0;
		Phone.key(Phone.LEFT_SOFT);
		Phone.press(UP);
		Phone.press(FIRE);
		Phone.press(LEFT);
		Phone.press(FIRE);
		// Entry 1 of the main menu is the load.
		Phone.menu();
		Phone.press(DOWN);
		Phone.menu();
		Phone.press(FIRE);
		Phone.await(Loading.class);
		MAIN loaded = Phone.await(MAIN.class);
		// The loaded game's clock is stopped and it becomes Phone's game, as newGame leaves things
		// for later tests.
		loaded.timer.cancel();
		Phone.game = loaded;
		assertNotSame(saved, loaded);
		assertEquals(4321, MAIN.gold);
		assertEquals(3, MAIN.gtime[0]);
		assertEquals(77, MAIN.friend[1]);
		assertEquals(501209015, MAIN.bd[0]);
		assertEquals(11, MAIN.Bnum);
		assertArrayEquals(new int[] {4, 3, 4}, MAIN.areaBnum);
		assertTrue(MAIN.road[0][13 * 32 + 2]);
		assertTrue(MAIN.river[8]);
		assertEquals(4, MAIN.cons.length);
		// the cursor starts where a new game's does
		assertEquals(224, MAIN.x);
	}

	@Test
	public void everyFieldOfTheRecordRoundTrips() throws Exception {
		Phone.newGame();
		for (int i = 0; i < 30; i++)
			Phone.own(11, i % 3, i, 30);
		// Changes the low digits of one record, which Phone.own leaves at zero.
		MAIN.bd[20] += 7;
		for (int k = 0; k < 3 * 1024; k += 7)
			MAIN.road[k % 3][k / 3] = true;
		for (int k = 0; k < 1024; k += 5)
			MAIN.river[k] = true;
		MAIN.gold = 123456789;
		MAIN.wood = 2;
		MAIN.coat = 3;
		MAIN.food = 70000;
		MAIN.popu = 5;
		MAIN.idler = 6;
		MAIN.army = 7;
		MAIN.sufferpopu = new int[] {8, 9};
		MAIN.iron = 10;
		MAIN.wea = 11;
		MAIN.ocoat = 12;
		MAIN.gtime = new int[] {300, 11, 7};
		MAIN.rate = 40;
		// 123456789 needs more than two bytes, and 200 lies above the 100 that relief lifts morale
		// to.
		MAIN.morale = 200;
		MAIN.friend = new int[] {13, 14, 15};
		MAIN.ally = new int[] {1, 2, 0};
		MAIN.enemyGive = new int[] {1, 2, 3, 4, 5, 6};
		MAIN.enemyPopu = new int[] {100000, 16, 17};
		MAIN.enemyArmy = new int[] {18, 19, -20};
		for (int k = 0; k < 17; k++)
			MAIN.message[k] = k * 1000 + 1;
		int[] bd = MAIN.bd.clone();
		byte[] area = MAIN.area.clone();
		boolean[][] road = {MAIN.road[0].clone(), MAIN.road[1].clone(), MAIN.road[2].clone()};
		boolean[] river = MAIN.river.clone();
		int[] message = MAIN.message.clone();
		int Bnum = MAIN.Bnum;
		int[] areaBnum = MAIN.areaBnum.clone();

		Phone.reload();
		// the clock's first tick has run since
		assertArrayEquals(new int[] {300, 11, 8}, MAIN.gtime);
		assertArrayEquals(bd, MAIN.bd);
		assertArrayEquals(area, MAIN.area);
		assertEquals(Bnum, MAIN.Bnum);
		assertArrayEquals(areaBnum, MAIN.areaBnum);
		for (int s = 0; s < 3; s++)
			assertArrayEquals(road[s], MAIN.road[s]);
		assertArrayEquals(river, MAIN.river);
		assertArrayEquals(new int[] {123456789, 2, 3, 70000, 5, 6, 7, 8, 9, 10, 11, 12},
				new int[] {MAIN.gold, MAIN.wood, MAIN.coat, MAIN.food, MAIN.popu, MAIN.idler, MAIN.army,
						MAIN.sufferpopu[0], MAIN.sufferpopu[1], MAIN.iron, MAIN.wea, MAIN.ocoat});
		assertEquals(40, MAIN.rate);
		assertEquals(200, MAIN.morale);
		assertArrayEquals(new int[] {13, 14, 15}, MAIN.friend);
		assertArrayEquals(new int[] {1, 2, 0}, MAIN.ally);
		assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, MAIN.enemyGive);
		assertArrayEquals(new int[] {100000, 16, 17}, MAIN.enemyPopu);
		assertArrayEquals(new int[] {18, 19, -20}, MAIN.enemyArmy);
		assertArrayEquals(message, MAIN.message);
	}
}
