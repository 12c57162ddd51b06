/*
 * Starts a new game and checks the starting stock and the buildings read from the district maps.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 4: a new game from the main menu starts on the maps of Screen0.txt to Screen2.txt. */
public class NewGameTest {

	@Test
	public void newGameStartsWithTheStartStockAndTheMapBuildings() throws Exception {
		MAIN main = Phone.newGame();
		assertSame(GM.main, main);
		assertEquals(1000, MAIN.gold);
		assertEquals(800, MAIN.wood);
		assertEquals(350, MAIN.food);
		assertEquals(20, MAIN.popu);
		assertEquals(5, MAIN.idler);
		// the palace 'a' of Screen0.txt at tile 12,9
		assertEquals(50, MAIN.b(0));
		// By Phone.own's encoding, type 50 on tile 12,9.
		assertEquals(501209015, MAIN.bd[0]);
		// district 0: palace and three trees; 1: three trees; 2: two mines and two trees
		assertArrayEquals(new int[] {4, 3, 4}, MAIN.areaBnum);
		assertEquals(11, MAIN.Bnum);
		assertEquals(4, MAIN.cons.length);
		assertEquals(4, MAIN.cons[0].type);
	}
}
