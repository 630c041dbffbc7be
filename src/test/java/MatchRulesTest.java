/*
 * Plays one friendly and forces match situations by writing the canvas's public fields, then lets
 * the game run and checks how it reacts. The tests run in name order and depend on each other. a
 * starts the match, b goes on from play in state 50, c continues from the stats screen that b
 * leaves in state 25, and d works on a player object in the same game. rollBall places the ball by
 * pausing, editing the ball's fields and resuming, so the running match cannot move the ball
 * halfway through the edits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The rules a friendly rests on: the special meter's price, the keeper's save, the mode 2 golden
 * goal, shots counted, scoring at the goal line (left goal, a crossing outside the mouth), and a
 * push slowing to a stop.
 * The tests run in name order on one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchRulesTest {

    static SoccerCanvas c;

    static void press(int key) {
        GameHarness.press(key);
    }

    static void await(GameHarness.Condition condition) throws InterruptedException {
        GameHarness.await(condition, 20000);
    }

    /** Pauses play, sets a ball rolling at (x, y) with speed dx, and continues. */
    static void rollBall(int x, int y, int dx) {
        press(-6);
        assertEquals(26, c.screenState);
        c.ball.posX = x;
        c.ball.posY = y;
        c.ball.velocity = 0;
        c.ball.dx = dx;
        c.ball.dy = 0;
        c.ball.count = 5;
        c.ball.frame = 0;
        c.ball.state = 2;
        press(53);
        assertEquals(50, c.screenState);
    }

    @Test
    public void a_specialCostsFortySixAboveFortyFiveAndTheKeeperSavesIt() throws Exception {
        // Four confirms from the main menu take the defaults through free play and the team list
        // into loading, state 16, as MenuTest does with -5.
        c = GameHarness.startAtMainMenu();
        press(53);
        press(53);
        press(53);
        press(53);
        GameHarness.awaitState(16, 2000);
        GameHarness.awaitLoaded();
        press(53);
        assertEquals(17, c.screenState);
        // input: a meter one short of a special
        c.credits = 45;
        press(53);
        // The block holds the canvas's monitor, so any game step that also synchronizes on the
        // canvas cannot run between these presses and checks.
        synchronized (c) {
            assertEquals(50, c.screenState);
            // with the ball, both special keys do nothing at 45, not even a switch
            press(55);
            press(57);
            assertEquals(50, c.screenState);
            assertEquals(45, c.credits);
            assertEquals(4, c.activeIndex);
            assertEquals(4, c.ball.zone);
            // At 46 the same key spends the whole meter: credits drop to 0, the cut-in state 51
            // opens and the ball carrier's action becomes 13.
            c.credits = 46;
            press(55);
            assertEquals(51, c.screenState);
            assertEquals(0, c.credits);
            assertEquals(13, c.players[4].action);
        }
        // the cut-in returns to play with the special shot on its way to the right goal
        await(new GameHarness.Condition() {
            public boolean holds() {
                // Ball state 6 marks the special shot in flight; a positive dx means it is heading
                // to the right goal.
                return c.screenState == 50 && c.ball.state == 6;
            }
        });
        assertTrue(c.ball.dx > 0);
        // from midfield the shot is slow enough for the opposing keeper to hold it
        await(new GameHarness.Condition() {
            public boolean holds() {
                return c.ball.state != 6;
            }
        });
        assertEquals(9, c.ball.zone);
        assertEquals(50, c.screenState);
        // cardPositions[0][1] is the user's goals, so a held shot leaves it at 0.
        assertEquals(0, c.cardPositions[0][1]);
    }

    @Test
    public void b_modeTwoDrawPlaysOnUntilAGoldenGoal() throws Exception {
        // input: the cup's mode, level at the whistle
        c.mode = 2;
        await(new GameHarness.Condition() {
            public boolean holds() {
                // Any clock above 400 is cut to 300 so full time arrives within the 20 s wait; the
                // loop then waits for the -1 the clock holds once time has run out.
                if (c.timeLeft > 400) {
                    c.timeLeft = 300;
                }
                return c.timeLeft == -1;
            }
        });
        // A second later play is still in state 50 with the clock at -1: the level match goes on
        // instead of ending.
        Thread.sleep(1000);
        assertEquals(50, c.screenState);
        assertEquals(-1, c.timeLeft);
        // the next goal ends the match: the score leads to the stats, not to a kick-off
        rollBall(55, 212, -20);
        GameHarness.awaitState(58, 5000);
        assertEquals(1, c.cardPositions[1][1]);
        GameHarness.awaitState(23, 20000);
        press(53);
        assertEquals(24, c.screenState);
        // The mode goes back to 0 before the stats are left, so test c continues as a plain
        // friendly from state 25.
        c.mode = 0;
        press(53);
        assertEquals(25, c.screenState);
    }

    @Test
    public void c_shotsCountAndOnlyTheGoalMouthScores() throws Exception {
        press(53);
        assertEquals(17, c.screenState);
        press(53);
        synchronized (c) {
            assertEquals(4, c.ball.zone);
            // Confirm while holding the ball shoots, which sets the carrier's action to 4; the
            // await then sees the user's shot count, cardPositions[0][0], reach 1.
            press(53);
            assertEquals(4, c.players[4].action);
        }
        await(new GameHarness.Condition() {
            public boolean holds() {
                return c.cardPositions[0][0] == 1;
            }
        });
        assertEquals(0, c.cardPositions[1][0]);
        // a crossing above the mouth bounces off the end line
        rollBall(650, 120, 20);
        await(new GameHarness.Condition() {
            public boolean holds() {
                return c.ball.posX != 650;
            }
        });
        assertEquals(658, c.ball.posX);
        assertEquals(-20, c.ball.dx);
        assertEquals(50, c.screenState);
        // the left goal counts for the opponent, and the user's side kicks off
        rollBall(55, 212, -20);
        GameHarness.awaitState(58, 5000);
        assertEquals(0, c.cardPositions[0][1]);
        assertEquals(1, c.cardPositions[1][1]);
        GameHarness.awaitState(23, 20000);
        press(53);
        assertEquals(50, c.screenState);
        assertEquals(4, c.ball.zone);
        assertEquals(1, c.cardPositions[1][1]);
    }

    @Test
    public void d_aDiagonalPushSlowsToAStop() {
        synchronized (c) {
            // input: a push with deltaX not a multiple of 3 and deltaY outside the threshold
            PlayerController p = c.players[1];
            p.setOffset(10, p.stats[3] + 5);
            p.startAction(10);
            for (int i = 0; i < 20 && p.action == 10; i++) {
                p.update();
            }
            assertEquals(15, p.action);
            assertEquals(0, p.deltaX);
        }
    }
}
