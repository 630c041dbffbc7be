import com.sincetimes.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Once the trial check has passed, trialStarted stays set for the class, so a later startApp, such
 * as after a pause, skips the check.
 */
public class SoccerMIDlet extends MIDlet {
	Display display;
	private SoccerCanvas soccerCanvas;
	private static boolean trialStarted;
	
	protected void startApp() throws MIDletStateChangeException {
		if (!trialStarted) {
			// If the check fails, the MIDlet ends and the game never starts.
			if (!TrialOnLaunches.checkOnLaunchesBilling(this)) {
                notifyDestroyed();
                return;
			}
			trialStarted = true;
		}
        startGame();
	}
	
    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
    }
    
    public void startGame() {
    }
    
	public SoccerMIDlet() {
		display = Display.getDisplay(this);
		soccerCanvas = new SoccerCanvas(this);
		display.setCurrent(soccerCanvas);
		new Thread(soccerCanvas).start();
	}
}
