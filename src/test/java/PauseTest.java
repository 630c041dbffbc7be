/*
 * Plays one friendly across three ordered tests that share c and the sound log in
 * GameHarness.played. a pauses and resumes, b waits for the contact sound in open play, and c
 * hides the canvas to reach state 47, then checks that confirm returns to whatever state was
 * current when it was hidden. hideAndShow imitates an interruption by swapping a Form in and out
 * through the MIDlet's Display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Pause menu 26, the hidden-canvas screen 47 with their two saved states, and the contact and lose sounds. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {

    static SoccerCanvas c;

    /** Shows another screen and then the canvas again, as the phone does around a call. */
    static void hideAndShow() throws Exception {
        Display display = Display.getDisplay(GameHarness.midlet);
        display.setCurrent(new Form("call"));
        // Waiting while the Form is shown proves that hiding alone switches to 47; the sleep
        // afterwards gives the canvas time to be shown again.
        GameHarness.awaitState(47, 5000);
        display.setCurrent(c);
        Thread.sleep(300);
    }

    @Test
    public void a_leftSoftKeyPausesAndContinueReturnsToPlay() throws Exception {
        c = GameHarness.startAtMainMenu();
        // The sounds are replaced before kick-off so the later tests can see which indices played.
        GameHarness.recordSounds();
        GameHarness.press(53);
        GameHarness.press(53);
        GameHarness.press(53);
        GameHarness.press(53);
        GameHarness.awaitState(16, 2000);
        GameHarness.awaitLoaded();
        GameHarness.press(53);
        GameHarness.press(53);
        GameHarness.awaitState(50, 2000);
        GameHarness.press(-6);
        assertEquals(26, c.screenState);
        // a menu is not swapped for 47 when the canvas is hidden
        Display display = Display.getDisplay(GameHarness.midlet);
        display.setCurrent(new Form("call"));
        Thread.sleep(300);
        display.setCurrent(c);
        Thread.sleep(300);
        assertEquals(26, c.screenState);
        // the help page and back keep the state paused from
        GameHarness.press(-2);
        GameHarness.press(53);
        assertEquals(10, c.screenState);
        GameHarness.press(53);
        assertEquals(26, c.screenState);
        // While paused the clock must not move over 500 ms; after continue it must fall below
        // 239000 within 5 s.
        int clock = c.timeLeft;
        Thread.sleep(500);
        assertEquals(clock, c.timeLeft);
        GameHarness.press(53);
        assertEquals(50, c.screenState);
        GameHarness.await(new GameHarness.Condition() {
            public boolean holds() {
                return c.timeLeft < 239000;
            }
        }, 5000);
    }

    @Test
    public void b_contactSoundPlaysInOpenPlay() throws Exception {
        GameHarness.await(new GameHarness.Condition() {
            public boolean holds() {
                // Index 0 is the sound the test name calls contact.
                return GameHarness.played.contains(0);
            }
        }, 60000);
    }

    @Test
    public void c_hiddenCanvasShows47AndConfirmResumesTheStateItSaved() throws Exception {
        hideAndShow();
        GameHarness.press(53);
        assertEquals(50, c.screenState);
        // paused from play, then hidden in the celebration: each screen returns to its own state
        GameHarness.press(-6);
        GameHarness.press(53);
        assertEquals(50, c.screenState);
        // A 0:1 score with 200 left on the clock sends the match into the celebration (58) and
        // then to full time with the user behind.
        c.cardPositions[0][1] = 0;
        c.cardPositions[1][1] = 1;
        c.timeLeft = 200;
        GameHarness.awaitState(58, 5000);
        hideAndShow();
        // The log is cleared here so only sounds from the resume onward count: the lose sound 3
        // must play and 2 must not.
        GameHarness.played.clear();
        GameHarness.press(53);
        assertEquals(58, c.screenState);
        // full time with the user behind plays the lose sound
        GameHarness.awaitState(23, 10000);
        assertTrue(GameHarness.played.contains(3));
        assertTrue(!GameHarness.played.contains(2));
    }
}
