/*
 * Walks the main menu and the screens it opens in a single game run shared through the static
 * canvas. mainMenu starts the game only when first needed, and every test must leave the game on
 * the main menu with selection 0 for the next one. open moves the highlight and confirms, checking
 * the mode the entry sets; press taps a key and asserts the screen that results. Going by the
 * tests' own comments, -1/-2 and '2'/'8' move up and down, -3/-4 and '4'/'6' left and right, -5
 * and 53 confirm, and -6/-7 are the left and right soft keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The menus around play, in one game run: each test starts and ends on the main menu (state 6);
 * the exit runs last (tests in name order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    static SoccerCanvas canvas;

    /** Starts the game once, through the sound prompt, intro and title, and checks the main menu. */
    static void mainMenu() throws Exception {
        // Only the first test to run starts the host, since the host starts once per JVM.
        if (canvas == null) {
            canvas = GameHarness.startAtMainMenu();
        }
        assertEquals(6, canvas.screenState);
        assertEquals(0, canvas.selection);
    }

    /** Moves the main menu's highlight down to the entry and confirms it. */
    static void open(int entry) {
        for (int i = 0; i < entry; i++) {
            GameHarness.press(-2);
        }
        assertEquals(entry, canvas.selection);
        GameHarness.press(-5);
        // Entry 6 sets mode 10; every other entry sets a mode equal to its index.
        assertEquals(entry == 6 ? 10 : entry, canvas.mode);
    }

    static void press(int keyCode, int state) {
        GameHarness.press(keyCode);
        assertEquals(state, canvas.screenState);
    }

    @Test
    public void a_mainMenuWheelWrapsAndEachEntryOpensItsScreen() throws Exception {
        mainMenu();
        // ten entries, 0 to 9, wrapping both ways; '2' and '8' as the arrows
        GameHarness.press(-1);
        assertEquals(9, canvas.selection);
        GameHarness.press(56);
        assertEquals(0, canvas.selection);
        GameHarness.press(50);
        GameHarness.press(-1);
        assertEquals(8, canvas.selection);
        GameHarness.press(-2);
        GameHarness.press(-2);
        assertEquals(0, canvas.selection);
        // entry -> its screen, and the key that leaves it (options, help and about read no -7)
        int[] screens = {7, 8, 14, 8, 9, 10, 44, 12, 13};
        int[] backKeys = {-7, -7, -7, -7, 53, -6, -7, -7, -5};
        for (int entry = 0; entry < screens.length; entry++) {
            open(entry);
            assertEquals(screens[entry], canvas.screenState);
            // The demo opens state 44 in subState 4 and only reaches state 11 once loading ends,
            // so the back key waits for it.
            if (entry == 6) {
                // the demo loads its player first
                assertEquals(4, canvas.subState);
                GameHarness.awaitState(11, 10000);
            }
            if (backKeys[entry] != -7) {
                press(-7, screens[entry]);
            }
            press(backKeys[entry], 6);
            assertEquals(0, canvas.selection);
        }
    }

    @Test
    public void b_optionsLeftAndRightSetEachValueAndConfirmReturns() throws Exception {
        mainMenu();
        open(4);
        assertEquals(9, canvas.screenState);
        assertEquals(2, canvas.subState);
        // row 0: right is sound off, left on ('6' and '4' alike)
        GameHarness.press(-4);
        assertFalse(canvas.soundOn);
        GameHarness.press(52);
        assertTrue(canvas.soundOn);
        // row 1: difficulty 100 or 130
        GameHarness.press(-2);
        GameHarness.press(54);
        assertEquals(100, canvas.difficultyLevel);
        GameHarness.press(-3);
        assertEquals(130, canvas.difficultyLevel);
        // row 2, reached upwards by the wrap: control scheme 1 or 0
        GameHarness.press(-1);
        GameHarness.press(-1);
        assertEquals(2, canvas.selection);
        GameHarness.press(-4);
        assertEquals(1, canvas.controlScheme);
        GameHarness.press(-3);
        assertEquals(0, canvas.controlScheme);
        // Confirm with -5 here and with 53 on the second visit both return to state 6 and keep the
        // value that was set.
        GameHarness.press(-4);
        press(-5, 6);
        // the values outlive the screen
        assertEquals(1, canvas.controlScheme);
        open(4);
        // The reopened screen starts on row 0, so one up wraps straight to the control row.
        GameHarness.press(-1);
        GameHarness.press(-3);
        press(53, 6);
        assertEquals(0, canvas.controlScheme);
    }

    @Test
    public void c_helpRightSoftKeyTurnsFourPages() throws Exception {
        mainMenu();
        open(5);
        assertEquals(10, canvas.screenState);
        for (int page = 1; page <= 4; page++) {
            GameHarness.press(-7);
            // Four presses give pages 1, 2, 3 and then wrap to 0.
            assertEquals(page % 4, canvas.selection);
        }
        press(53, 6);
    }

    @Test
    public void d_promoLoadsItsPictureAndReleasesItOnReturn() throws Exception {
        mainMenu();
        open(9);
        // The promo shows 44 in subState 5 while its picture loads, then state 46. There -7 does
        // nothing, and -6 goes back to the menu and sets backdrop to null.
        assertEquals(44, canvas.screenState);
        assertEquals(5, canvas.subState);
        GameHarness.awaitState(46, 5000);
        assertNotNull(canvas.backdrop);
        press(-7, 46);
        press(-6, 6);
        assertNull(canvas.backdrop);
    }

    @Test
    public void e_freePlayAndLoadNewMenusOpenAndGoBack() throws Exception {
        mainMenu();
        // free play: two entries; quick game opens the team list, mini games their menu
        open(0);
        GameHarness.press(-1);
        assertEquals(1, canvas.selection);
        GameHarness.press(-2);
        assertEquals(0, canvas.selection);
        press(-5, 14);
        // The team list opens with nothing chosen, marked by -1.
        assertEquals(-1, canvas.selected);
        press(-7, 7);
        GameHarness.press(56);
        press(53, 15);
        press(-7, 7);
        press(-7, 6);
        // story and league: "load" without a saved game shows state 45, which returns here
        int[] modes = {1, 3};
        for (int i = 0; i < modes.length; i++) {
            open(modes[i]);
            press(-5, 45);
            press(-5, 8);
            if (modes[i] == 3) {
                // a new league starts with the team list and goes back here
                GameHarness.press(-2);
                press(-5, 14);
                press(-7, 8);
            }
            press(-7, 6);
        }
    }

    @Test
    public void f_optionsAndHelpOpenedFromThePauseMenuReturnToIt() throws Exception {
        mainMenu();
        // a quick friendly: team 0 against team 1, loading, the pre-match menu, kick-off
        open(0);
        press(-5, 14);
        GameHarness.press(-5);
        press(-5, 16);
        GameHarness.awaitLoaded();
        press(-5, 17);
        press(-5, 50);
        press(-6, 26);
        // pause menu entry 2 is options, entry 1 help; both come back to the pause menu
        GameHarness.press(-2);
        GameHarness.press(-2);
        press(-5, 9);
        GameHarness.press(-2);
        GameHarness.press(-4);
        assertEquals(100, canvas.difficultyLevel);
        GameHarness.press(-3);
        press(-5, 26);
        // Back in 26 the highlight is on entry 0 again, so a single down reaches help.
        GameHarness.press(-2);
        press(-5, 10);
        press(-7, 10);
        press(-5, 26);
        // continue, pause again, and leave by entry 3 to the main menu
        press(-5, 50);
        press(-6, 26);
        // Pausing again resets the highlight to 0, so up wraps to entry 3, which leaves for the
        // main menu.
        GameHarness.press(-1);
        press(-5, 6);
    }

    @Test
    public void z_rightSoftKeyOnTheMainMenuEndsTheMidlet() throws Exception {
        mainMenu();
        // The host writes notifyDestroyed to standard output, so output is captured only around
        // the key press. The finally block restores System.out even if the press throws. This test
        // must run last because it ends the MIDlet.
        PrintStream out = System.out;
        ByteArrayOutputStream host = new ByteArrayOutputStream();
        System.setOut(new PrintStream(host, true));
        try {
            GameHarness.press(-7);
        } finally {
            System.setOut(out);
        }
        // the host reports the MIDlet's own notifyDestroyed
        assertTrue(host.toString().contains("notifyDestroyed"));
    }
}
