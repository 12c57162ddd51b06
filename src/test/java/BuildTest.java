/*
 * Exercises 建设 by keys. Phone.choose picks an entry of the district's build list, which checks
 * cost and prerequisites first and then puts the game in build mode with the cursor on the map.
 * There FIRE places the building or shows a refusal message. Placement is judged by ifroad and
 * ifbuilt, which are set as the cursor moves.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Job 8: 建设, choosing a building from the list, placing it, and the refusals. */
public class BuildTest {
	MAIN main;

	@Before
	public void newGame() throws Exception {
		main = Phone.newGame();
	}

	/** Presses FIRE in build mode where nothing may be built: a message shows, and goes. */
	void refused() throws Exception {
		// Snapshots the count and the gold so that a refusal is shown to build nothing and charge
		// nothing.
		int Bnum = MAIN.Bnum, gold = MAIN.gold;
		Phone.press(FIRE);
		assertTrue(main.ifmsg);
		assertEquals(Bnum, MAIN.Bnum);
		assertEquals(gold, MAIN.gold);
		Phone.press(FIRE);
		assertFalse(main.ifmsg);
	}

	@Test
	public void tavernIsBuiltBesideTheRoadAndPaidFor() throws Exception {
		Phone.choose(5);
		assertTrue(main.build);
		assertTrue(main.ifroad);
		Phone.press(FIRE);
		assertEquals(12, MAIN.Bnum);
		// By Phone.own's encoding this is type 33 on tile 14,14; area holds the district plus one.
		assertEquals(331414000, MAIN.bd[11]);
		assertEquals(1, MAIN.area[11]);
		assertEquals(5, MAIN.areaBnum[0]);
		assertEquals(5, MAIN.cons.length);
		assertEquals(1000 - 120, MAIN.gold);
		assertEquals(800 - 45, MAIN.wood);
		assertEquals("添加工作人员才可运营", main.prompt);
	}

	@Test
	public void shortGoldOrWoodIsNamed() throws Exception {
		MAIN.gold = 100;
		Phone.choose(3);
		assertFalse(main.build);
		// Gold is checked before wood, so only the short gold is named until the gold suffices.
		assertEquals("建贸易市场需150黄金", main.need);
		MAIN.gold = 1000;
		MAIN.wood = 10;
		Phone.press(FIRE);
		assertEquals("建贸易市场需45木材", main.need);
	}

	@Test
	public void missingPrerequisiteIsNamed() throws Exception {
		Phone.choose(4);
		assertFalse(main.build);
		assertEquals("需要先修建贸易市场", main.need);
		// Type 41 meets the market prerequisite, so the town level is what is asked for next.
		Phone.own(41, 2, 5, 5);
		Phone.press(FIRE);
		assertEquals("需要先升级为城镇", main.need);
	}

	@Test
	public void placementNeedsARoadFreeGroundAndNoOverlap() throws Exception {
		Phone.choose(2);
		// three tiles below the road
		Phone.press(DOWN, 3);
		assertFalse(main.ifroad);
		assertFalse(main.ifbuilt);
		refused();
		// on the palace
		Phone.press(UP, 6);
		assertTrue(main.ifbuilt);
		assertEquals(0, main.ct);
		refused();
		// on the wall patch of tile 3,20
		Phone.press(LEFT, 11);
		Phone.press(DOWN, 9);
		assertEquals(4, MAIN.background[20 * 32 + 3]);
		assertTrue(main.ifbuilt);
		refused();
		// low ground is cleared
		Phone.press(RIGHT, 22);
		assertEquals(1, MAIN.background[20 * 32 + 25]);
		Phone.press(UP, 6);
		Phone.press(DOWN, 6);
		assertFalse(main.ifbuilt);
	}

	@Test
	public void canalOpensOnlyBesideTheRiver() throws Exception {
		Phone.key(Phone.RIGHT_SOFT);
		// GAME_A opens the district choice, and DOWN with FIRE loads district 1, whose river runs
		// down column 8.
		Phone.key(Phone.GAME_A);
		Phone.press(DOWN);
		Phone.press(FIRE);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.choose(8);
		// the list keeps the cursor within tile 27: below the road there, away from the river
		assertEquals(27 * 16, MAIN.x);
		Phone.press(DOWN);
		refused();
		Phone.press(LEFT, 18);
		Phone.press(FIRE);
		// Tile 9 of row 16 lies beside that river; the canal marks it as river and gives it the
		// river background 3, for 5 gold.
		assertTrue(MAIN.river[16 * 32 + 9]);
		assertEquals(3, MAIN.background[16 * 32 + 9]);
		assertEquals(1000 - 5, MAIN.gold);
	}
}
