/*
 * Advances GM's shared slide offset two pixels per tick until forty, then sets pause.
 */
import java.util.TimerTask;

public class GMove extends TimerTask {
	GM g;

	public GMove(GM g) {
		this.g = g;
	}

	public void run() {
		if (!g.pause) {
			if (g.x < 40) {
				g.x += 2;
			} else {
				g.pause = true;
			}
			g.repaint();
		}
	}
}
