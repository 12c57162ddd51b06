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
}
