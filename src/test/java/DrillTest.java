/*
 * Plays the dribble (state 53) and pass (state 54) drills on one game, pressing keys through
 * GameHarness and writing canvas fields directly under its lock. startDrill walks from the main
 * menu into a drill. dribbleOverTheEnd and holdPastTheEnd move the player to the far end so phase
 * advances to the next board, and awaitBoard waits for that board. best reads a record store's
 * first record and is reused by the other test classes for their stores; test c relies on the
 * record test a stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The dribble and pass drills (mini-games 0 and 1): clearing all three boards stores the time,
 * a touch or the clock fails into the result screen, and the records menu shows the best time.
 * One game run; every test starts and ends on the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DrillTest {

    /**
     * Set once in toMainMenu; every anonymous condition below reads it.
     */
    static SoccerCanvas c;

    @BeforeClass
    public static void toMainMenu() throws Exception {
        c = GameHarness.startAtMainMenu();
    }

    /** From the main menu: free play, mini games, the entry'th drill, through loading. */
    static void startDrill(int entry, int state) throws Exception {
        GameHarness.toMiniGames();
        // entry counts down-steps from the first drill: 0 is dribble, 1 is pass.
        for (int i = 0; i < entry; i++) {
            GameHarness.press(-2);
        }
        GameHarness.press(53);
        GameHarness.awaitState(37, 2000);
        GameHarness.awaitLoaded();
        GameHarness.press(53);
        GameHarness.awaitState(state, 2000);
    }

    static void awaitBoard(final int phase) throws InterruptedException {
        GameHarness.await(new GameHarness.Condition() {
            public boolean holds() {
                // Also stops once the game leaves both drill states, so a failed drill ends the
                // wait instead of running into the 10 s timeout.
                return c.phase == phase || c.screenState != 53 && c.screenState != 54;
            }
        }, 10000);
    }

    static int best(String store) throws Exception {
        // Opened with createIfNecessary false, so a store not yet written throws
        // RecordStoreNotFoundException; only the first byte of record 1 is read, as a signed Java
        // byte.
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return rs.getRecord(1)[0];
        } finally {
            // Closed in finally so the open store is released even when getRecord throws.
            rs.closeRecordStore();
        }
    }

    /** Dribbles one board: the player is set just short of the far end and runs right over it. */
    static void dribbleOverTheEnd(int timeLeft) throws Exception {
        // Writes happen under the canvas's lock so the run loop never sees a half-moved player;
        // timeLeft 0 leaves the running clock alone.
        synchronized (c) {
            c.players[0].x = 700;
            c.players[0].y = 210;
            if (timeLeft > 0) {
                c.timeLeft = timeLeft;
            }
        }
        int phase = c.phase;
        // Holds right up to 20 times, 60 ms apart (about 1.2 s), stopping as soon as phase changes
        // or the drill state is left.
        for (int i = 0; i < 20 && c.screenState == 53 && c.phase == phase; i++) {
            GameHarness.press(-4);
            Thread.sleep(60);
        }
    }

    static void awaitResultScreen() throws InterruptedException {
        // the failed drill plays on for the count-down, then the result screen opens
        GameHarness.awaitState(25, 5000);
        // lastMove is back to 0 once the result screen opens.
        assertEquals(0, c.lastMove);
    }

    /** The result screen's "return" goes to the main menu. */
    static void returnToMainMenu() throws InterruptedException {
        // One step down from retry, the first entry (confirm alone retries in the tests), selects
        // return.
        GameHarness.press(-2);
        GameHarness.press(53);
        GameHarness.awaitState(6, 2000);
    }

    @Test
    public void a_dribbleAllBoardsStoresTheTimeAndTheRecordsMenuShowsIt() throws Exception {
        startDrill(0, 53);
        assertEquals(6, c.mode);
        assertEquals(0, c.phase);
        // the arrow keys move the player, the ball at his feet
        int x = c.players[0].x;
        GameHarness.press(-4);
        Thread.sleep(500);
        assertTrue(c.players[0].x > x);
        // The dribbled ball keeps 16 units right of the player.
        assertEquals(c.players[0].x + 16, c.ball.posX);
        dribbleOverTheEnd(0);
        awaitBoard(1);
        assertEquals(53, c.screenState);
        // Each new board puts the player back at x 50.
        assertEquals(50, c.players[0].x);
        dribbleOverTheEnd(0);
        awaitBoard(2);
        // The third board is crossed with 90000 ms left of a 120000 ms clock, so about 30 s count
        // as taken.
        dribbleOverTheEnd(90000);
        GameHarness.awaitState(38, 3000);
        // For example 120000 − 89500 = 30500 ms gives 30 s; the range allows for frames passing
        // before the finish registers.
        int seconds = (120000 - c.timeLeft) / 1000;
        assertTrue(seconds >= 30 && seconds < 32);
        assertEquals(seconds, best("record6"));
        GameHarness.press(53);
        GameHarness.awaitState(15, 2000);
        // Two right soft key presses back out to the main menu (state 6).
        GameHarness.press(-7);
        GameHarness.press(-7);
        GameHarness.awaitState(6, 2000);
        // records menu (entry 7), first entry: the dribble best time
        GameHarness.press(-1);
        GameHarness.press(-1);
        GameHarness.press(-1);
        GameHarness.press(53);
        GameHarness.awaitState(12, 2000);
        GameHarness.press(53);
        GameHarness.awaitState(39, 2000);
        // The records screen puts the dribble best time in data[0].
        assertEquals(seconds, c.data[0]);
        GameHarness.press(53);
        GameHarness.awaitState(12, 2000);
        GameHarness.press(-7);
        GameHarness.awaitState(6, 2000);
    }

    @Test
    public void b_dribbleFailsOnATouchOrTheClockAndRetryRestarts() throws Exception {
        startDrill(0, 53);
        // run into the first patrolling player
        for (int i = 0; i < 100 && c.lastMove >= 0; i++) {
            GameHarness.press(-4);
            Thread.sleep(50);
        }
        assertTrue(c.lastMove < 0);
        assertTrue(c.ball.zone != 0);
        awaitResultScreen();
        // retry lays out the first board again with a full clock
        GameHarness.press(53);
        GameHarness.awaitState(53, 2000);
        assertEquals(0, c.phase);
        assertTrue(c.timeLeft > 110000);
        assertEquals(50, c.players[0].x);
        // 300 ms left runs the clock out, the second failure branch.
        c.timeLeft = 300;
        awaitResultScreen();
        returnToMainMenu();
    }

    @Test
    public void c_dribbleKeepsTheLowerTime() throws Exception {
        // The time test a stored; this test needs a to have run first.
        int first = best("record6");
        startDrill(0, 53);
        synchronized (c) {
            // Jumps straight to the last board, so one crossing finishes the drill.
            c.phase = 2;
        }
        // 60000 ms left means about 60 s taken, slower than the stored ~30 s, so record6 keeps the
        // lower value.
        dribbleOverTheEnd(60000);
        GameHarness.awaitState(38, 3000);
        assertEquals(first, best("record6"));
        GameHarness.press(53);
        GameHarness.awaitState(15, 2000);
        // Confirm on state 15 reloads the same drill through state 37.
        GameHarness.press(53);
        GameHarness.awaitState(37, 2000);
        GameHarness.awaitLoaded();
        GameHarness.press(53);
        GameHarness.awaitState(53, 2000);
        synchronized (c) {
            c.phase = 2;
        }
        dribbleOverTheEnd(110000);
        GameHarness.awaitState(38, 3000);
        // 110000 ms left gives (120000 − 110000) / 1000 = 10 s, lower than before, so it replaces
        // the record.
        assertEquals(10, best("record6"));
        GameHarness.press(53);
        GameHarness.awaitState(15, 2000);
        GameHarness.press(-7);
        GameHarness.press(-7);
        GameHarness.awaitState(6, 2000);
    }

    /** Sets the player holding the ball just past the far end. */
    static void holdPastTheEnd(int timeLeft) throws Exception {
        synchronized (c) {
            // Moves whichever player has control, which after a pass is the receiver.
            c.players[c.activeIndex].x = 690;
            if (timeLeft > 0) {
                c.timeLeft = timeLeft;
            }
        }
    }

    @Test
    public void d_passDrillAllBoardsStoresTheTime() throws Exception {
        startDrill(1, 54);
        assertEquals(7, c.mode);
        // the pass key sends the ball to player 1, who catches it
        GameHarness.press(51);
        assertEquals(1, c.activeIndex);
        assertEquals(2, c.ball.state);
        GameHarness.await(new GameHarness.Condition() {
            public boolean holds() {
                return c.ball.state == 1;
            }
        }, 5000);
        assertTrue(c.lastMove >= 0);
        holdPastTheEnd(0);
        awaitBoard(1);
        assertEquals(54, c.screenState);
        assertEquals(0, c.activeIndex);
        assertEquals(50, c.players[0].x);
        holdPastTheEnd(0);
        awaitBoard(2);
        holdPastTheEnd(100000);
        GameHarness.awaitState(38, 5000);
        // 100000 ms left on the pass clock is stored as 20 s.
        assertEquals(20, best("record7"));
        GameHarness.press(53);
        GameHarness.awaitState(15, 2000);
        GameHarness.press(-7);
        GameHarness.press(-7);
        GameHarness.awaitState(6, 2000);
    }

    @Test
    public void e_passDrillFailsOnAnInterceptionOrTheClock() throws Exception {
        startDrill(1, 54);
        // a pass through a defender: player 3 stands still on the ball's path
        synchronized (c) {
            // Zero deltas keep player 3 from walking off (94, 205) before the ball arrives.
            c.players[3].action = 1;
            c.players[3].deltaX = 0;
            c.players[3].deltaY = 0;
            c.players[3].x = 94;
            c.players[3].y = 205;
        }
        GameHarness.press(51);
        GameHarness.await(new GameHarness.Condition() {
            public boolean holds() {
                return c.lastMove < 0;
            }
        }, 3000);
        // A zone above 1 tells the interception apart from a catch by player 1.
        assertTrue(c.ball.zone > 1);
        awaitResultScreen();
        GameHarness.press(53);
        GameHarness.awaitState(54, 2000);
        c.timeLeft = 300;
        awaitResultScreen();
        returnToMainMenu();
    }
}
