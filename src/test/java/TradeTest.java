/*
 * Drives a new game through key presses on the Phone helper to check trading: refused with a need
 * message until a 贸易市场 is built, then a food purchase and a confirmed sale of all the wood, each
 * checked against MAIN's static stocks.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 12: 贸易, buying and selling at the pr prices, once a 贸易市场 stands. */
public class TradeTest {

	@Test
	public void marketBuysAtADiscountAndSellsWithConfirmation() throws Exception {
		MAIN main = Phone.newGame();
		Phone.press(DOWN, 2);
		Phone.press(FIRE);
		assertEquals("需要先修建贸易市场", main.need);
		assertFalse(main.table);
		// a 贸易市场 below the road
		Phone.press(UP, 2);
		Phone.choose(3);
		Phone.press(FIRE);
		assertTrue(main.trade);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.RIGHT_SOFT);

		// buy food: a step is a fifteenth of what the gold pays for, plus one
		Phone.press(DOWN, 2);
		Phone.press(FIRE);
		Phone.press(FIRE);
		Phone.press(FIRE);
		Phone.press(RIGHT);
		// The gold covers 850 / 5 = 170 food at the full price; a fifteenth of that is 11, and
		// plus one gives the 12-unit step.
		assertEquals(850 / 75 + 1, main.change);
		Phone.press(FIRE);
		assertEquals(350 + 12, MAIN.food);
		// 12 at price 5, a fifth off with the market
		assertEquals(850 - 48, MAIN.gold);

		// sell all the wood: the whole stock needs confirming
		Phone.key(Phone.RIGHT_SOFT);
		Phone.press(DOWN);
		Phone.press(FIRE);
		Phone.press(RIGHT);
		Phone.press(FIRE);
		Phone.press(RIGHT, 20);
		assertEquals(755, main.change);
		Phone.press(FIRE);
		assertTrue(main.table4);
		Phone.press(LEFT);
		Phone.press(FIRE);
		assertEquals(0, MAIN.wood);
		// 755 at price 2, a quarter more with the market
		assertEquals(802 + 5 * 755 * 2 / 4, MAIN.gold);
		assertFalse(main.table4);
	}
}
