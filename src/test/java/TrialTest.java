/*
 * Sets the launch limit to zero so that the first start already counts as expired, then checks
 * that after half a second the expiry form is still current and no game was created.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.brabetix.billing.midp.MasUrl;

/** Job 2: once the launches have reached the limit, only the expiry message shows. */
public class TrialTest {

	@Test
	public void expiredTrialShowsTheMessageAndNoGame() throws Exception {
		MasUrl.MAS_EXPIRATION_LAUNCHES = 0;
		Phone.start();
		Form shown = Phone.await(Form.class);
		assertEquals(MasUrl.DISPLAY_MESSAGE, ((StringItem) shown.get(0)).getText());
		Thread.sleep(500);
		assertNull(WAR.gm);
		assertSame(shown, Phone.current());
	}
}
