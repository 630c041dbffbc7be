/*
 * Drives one game from start through the intro into the demo, pressing keys through GameHarness
 * and polling the shared static canvas c for screenState and subState. It waits out state 4 until
 * subState reaches 10, then waits for state 5, and confirms into state 6. It steps six entries
 * down and confirms into the demo (state 11), steps through its scenes with key 5, and leaves with
 * the right soft key back to state 6.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The intro plays through to the title; the demo's scenes run and loop, confirm skips one, the right soft key leaves. */
public class DemoTest {

    static SoccerCanvas c;

    /**
     * Polls until the demo (state 11) shows the given scene; the anonymous condition reads the
     * static c, so c must already be set.
     */
    static void awaitScene(final int scene, long millis) throws InterruptedException {
        GameHarness.await(new GameHarness.Condition() {
            public boolean holds() {
                return c.screenState == 11 && c.subState == scene;
            }
        }, millis);
    }

    @Test
    public void introPlaysThroughAndDemoScenesLoop() throws Exception {
        c = GameHarness.startGame();
        GameHarness.press(-6);
        GameHarness.awaitState(4, 5000);
        // the run-in knocks down the nine players one after another
        GameHarness.await(new GameHarness.Condition() {
            public boolean holds() {
                // Also stops once the state leaves 4, so a missed subState 10 fails on the next
                // assertion instead of waiting out the full 40 s.
                return c.subState == 10 || c.screenState != 4;
            }
        }, 40000);
        assertEquals(4, c.screenState);
        GameHarness.awaitState(5, 20000);
        GameHarness.press(53);
        GameHarness.awaitState(6, 2000);
        for (int i = 0; i < 6; i++) {
            GameHarness.press(-2);
        }
        GameHarness.press(53);
        awaitScene(0, 10000);
        // the first scene ends by itself after 100 frames
        awaitScene(1, 30000);
        GameHarness.press(53);
        awaitScene(2, 1000);
        GameHarness.press(53);
        awaitScene(3, 1000);
        // scene 3's special plays its cut-in and comes back to the demo
        GameHarness.awaitState(51, 10000);
        awaitScene(3, 10000);
        for (int scene = 4; scene < 8; scene++) {
            GameHarness.press(53);
            // Scene 7 wraps: at scene 7 the expected subState is 7 % 7 = 0, so confirm on the last
            // scene restarts the loop.
            assertEquals(scene % 7, c.subState);
        }
        assertTrue(c.screenState == 11);
        GameHarness.press(-7);
        assertEquals(6, c.screenState);
    }
}
