/*
 * Boots the game MIDlet inside MicroEmulator's headless host and gives every test class the live
 * SoccerCanvas. Tests drive it by handing key codes straight to the canvas, then poll its public
 * fields until the expected screen state appears. start launches the host, and startGame finds the
 * canvas. The startAt and to helpers then walk the menus in the order the game requires. The
 * static midlet, canvas and played fields are shared by all callers, so startGame must run before
 * any helper that reads canvas.
 */
import com.nokia.mid.sound.Sound;
import com.sincetimes.billing.midp.TrialOnLaunches;

import java.util.ArrayList;
import java.util.List;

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
    /** The indexes of the sounds the game has played since recordSounds. */
    static final List<Integer> played = new ArrayList<Integer>();

    private GameHarness() {
    }

    /** Starts the MIDlet in the host; paid sets the billing stand-in's answer for this run. */
    static void start(boolean paid) {
        // Set before the host starts, so the answer is in place from the MIDlet's first check
        // onward.
        TrialOnLaunches.setPaid(paid);
        // Runs with in-memory record stores, loads MIDlet classes from the system class loader
        // (the test classpath), and names the MIDlet class to run.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SoccerMIDlet"});
    }

    /** Starts the game behind the trial check and waits for the sound prompt. */
    static SoccerCanvas startGame() throws Exception {
        start(true);
        // The canvas becomes current only some time after the host starts, so this polls every 20
        // ms for up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (canvas == null && System.currentTimeMillis() < end) {
            midlet = MIDletBridge.getCurrentMIDlet();
            if (midlet != null) {
                canvas = (SoccerCanvas) Display.getDisplay(midlet).getCurrent();
            }
            Thread.sleep(20);
        }
        // State 3 is the sound prompt; the 15 s budget covers the logos that come before it.
        awaitState(3, 15000);
        return canvas;
    }

    /** Starts the game and keys through the sound prompt, the intro and the title to the main menu. */
    static SoccerCanvas startAtMainMenu() throws Exception {
        startGame();
        // The left soft key answers the sound prompt and leads to the intro (4). Confirm then
        // leads to the title (5) and again to the main menu (6).
        press(-6);
        awaitState(4, 5000);
        press(53);
        awaitState(5, 2000);
        press(53);
        awaitState(6, 2000);
        return canvas;
    }

    /** From the main menu: free play, then its mini-games menu (state 15). */
    static void toMiniGames() throws InterruptedException {
        // Confirm on free play opens menu 7; one step down moves to the mini-games entry, whose
        // confirm opens menu 15.
        press(53);
        awaitState(7, 2000);
        press(-2);
        press(53);
        awaitState(15, 2000);
    }

    /** Waits until loading rests on the VS screen or the stage intro (selection 30). */
    static void awaitLoaded() throws InterruptedException {
        await(new Condition() {
            public boolean holds() {
                // The canvas reuses selection as its loading marker, and 30 means loading has come
                // to rest.
                return canvas.selection == 30;
            }
        }, 30000);
    }

    /** Puts a recorder in place of each of the game's sounds; the stand-in keeps nothing readable. */
    static void recordSounds() {
        // Each replacement overrides play to append its own index, so played lists indices in play
        // order, repeats included, and ignores loops.
        for (int i = 0; i < canvas.sounds.length; i++) {
            final int id = i;
            canvas.sounds[i] = new Sound(new byte[0], Sound.FORMAT_WAV) {
                public void play(int loops) {
                    played.add(id);
                }
            };
        }
    }

    interface Condition {
        boolean holds();
    }

    static void await(Condition condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before the clock, so a condition that is already true passes
        // even past the deadline. A timeout throws with screenState in the message.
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
        // Both events are delivered on the test thread before press returns, so an assertion right
        // after press sees the canvas's reaction to a full tap.
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }
}
