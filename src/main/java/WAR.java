/*
 * Starts the app: the first startApp runs a trial check that can stop start-up, then creates the
 * display, a GM and a Loading screen run on its own thread, and shows it. The static show lets
 * other classes switch screens through the shared display, and commandAction handles two back
 * commands.
 */
import com.brabetix.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class WAR extends MIDlet implements CommandListener {

	/**
	 * Static, so the trial check runs once even if startApp is called again.
	 */
	private static boolean isMasTrialStarted = false;
	Form f;
	Command back2, back1;
	static GM gm;
	static Loading ld;
	static Display display;
    protected void startApp()
    	throws MIDletStateChangeException {
    	if(!isMasTrialStarted){
    	    isMasTrialStarted = true;
    	    // A true result ends start-up here without building any screens.
    	    if (TrialOnLaunches.expirationOnLaunches(this))
    	    	return;
    	    TrialOnLaunches.setIsCheckedExpiration();
    	}
	    startMasApp();
    }
	public void commandAction(Command commandAction, Displayable displayable)
	{
        if (commandAction == back1) {
            f=null;
            back1=null;
            WAR.show(gm);
        } else if (commandAction == back2) {
            f=null;
            back2=null;
            WAR.show(GM.main);
        }
	  }

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void startMasApp() {
            display=Display.getDisplay(this);
            gm=new GM(this);
            ld=new Loading(0);
            (new Thread(ld)).start();
            WAR.show(ld);
	}
	public void exit() {
		destroyApp(true);
		notifyDestroyed();
	}
    /**
     * Relies on display, which startMasApp sets.
     */
    public static void show(Displayable s) {
		display.setCurrent(s);
	}

}
