/*
 * Drives the 内政 panel of a fresh game by keys and checks the state fields each entry changes: the
 * tax rate against morale, and food and clothes relief against the hungry and unclothed counts
 * kept in sufferpopu. The affairs helper opens an entry, and every test confirms with FIRE, after
 * which the panel is shut.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Job 11: 内政, the tax rate and the food and clothes relief. */
public class AffairsTest {
	MAIN main;

	@Before
	public void newGame() throws Exception {
		main = Phone.newGame();
	}

	/** Opens entry n of the 内政 panel, from the menu a new game starts with. */
	void affairs(int n) throws Exception {
		// DOWN then FIRE opens 内政 from the first menu; the n presses of DOWN then pick the entry.
		Phone.press(DOWN);
		Phone.press(FIRE);
		Phone.press(DOWN, n);
		Phone.press(FIRE);
		assertTrue(main.table3);
	}

	@Test
	public void taxRateTakesItsPointsFromMorale() throws Exception {
		affairs(0);
		// Three steps of RIGHT end at a rate of 30 and morale of 70, so the points put into the
		// rate come out of morale.
		Phone.press(RIGHT, 3);
		Phone.press(FIRE);
		assertEquals(30, MAIN.rate);
		assertEquals(70, MAIN.morale);
		assertFalse(main.table3);
	}

	@Test
	public void foodReliefFeedsTheHungryAndTheSurplusLiftsMoraleTo100() throws Exception {
		MAIN.sufferpopu[0] = 5;
		MAIN.morale = 90;
		affairs(1);
		Phone.press(RIGHT, 20);
		// 100 food for the 5 hungry, then the surplus stays within (100 - morale) * popu
		assertEquals(300, main.change);
		Phone.press(FIRE);
		// The game starts with 350 food, so giving 300 leaves 50.
		assertEquals(50, MAIN.food);
		assertEquals(0, MAIN.sufferpopu[0]);
		assertEquals(100, MAIN.morale);
	}

	@Test
	public void clothesReliefIsBoundByTheCoatsInStock() throws Exception {
		MAIN.coat = 3;
		MAIN.sufferpopu[1] = 5;
		affairs(2);
		Phone.press(RIGHT, 5);
		// Five steps are asked for, but only the 3 coats in stock can be given, so 2 of the 5 stay
		// unclothed.
		assertEquals(3, main.change);
		Phone.press(FIRE);
		assertEquals(0, MAIN.coat);
		assertEquals(2, MAIN.sufferpopu[1]);
	}
}
