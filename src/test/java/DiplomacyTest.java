/*
 * Plays 外交 by keys: diplomacy walks the panel to a nation and an action, confirm sets the amount
 * and answers the yes/no table, and the outcome is read from the static state and the message
 * shown. Siege defence is called directly through defence. Setting gtime[0] to 7 passes the year
 * gate that a new game fails. In the assertions, enemyGive[0] to [2] are years owed to the player
 * by 赵, 齐 and 燕, and enemyGive[3] to [5] years the player owes them.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Job 14: 外交, gifts, alliances and war with 赵 (0), 齐 (1) and 燕 (2). */
public class DiplomacyTest {
	MAIN main;

	@Before
	public void newGame() throws Exception {
		main = Phone.newGame();
	}

	/** Opens 外交 for a nation and an action (0 gift, 1 alliance, 2 attack). */
	void diplomacy(int nation, int action) throws Exception {
		// A message left by an earlier confirm may have closed the panel; the soft key opens it
		// again.
		if (!MAIN.table1)
			Phone.key(Phone.RIGHT_SOFT);
		Phone.press(DOWN, 4);
		Phone.press(FIRE);
		Phone.press(RIGHT, nation);
		Phone.press(FIRE);
		Phone.press(RIGHT, action);
		Phone.press(FIRE);
		assertTrue(main.give);
	}

	/** Confirms the offer with amount steps of RIGHT. */
	void confirm(int steps) throws Exception {
		Phone.press(RIGHT, steps);
		Phone.press(FIRE);
		assertTrue(main.table4);
		// LEFT picks yes on the table4 question.
		Phone.press(LEFT);
		Phone.press(FIRE);
		assertTrue(main.ifmsg);
	}

	@Test
	public void beforeYear8TheDiplomacyPanelStaysShut() throws Exception {
		Phone.press(DOWN, 4);
		Phone.press(FIRE);
		assertFalse(main.table2);
		assertEquals("游戏开始8年", main.prompt);
		assertEquals("后才可外交", main.need);
	}

	@Test
	public void giftRaisesFriendship() throws Exception {
		MAIN.gtime[0] = 7;
		MAIN.friend[0] = 50;
		diplomacy(0, 0);
		confirm(1);
		// One step of RIGHT is 200 gold: 1000 - 200 = 800, and friendship rises by 2.
		assertEquals(800, MAIN.gold);
		assertEquals(52, MAIN.friend[0]);
		assertEquals("您馈赠了200黄金给赵国", main.msg);
	}

	@Test
	public void allianceIsMadeWithAFriendAndRefusedByAnother() throws Exception {
		MAIN.gtime[0] = 7;
		MAIN.gold = 5000;
		MAIN.friend[0] = 50;
		diplomacy(0, 1);
		confirm(0);
		assertEquals("赵国拒绝与您同盟", main.msg);
		// A refusal costs 2 friendship and no gold; at 100 friendship 齐 accepts, for 1000 of the
		// 5000 gold.
		assertEquals(48, MAIN.friend[0]);
		assertEquals(0, MAIN.ally[0]);
		assertEquals(5000, MAIN.gold);

		Phone.press(FIRE);
		MAIN.friend[1] = 100;
		diplomacy(1, 1);
		confirm(0);
		assertEquals("与齐国达成5年同盟协议", main.msg);
		assertEquals(5, MAIN.ally[1]);
		assertEquals(4000, MAIN.gold);
	}

	@Test
	public void attackWinsTributeOrLosesTheArmy() throws Exception {
		MAIN.gtime[0] = 7;
		MAIN.army = 100;
		MAIN.food = 2000;
		MAIN.enemyArmy[0] = 40;
		MAIN.enemyPopu[0] = 700;
		MAIN.ally[0] = 5;
		diplomacy(0, 2);
		confirm(25);
		// the losses shrink with the odds: 41 / (101 / 41 + 1)
		assertEquals(87, MAIN.army);
		assertArrayEquals(new int[] {400, 160}, new int[] {MAIN.enemyPopu[0], MAIN.enemyArmy[0]});
		assertEquals(3, MAIN.enemyGive[0]);
		assertEquals(500, MAIN.gold);
		assertEquals(1000, MAIN.food);
		// attacking an ally breaks the alliance and costs 10 friendship with all three
		assertEquals(0, MAIN.ally[0]);
		assertArrayEquals(new int[] {60, 90, 90}, MAIN.friend);
		assertNotNull(MAIN.battle);

		Phone.press(FIRE);
		MAIN.army = 100;
		MAIN.enemyArmy[1] = 250;
		MAIN.enemyPopu[1] = 500;
		diplomacy(1, 2);
		confirm(25);
		assertEquals(0, MAIN.army);
		// 齐 loses 100 / (250 / 100) and owes nothing; the player owes 3 years
		assertEquals(200, MAIN.enemyArmy[1]);
		assertEquals(3, MAIN.enemyGive[4]);
	}

	@Test
	public void defenceFallsToALargerForceHoldsAgainstASmallerAndLosesLessWithTheRoyalGuard() throws Exception {
		MAIN.army = 30;
		MAIN.popu = 100;
		MAIN.enemyArmy[1] = 50;
		main.defence(1);
		// the walls fall: a fifth of the people die, the army is gone, tribute is owed
		assertEquals(80, MAIN.popu);
		assertEquals(0, MAIN.army);
		assertEquals(3, MAIN.enemyGive[4]);
		assertFalse(main.die);

		// an army as large as the 40 attackers holds without the guard
		MAIN.army = 100;
		MAIN.enemyArmy[1] = 50;
		MAIN.enemyPopu[1] = 100;
		main.defence(1);
		// Holding costs 13 soldiers; 齐 loses 19 of its army and 21 of its people, owes 3 years,
		// and the player's debt in enemyGive[4] is cleared.
		assertEquals(87, MAIN.army);
		assertEquals(31, MAIN.enemyArmy[1]);
		assertEquals(79, MAIN.enemyPopu[1]);
		assertEquals(3, MAIN.enemyGive[1]);
		assertEquals(0, MAIN.enemyGive[4]);

		Phone.own(44, 2, 5, 5);
		Phone.reload();
		MAIN.army = 100;
		MAIN.enemyArmy[1] = 50;
		main.defence(1);
		// the losses are a fifth less with the guard
		assertEquals(90, MAIN.army);
		assertEquals(6, MAIN.enemyGive[1]);
	}
}
