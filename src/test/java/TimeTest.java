/*
 * Lets game time pass by running the TI task through Phone.tick, or calls checkcalamity directly,
 * and checks the state. A month is 20 ticks in gtime[2] and a year is 12 months in gtime[1].
 * checkcalamity(false) marks a coming calamity in sufferpopu and message, and checkcalamity(true)
 * strikes. Msg shows a message whose count is message[k] / 100, as the 万 case shows.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Job 17: the game clock, TI, with what lands each month, quarter and year, and the calamities. */
public class TimeTest {
	MAIN main;

	@Before
	public void newGame() throws Exception {
		main = Phone.newGame();
		// Closes the first menu.
		Phone.key(Phone.RIGHT_SOFT);
	}

	@Test
	public void monthsAndYearsPass() throws Exception {
		MAIN.gtime[2] = 0;
		Phone.tick(20);
		// Twenty ticks from 0 end the month: month index 0 becomes 1, and the tick count starts
		// again.
		assertArrayEquals(new int[] {0, 1, 0}, MAIN.gtime);
		assertEquals("二月    冬", MAIN.month);
		// the village grows by 2 a month and pays 4 gold
		assertEquals(22, MAIN.popu);
		// The 2 newcomers are idle: 5 + 2 = 7.
		assertEquals(7, MAIN.idler);
		assertEquals(1004, MAIN.gold);
		// the stores keep what the game started with
		assertEquals(350, MAIN.food);

		MAIN.gtime[1] = 11;
		MAIN.gtime[2] = 19;
		Phone.tick(1);
		// The twelfth month's end rolls into a new year.
		assertArrayEquals(new int[] {1, 0, 0}, MAIN.gtime);
		assertEquals("一月    冬", MAIN.month);
	}

	@Test
	public void quarterAndYearEndBringProductionUpToTheStores() throws Exception {
		// a farm by the river with its 2 workers
		Phone.own(10, 1, 9, 20);
		// The low digits hold the worker count, read back by c.
		MAIN.bd[MAIN.Bnum - 1] += 2;
		// a full smelter: 20 weapons a quarter and room for 120 iron
		Phone.own(34, 2, 20, 20);
		MAIN.bd[MAIN.Bnum - 1] += 20;
		// a full armory: room for 100 weapons
		Phone.own(21, 2, 24, 20);
		MAIN.bd[MAIN.Bnum - 1] += 4;
		MAIN.iron = 100;
		// The reload counts the new records into the capacities in max.
		Phone.reload();
		assertEquals(120, MAIN.max[6]);
		assertEquals(100, MAIN.max[5]);

		// the quarter: the mines beside the road fill the iron store, which makes 6 weapons
		MAIN.gtime[1] = 1;
		MAIN.gtime[2] = 19;
		Phone.tick(1);
		assertEquals(0, MAIN.iron);
		assertEquals(6, MAIN.wea);

		// the year's end: the harvest, 80 and a fifth more beside the river
		MAIN.food = 500;
		MAIN.gtime[1] = 11;
		MAIN.gtime[2] = 19;
		Phone.tick(1);
		// 80 + 80 / 5 = 96, added to the 500.
		assertEquals(596, MAIN.food);
	}

	@Test
	public void famineWarnsThenKills() throws Exception {
		MAIN.gtime[0] = 4;
		MAIN.popu = 50;
		MAIN.idler = 10;
		main.checkcalamity(false);
		assertEquals(10, MAIN.sufferpopu[0]);
		// 1015 carries the 10 hungry as 1015 / 100.
		assertEquals(1015, MAIN.message[12]);
		main.checkcalamity(true);
		// 10 hungry of 50: two tenths die
		assertEquals(40, MAIN.popu);
		// All 10 deaths come from the idlers.
		assertEquals(0, MAIN.idler);
		assertEquals(98, MAIN.morale);
		main.Msg(12);
		assertEquals("发生饥荒!造成10", main.msg);
		Phone.press(FIRE);
		assertEquals("人口死亡，民心值下降", main.msg);
		assertEquals(0, MAIN.message[12]);

		// counts of ten thousand and more show in 万 with two decimals
		MAIN.message[12] = 120500 * 100 + 22;
		main.Msg(12);
		assertEquals("发生饥荒!造成12.05万", main.msg);
	}

