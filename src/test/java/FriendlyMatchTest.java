/*
 * Plays a friendly from the main menu through keyPressed and the game's own run loop; tests run in
 * name order and share the static canvas from test a. Test a makes every pre-match choice and
 * checks the fields each one sets. Test b stages a goal before kick-off, and test c plays to full
 * time, restarts, tries the match keys and returns. Direct key calls and their assertions sit
 * inside synchronized (c) blocks so no frame runs between a key and its check, and playToFullTime
 * shortens the clock to reach the whistle.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A friendly, played through keyPressed and the run loop: team and opponent pick, the VS screen,
 * the pre-match menu, a goal with its celebration and kick-off, the match keys, full time and
 * restart/return. The tests run in name order on one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendlyMatchTest {

    static SoccerCanvas c;

    static void press(int key) {
        GameHarness.press(key);
    }

    static void await(GameHarness.Condition condition) throws InterruptedException {
        GameHarness.await(condition, 20000);
    }

    /** Steps the state 17 menu to the given entry and confirms it. */
    static void menu17(int entry) {
        assertEquals(17, c.screenState);
        // entry counts down-steps from the first entry; menu17(0) starts the match.
        for (int i = 0; i < entry; i++) {
            press(-2);
        }
        press(53);
    }

    /** Plays on with a short clock until the whistle, then walks the score screen to state 25. */
    static void playToFullTime() throws InterruptedException {
        await(new GameHarness.Condition() {
            public boolean holds() {
                // The condition is polled repeatedly, so it cuts the clock back to 300 ms whenever
                // play shows more than 400.
                if (c.screenState == 50 && c.timeLeft > 400) {
                    c.timeLeft = 300;
                }
                return c.screenState != 50;
            }
        });
        // State 58 comes first after the whistle, then 23; two confirms walk on to 24 and 25.
        assertEquals(58, c.screenState);
        GameHarness.awaitState(23, 20000);
        assertTrue(c.timeLeft <= 0);
        press(53);
        assertEquals(24, c.screenState);
        press(53);
        assertEquals(25, c.screenState);
    }

    static int distance(int i) {
        int dx = c.players[i].x - c.ball.posX;
        int dy = c.players[i].y - c.ball.posY;
        // Squared distance is enough, since it only ranks players.
        return dx * dx + dy * dy;
    }

    @Test
    public void a_teamPickVsScreenAndPreMatchMenu() throws Exception {
        c = GameHarness.startAtMainMenu();
        press(53);
        press(53);
        assertEquals(14, c.screenState);
        assertEquals(0, c.mode);
        // the user's team first: Korea (2)
        press(-4);
        press(-4);
        press(53);
        assertEquals(2, c.userTeam);
        assertEquals(0, c.selected);
        assertEquals(3, c.selection);
        // browsing the opponents passes over the user's own team both ways
        press(-3);
        assertEquals(1, c.selection);
        press(-4);
        assertEquals(3, c.selection);
        press(53);
        assertEquals(16, c.screenState);
        assertEquals(3, c.selected);
        // confirm waits for the loading to rest
        press(53);
        assertEquals(16, c.screenState);
        GameHarness.awaitLoaded();
        // Frames and heads for both teams exist once loading rests.
        assertNotNull(c.playerFrames[0][0]);
        assertNotNull(c.playerFrames[1][34]);
        assertNotNull(c.headImages[1][9]);
        press(53);
        assertEquals(17, c.screenState);
        // formation: the third formation sets the attack path
        menu17(1);
        assertEquals(18, c.screenState);
        press(-2);
        press(-2);
        press(53);
        assertEquals(2, c.formation);
        // Formation 2 sets coordinates[3][0] to 453, which the tactic later shifts.
        assertEquals(453, c.coordinates[3][0]);
        // line-up: browse, pick, undo, then four picks end it
        int[] row2 = c.players[2].stats.clone();
        int[] row1 = c.players[1].stats.clone();
        menu17(2);
        assertEquals(19, c.screenState);
        assertEquals(1, c.selection);
        press(-4);
        // The highlighted row is shown on player 10.
        assertArrayEquals(row2, c.players[10].stats);
        press(53);
        assertEquals(1, c.choices[0]);
        press(-7);
        assertEquals(0, c.choices[0]);
        assertEquals(2, c.selection);
        // After these and the refused keeper press, choices[0] is 3; one step right and a fourth
        // pick close the line-up.
        press(53);
        press(53);
        press(53);
        // the keeper (row 0) cannot be picked
        press(53);
        assertEquals(3, c.choices[0]);
        press(-4);
        press(53);
        assertEquals(17, c.screenState);
        assertArrayEquals(row2, c.players[1].stats);
        assertArrayEquals(row1, c.players[4].stats);
        // tactic: all-out attack shifts the path by -50
        menu17(3);
        assertEquals(20, c.screenState);
        press(-2);
        press(53);
        assertEquals(-1, c.tactic);
        // 453 − 50 = 403.
        assertEquals(403, c.coordinates[3][0]);
        // match length: up from the first entry wraps to 10 minutes
        menu17(4);
        assertEquals(21, c.screenState);
        press(-1);
        press(53);
        // 600000 ms is 10 minutes.
        assertEquals(600000, c.timeLeft);
        // referee off
        menu17(5);
        assertEquals(22, c.screenState);
        press(-2);
        press(53);
        assertEquals(false, c.refereeOn);
        assertEquals(17, c.screenState);
    }

    @Test
    public void b_goalCelebrationScoreAndKickOff() throws Exception {
        // input: a ball rolling over the right goal line inside the mouth
        c.ball.posX = 650;
        c.ball.posY = 212;
        c.ball.dx = 20;
        c.ball.dy = 0;
        c.ball.count = 5;
        c.ball.frame = 0;
        c.ball.state = 2;
        menu17(0);
        GameHarness.awaitState(58, 5000);
        // cardPositions[0][1] holds the user side's goals: 1 to 0.
        assertEquals(1, c.cardPositions[0][1]);
        assertEquals(0, c.cardPositions[1][1]);
        assertTrue(c.timeLeft > 0);
        GameHarness.awaitState(23, 20000);
        // the side that conceded kicks off; the user punches, then steals, while the opponent holds
        synchronized (c) {
            // Confirm on state 23 resumes play (state 50) with ball.zone 5 holding the ball and
            // player 4 as the user's player.
            press(53);
            assertEquals(50, c.screenState);
            assertEquals(5, c.ball.zone);
            assertEquals(1, c.ball.state);
            assertEquals(4, c.activeIndex);
            press(53);
            assertEquals(5, c.players[4].action);
        }
        await(new GameHarness.Condition() {
            public boolean holds() {
                synchronized (c) {
                    // Presses key 1 to steal only while the user's player is idle and zone above 4
                    // holds the ball; the wait ends on action 6 or 17.
                    if (c.players[c.activeIndex].action == 0 && c.ball.zone > 4 && c.ball.state == 1) {
                        press(49);
                    }
                    return c.players[c.activeIndex].action == 6 || c.players[c.activeIndex].action == 17;
                }
            }
        });
        assertEquals(1, c.cardPositions[0][1]);
    }

    @Test
    public void c_fullTimeRestartAndTheKeysAtKickOff() throws Exception {
        playToFullTime();
        // restart: a fresh friendly from the kick-off, back on the pre-match menu
        press(53);
        assertEquals(17, c.screenState);
        // Restart resets the clock to 240000 ms, clears the score and gives the ball to zone 4.
        assertEquals(240000, c.timeLeft);
        assertEquals(0, c.cardPositions[0][1]);
        assertEquals(4, c.ball.zone);
        menu17(0);
        final PlayerController p = c.players[4];
        // move: a held key walks the holder with the ball, a short tap sprints
        synchronized (c) {
            // A held left key sets action 1, a negative deltaX and side 8192.
            c.keyPressed(-3);
            assertEquals(1, p.action);
            assertTrue(p.deltaX < 0);
            assertEquals(8192, p.side);
        }
        Thread.sleep(400);
        synchronized (c) {
            c.keyReleased(-3);
            assertEquals(0, p.action);
            // After 400 ms the holder is left of x 308, and the ball sits 16 units to his left.
            assertTrue(p.x < 308);
            assertEquals(p.x - 16, c.ball.posX);
            // Key 6 sprints: action 10 with deltaX stats[3] + 5.
            press(54);
            assertEquals(10, p.action);
            assertEquals(p.stats[3] + 5, p.deltaX);
            // pass: the ball leaves for the nearest team-mate, who becomes the user's player
            press(49);
            // The ball travels in state 2 or 3, and its zone, a receiver from 1 to 3, takes
            // control.
            assertTrue(c.ball.state == 2 || c.ball.state == 3);
            assertTrue(c.ball.zone > 0 && c.ball.zone < 4);
            assertEquals(c.ball.zone, c.activeIndex);
            // switch player: off the ball, the key picks the field player nearest the ball
            press(55);
            // Recomputes the nearest of field players 1 to 4 from positions at the press, still
            // under the lock.
            int nearest = 1;
            for (int i = 2; i < 5; i++) {
                if (distance(i) < distance(nearest)) {
                    nearest = i;
                }
            }
            assertEquals(nearest, c.activeIndex);
        }
        playToFullTime();
        // return: back to the main menu
        press(-2);
        press(53);
        assertEquals(6, c.screenState);
    }
}
