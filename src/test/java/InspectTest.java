/*
 * FIRE on a building opens its view, whose options add or remove a worker, ask for demolition, or
 * fell a tree; the test drives each and checks the counts.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 10: FIRE on a building with the panel closed: workers, demolition, felling a tree. */
public class InspectTest {

	@Test
	public void workersComeAndGoAndBuildingsComeDown() throws Exception {
		MAIN main = Phone.newGame();
		Phone.key(Phone.RIGHT_SOFT);
		// a tavern on the cursor's tile, with room for 12 workers
		Phone.own(33, 0, 14, 14);
		// Records added by hand are not seen on the map until cons is rebuilt.
		main.rebuildCons();
		Phone.press(FIRE);
		assertTrue(main.view);
		assertEquals(11, main.ct);
		assertEquals(3, main.select1);
		Phone.press(LEFT, 3);
		Phone.press(FIRE);
		// Adding a worker takes it from the idlers: 5 - 1 = 4.
		assertEquals(1, MAIN.c(11));
		assertEquals(4, MAIN.idler);
		Phone.press(RIGHT);
		Phone.press(FIRE);
		assertEquals(0, MAIN.c(11));
		assertEquals(5, MAIN.idler);
		// demolition asks first
		Phone.press(RIGHT);
		Phone.press(FIRE);
		assertTrue(main.askdes);
		Phone.press(RIGHT);
		Phone.press(FIRE);
		assertFalse(main.view);
		assertEquals(11, MAIN.Bnum);
		assertEquals(4, MAIN.areaBnum[0]);

		// the grown tree on tile 3,3 gives 150 wood
		MAIN.wood = 500;
		// From tile 14,14 this walks to tile 3,3, whose record is type 12.
		Phone.press(LEFT, 11);
		Phone.press(UP, 11);
		Phone.press(FIRE);
		assertEquals(12, MAIN.b(main.ct));
		Phone.press(RIGHT);
		assertTrue(main.des);
		Phone.press(FIRE);
		assertEquals(650, MAIN.wood);
		assertEquals(10, MAIN.Bnum);
		assertEquals(3, MAIN.areaBnum[0]);
		assertFalse(main.view);
	}
}
