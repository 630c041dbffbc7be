/*
 * Plays the duel inside a friendly on one game; tests run in name order and share the static
 * canvas set in test a. toPreMatch reaches the pre-match menu (state 17). punchIntoDuel forces a
 * loose ball and a landed punch until the duel state 56 opens, and punchUntil repeats key 5 until
 * a condition holds. Tests b and c carry on in the match test a leaves, and d starts a referee-off
 * friendly from the pause menu. health, opponentIndex and credits are written directly to force
 * each branch.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The duel: a landed punch opens it, punches lower stamina, the referee and brawl branches, the special's cut-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DuelTest {

    static SoccerCanvas c;

    /** From the main menu through quick game, both team picks and the VS screen to the pre-match menu. */
    static void toPreMatch() throws Exception {
        // Confirms through states 7 and 14; the two quick presses pick both teams, and loading
        // must rest before the last confirm reaches state 17.
        GameHarness.press(53);
        GameHarness.awaitState(7, 2000);
        GameHarness.press(53);
        GameHarness.awaitState(14, 2000);
        GameHarness.press(53);
        GameHarness.press(53);
        GameHarness.awaitState(16, 2000);
        GameHarness.awaitLoaded();
        GameHarness.press(53);
        GameHarness.awaitState(17, 2000);
    }

    /**
     * Chooses the situation of a landed punch: the user's player punches (key 5) with the ball loose
     * after the opponents', and opponent 5 stands in reach when the blow lands.
     */
    static void punchIntoDuel() throws Exception {
        // Restages up to 20 times while the match (state 50) is still running; each try takes at
        // least a second.
        for (int tries = 0; tries < 20 && c.screenState == 50; tries++) {
            // opponent 5 wins the ball, which then lies loose far off
            c.switchControl(5);
            c.ball.state = 0;
            c.ball.moving = false;
            // The ball goes to the far side from the user's player: x below 352 sends it to 650,
            // otherwise to 50.
            c.ball.posX = c.players[c.activeIndex].x < 352 ? 650 : 50;
            GameHarness.await(new GameHarness.Condition() {
                public boolean holds() {
                    // Waits for action 0 or 1 so the key-5 press starts a punch rather than being
                    // lost to another action.
                    return c.players[c.activeIndex].action == 0 || c.players[c.activeIndex].action == 1;
                }
            }, 10000);
            GameHarness.press(53);
            final int a = c.activeIndex;
            GameHarness.await(new GameHarness.Condition() {
                public boolean holds() {
                    // Waits until the punch (action 5) reaches phase 2 or ends, before opponent 5
                    // is put in reach.
                    return c.players[a].action != 5 || c.players[a].phase >= 2;
                }
            }, 5000);
            c.players[5].resetState();
            // Opponent 5 stands 20 units to the right when the puncher's side is 0, otherwise 20
            // to the left.
            c.players[5].x = c.players[a].x + (c.players[a].side == 0 ? 20 : -20);
            c.players[5].y = c.players[a].y;
            c.cameraX = c.players[a].x;
            c.cameraY = c.players[a].y;
            Thread.sleep(1000);
        }
        GameHarness.awaitState(56, 1000);
    }

    /** Punches (key 5) until the condition holds. */
    static void punchUntil(GameHarness.Condition condition, long millis) throws InterruptedException {
        // Wall-clock deadline; each round presses key 5 and sleeps 150 ms.
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out in state " + c.screenState);
            }
            GameHarness.press(53);
            Thread.sleep(150);
        }
    }

    @Test
    public void a_landedPunchOpensTheDuelAndPunchesLowerStamina() throws Exception {
        c = GameHarness.startAtMainMenu();
        GameHarness.recordSounds();
        toPreMatch();
        GameHarness.press(53);
        GameHarness.awaitState(50, 2000);
        punchIntoDuel();
        assertEquals(5, c.opponentIndex);
        // The first landed punch sets cardPositions[0][3] to 1 and leaves opponent 5 below his
        // full stats[0].
        assertEquals(1, c.cardPositions[0][3]);
        final int full = c.players[5].stats[0];
        assertTrue(c.health[5] < full);
        // Cleared so the later check sees only sounds from these punches.
        GameHarness.played.clear();
        punchUntil(new GameHarness.Condition() {
            public boolean holds() {
                // Forty stamina points below full, or the duel ending, stops the punching.
                return c.health[5] < full - 40 || c.screenState != 56;
            }
        }, 60000);
        assertEquals(56, c.screenState);
        assertTrue(GameHarness.played.contains(1));
    }

    @Test
    public void b_refereeOnAKnockoutBringsTheRefereeWhoLeavesAgain() throws Exception {
        assertTrue(c.refereeOn);
        // Stamina 1 makes the next landed punch a knockout; with the referee on, opponentIndex
        // then becomes 10.
        c.health[5] = 1;
        punchUntil(new GameHarness.Condition() {
            public boolean holds() {
                return c.opponentIndex == 10;
            }
        }, 60000);
        assertEquals(56, c.screenState);
        assertEquals(1, c.cardPositions[0][4]);
        // The camera keeps player 10 within half a screen width, so he is on screen.
        assertTrue(Math.abs(c.players[10].x - c.cameraX) <= c.getWidth() / 2);
        // the referee knocks the spent user down and walks off
        c.health[c.activeIndex] = 1;
        GameHarness.awaitState(52, 60000);
        GameHarness.awaitState(50, 20000);
        // Once the match resumes, player 10 stands at x -100, off the pitch.
        assertEquals(-100, c.players[10].x);
    }

    @Test
    public void c_theSpecialCostsFortySixAndItsCutInReturnsToTheDuel() throws Exception {
        punchIntoDuel();
        // 50 credits cover one special of 46, leaving 4.
        c.credits = 50;
        // not while the user's player is busy punching
        GameHarness.press(53);
        GameHarness.press(57);
        assertEquals(50, c.credits);
        GameHarness.await(new GameHarness.Condition() {
            public boolean holds() {
                return c.players[c.activeIndex].action == 0;
            }
        }, 10000);
        // The opponent is set 30 units to the right on the same line, the distance the special is
        // tested at.
        c.players[c.opponentIndex].x = c.players[c.activeIndex].x + 30;
        c.players[c.opponentIndex].y = c.players[c.activeIndex].y;
        GameHarness.press(57);
        assertEquals(51, c.screenState);
        assertEquals(4, c.credits);
        GameHarness.awaitState(56, 10000);
    }

    @Test
    public void d_refereeOffAKnockoutLeadsThroughTheWarningToTheBrawlAndItsLastDuel() throws Exception {
        // pause, back to the main menu, and a new friendly without referee
        GameHarness.press(-6);
        GameHarness.awaitState(26, 2000);
        for (int i = 0; i < 3; i++) {
            GameHarness.press(-2);
        }
        GameHarness.press(53);
        GameHarness.awaitState(6, 2000);
        toPreMatch();
        // One step up from the first pre-match entry wraps to the referee entry, state 22.
        GameHarness.press(-1);
        GameHarness.press(53);
        GameHarness.awaitState(22, 2000);
        // The second entry turns the referee off.
        GameHarness.press(-2);
        GameHarness.press(53);
        GameHarness.awaitState(17, 2000);
        assertTrue(!c.refereeOn);
        GameHarness.press(53);
        GameHarness.awaitState(50, 2000);
        punchIntoDuel();
        c.health[5] = 1;
        punchUntil(new GameHarness.Condition() {
            public boolean holds() {
                return c.screenState == 40;
            }
        }, 60000);
        // The knocked-out opponent is out of play at action -1; confirm on state 40 opens state
        // 57.
        assertEquals(-1, c.players[5].action);
        GameHarness.press(53);
        assertEquals(57, c.screenState);
        GameHarness.awaitState(56, 60000);
        for (int i = 0; i < 10; i++) {
            // In the brawl's duel every player but the two fighters is out at action -1.
            assertTrue(i == c.activeIndex || i == c.opponentIndex || c.players[i].action == -1);
        }
        GameHarness.played.clear();
        c.health[c.opponentIndex] = 1;
        punchUntil(new GameHarness.Condition() {
            public boolean holds() {
                return c.screenState == 23;
            }
        }, 60000);
        // both knock-outs are counted
        assertEquals(2, c.cardPositions[0][4]);
        // Sound 2 must have played during this last knockout.
        assertTrue(GameHarness.played.contains(2));
    }
}
