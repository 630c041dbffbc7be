import com.sincetimes.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs SoccerMIDlet in MicroEmulator's headless host, in this JVM, with record stores in memory.
 * The host starts once a JVM, so each test class runs in a JVM of its own (see the pom).
 */
final class GameHarness {

    static MIDlet midlet;
    static SoccerCanvas canvas;

    private GameHarness() {
    }

    /** Starts the MIDlet in the host; paid sets the billing stand-in's answer for this run. */
    static void start(boolean paid) {
        TrialOnLaunches.setPaid(paid);
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SoccerMIDlet"});
    }

    /** Starts the game behind the trial check and waits for the sound prompt. */
    static SoccerCanvas startGame() throws Exception {
        start(true);
        long end = System.currentTimeMillis() + 10000;
        while (canvas == null && System.currentTimeMillis() < end) {
            midlet = MIDletBridge.getCurrentMIDlet();
            if (midlet != null) {
                canvas = (SoccerCanvas) Display.getDisplay(midlet).getCurrent();
            }
            Thread.sleep(20);
        }
        awaitState(3, 15000);
        return canvas;
    }

    interface Condition {
        boolean holds();
    }

    static void await(Condition condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out in state " + canvas.screenState);
            }
            Thread.sleep(10);
        }
    }

    static void awaitState(final int state, long timeoutMillis) throws InterruptedException {
        await(new Condition() {
            public boolean holds() {
                return canvas.screenState == state;
            }
        }, timeoutMillis);
    }

    /** Presses and releases a key, as the emulator hands them to the canvas. */
    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }
}
