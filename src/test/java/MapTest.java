/*
 * Moves the cursor with the panel closed, and paints the game into an off-screen image. The map is
 * 32 tiles of 16 pixels a side, 512 pixels, so the cursor ranges from 0 to 496. The view origin
 * x0, y0 shifts so that the whole tile stays in the w by h view.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 7: with the panel closed the arrows move the cursor over the map and the view follows. */
public class MapTest {

	/** Presses the key n times, each time checking that the cursor stays on the map and in view. */
	static void move(int action, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			Phone.press(action);
			assertTrue(MAIN.x >= 0 && MAIN.x <= 496 && MAIN.y >= 0 && MAIN.y <= 496);
			assertTrue(MAIN.x0 <= MAIN.x && MAIN.x + 16 <= MAIN.x0 + MAIN.w);
			assertTrue(MAIN.y0 <= MAIN.y && MAIN.y + 16 <= MAIN.y0 + MAIN.h);
		}
	}

	@Test
	public void cursorMovesByATileWithinTheMapAndTheViewFollows() throws Exception {
		Phone.newGame();
		Phone.key(Phone.RIGHT_SOFT);
		assertFalse(MAIN.table1);
		Phone.press(RIGHT);
		// The cursor starts on tile 14,14 (224), and a step is one tile.
		assertEquals(240, MAIN.x);
		assertEquals(224, MAIN.y);
		move(RIGHT, 20);
		assertEquals(496, MAIN.x);
		assertEquals(512 - 128, MAIN.x0);
		move(DOWN, 20);
		assertEquals(496, MAIN.y);
		move(LEFT, 40);
		assertEquals(0, MAIN.x);
		assertEquals(0, MAIN.x0);
		move(UP, 40);
		assertEquals(0, MAIN.y);
		assertEquals(0, MAIN.y0);
	}

	@Test
	public void aGateStandsOnGrass() throws Exception {
		MAIN main = Phone.newGame();
		Phone.key(Phone.RIGHT_SOFT);
		// a gate in view, east of the palace
		int tile = 11 * 32 + 17;
		MAIN.background[tile] = 11;
		MAIN.road[0][tile] = true;
		Image shot = Image.createImage(MAIN.w, MAIN.h);
		// The paint runs on the event thread; sync waits for it.
		Phone.display().getDisplay().callSerially(() -> main.paint(shot.getGraphics()));
		Phone.sync();
		int[] pixels = new int[2];
		// Reads the centre pixel of tile 17,11 in view coordinates, and pixel 8,8 of screen[1]
		// next to it.
		shot.getRGB(pixels, 0, 1, 17 * 16 + 8 - MAIN.x0, 11 * 16 + 8 - MAIN.y0, 1, 1);
		MAIN.screen[1].getRGB(pixels, 1, 1, 8, 8, 1, 1);
		assertEquals(pixels[1], pixels[0]);
	}
}
