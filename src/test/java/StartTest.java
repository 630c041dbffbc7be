/*
 * Runs start-up once: startGame reaches the sound prompt with the logo images already released.
 * The left soft key answers it, which leads through loading (44) to the intro (4) with sound on.
 * Two confirms then reach the title (5) and the main menu (6).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** The start job: behind the trial check, logos, the sound prompt, loading and the intro, the title and the main menu. */
public class StartTest {

    @Test
    public void logosRunIntoTheSoundPromptAndAKeyLoadsTheIntro() throws Exception {
        SoccerCanvas canvas = GameHarness.startGame();
        assertNotNull(canvas);
        // the logos are released when state 2 hands over
        assertEquals(null, canvas.dialogImages);
        GameHarness.press(-6);
        assertEquals(44, canvas.screenState);
        GameHarness.awaitState(4, 5000);
        assertEquals(true, canvas.soundOn);
        // confirm skips the intro to the title, and the next opens the main menu
        GameHarness.press(53);
        GameHarness.awaitState(5, 2000);
        GameHarness.press(53);
        GameHarness.awaitState(6, 2000);
    }
}
