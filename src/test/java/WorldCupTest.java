import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The World Cup job (main menu entry 2, mode 2), its bracket rules, the pre-match menu 31 and record1. */
public class WorldCupTest {

    static SoccerCanvas c;

    /** Starts the game and goes through the sound prompt, intro and title to the main menu. */
    static void toMainMenu() throws Exception {
        c = GameHarness.startAtMainMenu();
    }

    /** Moves the highlight down n entries from the top, then confirms. */
    static void choose(int n) {
        for (int i = 0; i < n; i++) {
            GameHarness.press(-2);
        }
        GameHarness.press(53);
    }

    /** From the loading screen 16 to the pre-match menu 31. */
    static void loadToMenu31() throws Exception {
        GameHarness.awaitState(16, 3000);
        GameHarness.awaitLoaded();
        GameHarness.press(53);
        GameHarness.awaitState(31, 3000);
    }

    /**
     * Starts the match from menu 31 and lets it run; the score is chosen and the clock set to end
     * at the next frame, then the full-time screen 23 and the statistics 24 are confirmed.
     */
    static void playFromMenu31(final int us, final int them) throws Exception {
        GameHarness.press(53);
        GameHarness.awaitState(50, 3000);
        GameHarness.await(new GameHarness.Condition() {
            public boolean holds() {
                // written again while the run loop's countdown may have overwritten it
                if (c.screenState == 50 && c.timeLeft > 1) {
                    c.cardPositions[0][1] = us;
                    c.cardPositions[1][1] = them;
                    c.timeLeft = 1;
                }
                return c.screenState == 23;
            }
        }, 30000);
        GameHarness.press(53);
        GameHarness.awaitState(24, 3000);
        GameHarness.press(53);
    }

    static byte[] record(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        try {
            return store.getRecord(1);
        } finally {
            store.closeRecordStore();
        }
    }

    /** Opens entry n of the records menu (12) from the main menu. */
    static void openRecordsEntry(int n) {
        choose(7);
        assertEquals(12, c.screenState);
        choose(n);
    }

    @Test
    public void cupFromTeamPickThroughThreeWonRoundsToTheTrophyAndALostCupToGameOver() throws Exception {
        toMainMenu();
        // no cup won yet: the records entry for record1 shows 45 and returns to the records menu
        openRecordsEntry(5);
        assertEquals(45, c.screenState);
        GameHarness.press(53);
        assertEquals(12, c.screenState);
        GameHarness.press(-7);

        choose(2);
        assertEquals(2, c.mode);
        assertEquals(14, c.screenState);
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(53);
        assertEquals(30, c.screenState);
        int team = c.userTeam;
        assertEquals(2, team);
        // initOrder: eight distinct teams, the user's in slot 0, the opponent in the last slot
        assertEquals(8, c.flags.length);
        assertEquals(team, c.flags[0]);
        for (int i = 0; i < 8; i++) {
            for (int j = i + 1; j < 8; j++) {
                assertTrue(c.flags[i] != c.flags[j]);
            }
        }
        assertEquals(c.flags[7], c.selected);
        // bracket and statistics return to the cup menu
        choose(1);
        assertEquals(32, c.screenState);
        GameHarness.press(53);
        assertEquals(30, c.screenState);
        choose(2);
        assertEquals(33, c.screenState);
        GameHarness.press(53);
        assertEquals(30, c.screenState);

        for (int round = 0; round < 3; round++) {
            int[] old = c.flags;
            choose(0);
            loadToMenu31();
            if (round == 0) {
                preMatchMenuReturnsToTheCup();
            }
            playFromMenu31(1, 0);
            assertEquals(30, c.screenState);
            if (round < 2) {
                // evolveOrder halves the bracket: slot 0 stays the user's, slot i holds the winner of
                // old slots i and length-1-i, and the next opponent is the last slot
                assertEquals(old.length / 2, c.flags.length);
                assertEquals(team, c.flags[0]);
                for (int i = 1; i < c.flags.length; i++) {
                    assertTrue(c.flags[i] == old[i] || c.flags[i] == old[old.length - 1 - i]);
                }
                assertEquals(c.flags[c.flags.length - 1], c.selected);
            }
        }
        assertArrayEquals(new int[] {3, 0, 0, 0, 0, 0, 0, 0}, c.statTotals);
        // the final won: no bracket left, the trophy in record1, the bracket entry does nothing
        assertNull(c.flags);
        assertArrayEquals(new byte[] {(byte) team, 1, 1}, record("record1"));
        choose(1);
        assertEquals(30, c.screenState);
        GameHarness.press(-1);
        GameHarness.press(53);
        GameHarness.awaitState(43, 5000);
        GameHarness.press(53);
        assertEquals(6, c.screenState);
        // its reader, the records entry, shows the team and the two titles
        openRecordsEntry(5);
        assertEquals(36, c.screenState);
        assertArrayEquals(new byte[] {(byte) team, 1, 1}, c.data);
        GameHarness.press(53);
        GameHarness.press(-7);

        // a lost match ends the cup in game over
        choose(2);
        GameHarness.press(53);
        choose(0);
        loadToMenu31();
        playFromMenu31(0, 1);
        GameHarness.awaitState(42, 5000);
        GameHarness.press(53);
        assertEquals(6, c.screenState);
    }

    /** Menu 31: formation, line-up, tactic and time each return to it, back returns to the cup menu. */
    private void preMatchMenuReturnsToTheCup() throws Exception {
        choose(1);
        assertEquals(18, c.screenState);
        choose(2);
        assertEquals(31, c.screenState);
        assertEquals(2, c.formation);
        choose(2);
        assertEquals(19, c.screenState);
        for (int i = 0; i < 4; i++) {
            GameHarness.press(53);
        }
        assertEquals(31, c.screenState);
        choose(3);
        assertEquals(20, c.screenState);
        choose(1);
        assertEquals(31, c.screenState);
        assertEquals(-1, c.tactic);
        choose(4);
        assertEquals(21, c.screenState);
        choose(1);
        assertEquals(31, c.screenState);
        assertEquals(240000, c.timeLeft);
        GameHarness.press(-7);
        assertEquals(30, c.screenState);
        choose(0);
        loadToMenu31();
    }
}
