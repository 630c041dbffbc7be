/*
 * Runs the dodge drill twice on one game, in name order. startDodge goes from the mini-game list
 * (two steps down, confirm) through loading (state 37) into the drill (state 55). survive forces
 * the survival clock, waits for the knockdown state 38 and returns the whole seconds. The static
 * first carries test a's stored time into test b, which checks that a shorter time leaves record8
 * unchanged and a longer one replaces it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The dodge drill (mini-game 2): attackers join as the survival time counts up; knocked down with
 * all nine on the pitch stores the time in record8 (higher is better), earlier it fails. One game
 * run.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DodgeTest {

    static SoccerCanvas c;
    /**
     * Seconds stored by test a; test b depends on running after it.
     */
    static int first;

    @BeforeClass
    public static void toMiniGames() throws Exception {
        c = GameHarness.startAtMainMenu();
        GameHarness.toMiniGames();
    }

    static void startDodge() throws Exception {
        GameHarness.press(-2);
        GameHarness.press(-2);
        GameHarness.press(53);
        GameHarness.awaitState(37, 2000);
        GameHarness.awaitLoaded();
        GameHarness.press(53);
        GameHarness.awaitState(55, 2000);
    }

    /** Sets the survival time, waits for all nine and for the knockdown. */
    static int survive(int timeLeft) throws Exception {
        c.timeLeft = timeLeft;
        GameHarness.awaitState(38, 60000);
        assertEquals(9, c.phase);
        GameHarness.press(53);
        GameHarness.awaitState(15, 2000);
        // Whole seconds: 63500 ms gives 63, which must match the record read back through
        // DrillTest.best.
        return c.timeLeft / 1000;
    }

    @Test
    public void a_attackersJoinAndAKnockdownWithAllNineStoresTheTime() throws Exception {
        startDodge();
        assertEquals(8, c.mode);
        assertEquals(2, c.phase);
        int x = c.players[0].x;
        GameHarness.press(-3);
        Thread.sleep(300);
        assertTrue(c.players[0].x < x);
        // the survival time counts up; from 60 s on, one attacker joins a frame up to nine
        assertTrue(c.timeLeft > 0);
        first = survive(60000);
        assertTrue(first >= 60 && first < 100);
        assertEquals(first, DrillTest.best("record8"));
    }

    @Test
    public void b_anEarlyKnockdownFailsAndAShorterTimeIsNotKept() throws Exception {
        startDodge();
        GameHarness.awaitState(25, 60000);
        // Reaching state 25 before phase 9 is the failed branch.
        assertTrue(c.phase < 9);
        // retry: a fresh drill, two figures and the clock at zero
        GameHarness.press(53);
        GameHarness.awaitState(55, 2000);
        assertTrue(c.phase < 4);
        assertTrue(c.timeLeft < 10000);
        survive(40000);
        assertEquals(first, DrillTest.best("record8"));
        startDodge();
        int longer = survive(110000);
        assertEquals(longer, DrillTest.best("record8"));
    }
}
