/*
 * Plays the one-on-one fight mini-game on one game, tests in name order. Picks go through the team
 * list (state 14) and player list (state 27), and awaitLoaded waits out loading into the duel
 * (state 56). knockOut sets the opponent's stamina to 1 and a chosen clock, then punches until the
 * result state 38. The static first holds the seconds test a stores in record9, against which test
 * b checks a slower and a quicker knockout.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The one-on-one fight (mini-game 3): team and player picks with their back steps, the duel's
 * punches and special, a knockout either way, and record9's lower-is-better rule. One game run.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightTest {

    static SoccerCanvas c;
    /**
     * Test b needs test a's stored seconds.
     */
    static int first;

    @BeforeClass
    public static void toMiniGames() throws Exception {
        c = GameHarness.startAtMainMenu();
        GameHarness.toMiniGames();
    }

    static void awaitLoaded() throws Exception {
        GameHarness.awaitState(37, 2000);
        GameHarness.awaitLoaded();
        GameHarness.press(53);
        GameHarness.awaitState(56, 2000);
    }

    /** Punches (key 5) until the opponent, his stamina set to one hit, is knocked out. */
    static void knockOut(int timeLeft) throws Exception {
        synchronized (c) {
            // Fighter 1 is the opponent here; at stamina 1 and 30 units away one punch finishes
            // him, and timeLeft fixes the stored time.
            c.health[1] = 1;
            c.timeLeft = timeLeft;
            c.players[1].x = c.players[0].x + 30;
            c.players[1].y = c.players[0].y;
        }
        // Up to 600 presses 50 ms apart, about 30 s, stopping as soon as the duel state is left.
        for (int i = 0; i < 600 && c.screenState == 56; i++) {
            GameHarness.press(53);
            Thread.sleep(50);
        }
        GameHarness.awaitState(38, 5000);
    }

    static int best() throws Exception {
        return DrillTest.best("record9");
    }

    @Test
    public void a_picksWithBackStepsThenAKnockoutStoresTheTime() throws Exception {
        // Up from the first mini-game wraps to the fight entry; confirm sets mode 9.
        GameHarness.press(-1);
        GameHarness.press(53);
        assertEquals(9, c.mode);
        GameHarness.awaitState(14, 2000);
        // own team 1, then back from its player list to the team list
        GameHarness.press(-4);
        GameHarness.press(53);
        GameHarness.awaitState(27, 2000);
        assertEquals(1, c.userTeam);
        GameHarness.press(-7);
        GameHarness.awaitState(14, 2000);
        // Backing out of the player list resets selected to -1.
        assertEquals(-1, c.selected);
        GameHarness.press(-4);
        GameHarness.press(53);
        GameHarness.awaitState(27, 2000);
        // own player 2, then the opponent team 3 and back to it from the opponent's players
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(53);
        GameHarness.awaitState(14, 2000);
        // Two right steps pick row 2 of team 1 into activeIndex; opponentIndex -1 means no
        // opponent picked yet.
        assertEquals(2, c.activeIndex);
        assertEquals(-1, c.opponentIndex);
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(53);
        GameHarness.awaitState(27, 2000);
        assertEquals(3, c.selected);
        // Team 3 is selected and its player cursor starts at 0; backing out resets opponentIndex
        // to -1.
        assertEquals(0, c.opponentIndex);
        GameHarness.press(-7);
        GameHarness.awaitState(14, 2000);
        assertEquals(-1, c.opponentIndex);
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(53);
        GameHarness.awaitState(27, 2000);
        GameHarness.press(-4);
        GameHarness.press(53);
        awaitLoaded();
        // the picked players' rows: team 1 row 2 and team 3 row 1
        assertEquals(80, c.players[0].stats[0]);
        assertEquals(80, c.players[1].stats[0]);
        assertEquals(80, c.health[0]);
        // the arrow keys move the fighter, and the duel's clock counts up
        int x = c.players[0].x;
        GameHarness.press(-3);
        Thread.sleep(500);
        assertTrue(c.players[0].x < x);
        assertTrue(c.timeLeft > 0);
        // the knockout stores the duel's whole seconds in record9
        knockOut(60000);
        // 60000 ms plus the frames until the knockout gives 60 to 99 whole seconds.
        first = c.timeLeft / 1000;
        assertTrue(first >= 60 && first < 100);
        assertEquals(first, best());
        GameHarness.press(53);
        GameHarness.awaitState(15, 2000);
    }

    @Test
    public void b_aSpecialReturnsToTheDuelAndBeingKnockedOutFails() throws Exception {
        // This run picks team 0 row 0 against team 1 row 0.
        GameHarness.press(-1);
        GameHarness.press(53);
        GameHarness.awaitState(14, 2000);
        GameHarness.press(53);
        GameHarness.awaitState(27, 2000);
        GameHarness.press(53);
        GameHarness.awaitState(14, 2000);
        GameHarness.press(-4);
        GameHarness.press(53);
        GameHarness.awaitState(27, 2000);
        GameHarness.press(53);
        awaitLoaded();
        // a special costs 46 of the meter and plays in state 51, then the duel resumes
        synchronized (c) {
            c.credits = 50;
            c.players[1].x = c.players[0].x + 30;
            c.players[1].y = c.players[0].y;
            c.players[1].resetState();
        }
        GameHarness.press(57);
        // 50 − 46 leaves 4, and state 51 holds right after the key.
        assertEquals(4, c.credits);
        assertEquals(51, c.screenState);
        GameHarness.awaitState(56, 5000);
        // the user's fighter at no stamina goes down for good: the result screen
        c.health[0] = 0;
        GameHarness.awaitState(25, 120000);
        // retry starts the duel afresh
        GameHarness.press(53);
        GameHarness.awaitState(56, 2000);
        // Retry refills stamina to stats[0] and restarts the clock near zero.
        assertEquals(c.players[0].stats[0], c.health[0]);
        assertTrue(c.timeLeft < 2000);
        // a slower knockout keeps the stored time, a quicker one replaces it
        knockOut(100000);
        assertEquals(first, best());
        GameHarness.press(53);
        GameHarness.awaitState(15, 2000);
        GameHarness.press(-1);
        GameHarness.press(53);
        GameHarness.awaitState(14, 2000);
        // Four confirms take the first team and player for both sides.
        GameHarness.press(53);
        GameHarness.press(53);
        GameHarness.press(53);
        GameHarness.press(53);
        awaitLoaded();
        // timeLeft 0 restarts the count, so the knockout lands within seconds, under first.
        knockOut(0);
        assertTrue(c.timeLeft / 1000 < first);
        assertEquals(c.timeLeft / 1000, best());
    }
}