	@Test
	public void famineTakesWorkersFromTheLastBuildingsOnlyAsFarAsTheTollGoes() throws Exception {
		// three farms of 2 workers each
		for (int x = 5; x < 11; x += 2) {
			Phone.own(10, 1, x, 5);
			MAIN.bd[MAIN.Bnum - 1] += 2;
		}
		int farms = MAIN.Bnum;
		MAIN.gtime[0] = 4;
		MAIN.popu = 50;
		MAIN.idler = 10;
		main.checkcalamity(false);
		// by the time the famine strikes, only 7 of them are idle
		MAIN.idler = 7;
		main.checkcalamity(true);
		// a toll of 10: the 7 idlers, then 3 workers, the last farm's 2 and one of the next
		assertEquals(40, MAIN.popu);
		assertEquals(0, MAIN.idler);
		// The last farm, left with no workers, is removed.
		assertEquals(farms - 1, MAIN.Bnum);
		assertEquals(1, MAIN.c(farms - 2));
		assertEquals(2, MAIN.c(farms - 3));
	}

	@Test
	public void idlersPastTheHousesLowerTheOutput() throws Exception {
		MAIN.popu = 100;
		MAIN.idler = 30;
		main.checkcalamity(false);
		assertEquals(12, MAIN.message[14]);
		main.checkcalamity(true);
		assertEquals(22, MAIN.message[14]);
		// 15 idlers over the village's 15 places, of 100 people
		assertEquals(9, MAIN.IER);
	}

	@Test
	public void winterWithoutClothesKillsTheUnhoused() throws Exception {
		MAIN.gtime[0] = 4;
		MAIN.popu = 1000;
		MAIN.idler = 20;
		main.checkcalamity(false);
		// 20 idlers against 15 places leaves 5 unhoused.
		assertEquals(512, MAIN.message[16]);
		assertEquals(5, MAIN.sufferpopu[1]);
		main.checkcalamity(true);
		assertEquals(15, MAIN.idler);
		assertEquals(995, MAIN.popu);
		// Morale falls by one for every five dead: 5 / 5 = 1 here, and 25 / 5 = 5 below.
		assertEquals(99, MAIN.morale);
		main.Msg(16);
		assertEquals("人民没有得到足够的", main.msg);
		Phone.press(FIRE);
		assertEquals("衣物过冬，导致整个", main.msg);
		Phone.press(FIRE);
		assertEquals("冬天冻死了5人", main.msg);
		Phone.press(FIRE);
		assertFalse(main.ifmsg);

		// 25 unhoused of 40 idlers: all 25 die, not only the 15 that would be left after them
		MAIN.idler = 40;
		main.checkcalamity(false);
		assertEquals(25, MAIN.sufferpopu[1]);
		main.checkcalamity(true);
		assertEquals(15, MAIN.idler);
		assertEquals(970, MAIN.popu);
		assertEquals(94, MAIN.morale);
	}

	@Test
	public void unfriendlyStatesThreatenThenBesiege() throws Exception {
		MAIN.gtime = new int[] {6, 11, 19};
		MAIN.friend = new int[] {0, 0, 0};
		Phone.tick(1);
		// all three mean war (flags 1, 2, 4): a message each, moving its flag to the tens
		assertEquals(1 + 9 + 2 + 4, MAIN.message[9]);
		Phone.press(FIRE);
		Phone.press(FIRE);
		assertEquals(70, MAIN.message[9]);
		Phone.press(FIRE);
		assertFalse(main.ifmsg);

		// two months on they stand before the walls; the next press fights 赵
		MAIN.gtime[1] = 1;
		MAIN.gtime[2] = 19;
		Phone.tick(1);
		assertEquals(618, MAIN.message[10]);
		Phone.press(FIRE);
		// 齐 and 燕 still to come; 赵 won, and takes tribute
		assertEquals(6, MAIN.message[10]);
		assertEquals(3, MAIN.enemyGive[3]);
		assertEquals(0, MAIN.army);
	}
}
