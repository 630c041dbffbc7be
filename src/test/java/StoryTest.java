/*
 * Drives the story campaign in one game run, and each ordered test picks up exactly where the
 * previous one left off. a builds the face and record10, b beats opponent 1 and saves record5, and
 * c rewrites record5 close to the end and continues. d loses and then wins the final, and e reads
 * the resulting trophy. Progress is checked both in canvas fields (flags, statTotals, selected)
 * and in store bytes. playMatch shortens each match by setting a goal and one clock tick instead
 * of playing it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The story campaign (main menu entry 1, mode 1), one game run: each test goes on from where the
 * previous one left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {

    static SoccerCanvas c;

    static void key(int... keys) {
        for (int k : keys) {
            GameHarness.press(k);
        }
    }

    static void await(int state) throws InterruptedException {
        GameHarness.awaitState(state, 30000);
    }

    /** Waits out the loading of states 16 and 37, then confirms. */
    static void loadAndConfirm() throws InterruptedException {
        GameHarness.await(new GameHarness.Condition() {
            public boolean holds() {
                // Confirming before selection reaches 30 would arrive while loading is still
                // running.
                return (c.screenState == 16 || c.screenState == 37) && c.selection == 30;
            }
        }, 30000);
        key(53);
    }

    /** From the pre-match menu 29: plays a match cut short, with a goal for the given side. */
    static void playMatch(boolean win) throws InterruptedException {
        await(29);
        key(-5);
        await(50);
        // Row 0 is the user's goals and row 1 the opponent's. With timeLeft at 1 the match ends at
        // once 1:0 or 0:1. The two confirms pass full time (23) and the stats (24); callers check
        // where the result leads next.
        c.cardPositions[win ? 0 : 1][1] = 1;
        c.timeLeft = 1;
        await(23);
        key(-5);
        assertEquals(24, c.screenState);
        key(-5);
    }

    static byte[] record(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        try {
            // Every store read here must hold exactly one record, which is then read back as ID 1.
            assertEquals(1, store.getNumRecords());
            return store.getRecord(1);
        } finally {
            store.closeRecordStore();
        }
    }

    static boolean exists(String name) {
        // listRecordStores returns null when no store exists, so the empty array stands in for
        // that case.
        for (String s : RecordStore.listRecordStores() == null ? new String[0] : RecordStore.listRecordStores()) {
            if (s.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void a_newGameSavesTheFaceToRecord10AndOpensTheMap() throws Exception {
        c = GameHarness.startAtMainMenu();
        key(-2, -5);
        assertEquals(1, c.mode);
        assertEquals(8, c.screenState);
        // new game: loading step 3, then the face editor
        key(-2, -5);
        await(28);
        // Two rights set row 0 to 2, a left from 0 sets row 1 to 6, and a right sets row 4 to 1.
        // The record holds the six rows in order.
        key(-4, -4, -2, -3, -2, -2, -2, -4);
        assertEquals(2, c.coordinates[0][0]);
        assertEquals(6, c.coordinates[1][0]);
        assertEquals(1, c.coordinates[4][0]);
        key(-5);
        assertEquals(14, c.screenState);
        assertArrayEquals(new byte[] {2, 6, 0, 0, 1, 0}, record("record10"));
        // the map opens on group 1 with nobody beaten
        assertEquals(1, c.subState);
        assertEquals(1, c.selection);
        assertArrayEquals(new int[10], c.flags);
        // back while the editor's images are loaded: the editor again, its rows set up anew
        key(-7);
        assertEquals(28, c.screenState);
        assertEquals(0, c.coordinates[1][0]);
        key(-2, -4, -4, -4, -1, -1, -3);
        key(-5);
        assertEquals(14, c.screenState);
        // the store is overwritten in place
        assertArrayEquals(new byte[] {0, 3, 0, 0, 0, 6}, record("record10"));
    }

    @Test
    public void b_anOpponentTakesTwoWinsAndALossCanBeRetried() throws Exception {
        // opponent 1: a match first, from the VS screen
        key(-5);
        assertEquals(16, c.screenState);
        assertEquals(1, c.selected);
        loadAndConfirm();
        await(29);
        // record10's face read back into the user's player (slot 1 holds group 0 row 1)
        assertArrayEquals(new int[] {3, 0, 0, 0, 6}, java.util.Arrays.copyOfRange(c.players[1].stats, 6, 11));
        // the pre-match menu: formation, line-up and tactic all return to it
        key(-2, -5);
        assertEquals(18, c.screenState);
        key(-2, -2, -5);
        assertEquals(29, c.screenState);
        assertEquals(2, c.formation);
        key(-2, -2, -5);
        assertEquals(19, c.screenState);
        key(-7);
        assertEquals(29, c.screenState);
        key(-2, -2, -2, -5);
        assertEquals(20, c.screenState);
        key(-2, -5);
        assertEquals(29, c.screenState);
        assertEquals(-1, c.tactic);
        // a loss leads to 25, retry replays the same fixture
        playMatch(false);
        assertEquals(25, c.screenState);
        key(-5);
        assertEquals(29, c.screenState);
        assertEquals(1, c.selected);
        assertEquals(0, c.flags[0]);
        // the first win is counted in flags[0], not yet on the opponent
        playMatch(true);
        assertEquals(37, c.screenState);
        assertEquals(1, c.flags[0]);
        assertEquals(0, c.flags[1]);
        // then the brawl setupStoryStage picks; a knockout clears the stage (41)
        loadAndConfirm();
        assertEquals(57, c.screenState);
        GameHarness.awaitState(56, 120000);
        GameHarness.await(new GameHarness.Condition() {
            public boolean holds() {
                if (c.screenState == 56) {
                    // Setting the opponent's action to -1 whenever the brawl (56) is showing
                    // forces the knockout that clears the stage.
                    c.players[c.opponentIndex].action = -1;
                }
                return c.screenState == 41;
            }
        }, 30000);
        assertEquals(2, c.flags[0]);
        key(-5);
        assertEquals(16, c.screenState);
        loadAndConfirm();
        // the second win marks the opponent, saves progress and goes back to the map
        playMatch(true);
        assertEquals(14, c.screenState);
        assertEquals(1, c.flags[1]);
        assertEquals(0, c.flags[0]);
        byte[] saved = record("record5");
        // 17 bytes: the beaten flags of opponents 1 to 9, then the eight totals; the first byte is
        // opponent 1.
        assertEquals(17, saved.length);
        assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0}, saved);
    }

    @Test
    public void c_continueReadsRecord5AndTheFinalFollowsTheNinth() throws Exception {
        // a campaign with opponents 1 to 8 beaten, in readStats' layout: nine flags, eight totals
        RecordStore store = RecordStore.openRecordStore("record5", false);
        byte[] data = {1, 1, 1, 1, 1, 1, 1, 1, 0, 40, 0, 0, 20, 1, 0, 0, 0};
        store.setRecord(1, data, 0, data.length);
        store.closeRecordStore();
        key(-7);
        assertEquals(8, c.screenState);
        key(-5);
        // resumed at the map, group 3, with the totals read back
        assertEquals(14, c.screenState);
        assertEquals(3, c.subState);
        // Record bytes 0 to 8 become flags 1 to 9, and flags[0], the win counter, starts at 0: {1
        // × 8, 0} is read as {0, 1 × 8, 0}.
        assertArrayEquals(new int[] {0, 1, 1, 1, 1, 1, 1, 1, 1, 0}, c.flags);
        assertArrayEquals(new int[] {40, 0, 0, 20, 1, 0, 0, 0}, c.statTotals);
        // Three rights move the map to opponent 9, the only one left open.
        key(-4, -4, -4, -5);
        assertEquals(9, c.selected);
        loadAndConfirm();
        playMatch(true);
        // opponent 9 is still open after one win
        assertEquals(16, c.screenState);
        assertEquals(0, c.flags[9]);
        loadAndConfirm();
        playMatch(true);
        // all nine beaten: the final (opponent 10)
        assertEquals(16, c.screenState);
        assertEquals(10, c.selected);
        // Opponent 9's flag is now 1 and the first total has gone from 40 to 41.
        assertArrayEquals(new byte[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 41, 0, 0, 20, 1, 0, 0, 0}, record("record5"));
    }

    @Test
    public void d_aLostFinalEndsTheGameAndContinueResumesAtTheFinalWhichWinsTheStory() throws Exception {
        loadAndConfirm();
        playMatch(false);
        // After a lost final, the second entry on 25 leads to game over (42) instead of a retry.
        key(-2, -5);
        await(42);
        key(-5);
        assertEquals(6, c.screenState);
        // From the main menu, down to story, confirm, then the load entry: with all nine beaten it
        // goes straight to the final.
        key(-2, -5, -5);
        // continue with all nine beaten: straight to the final
        assertEquals(16, c.screenState);
        assertEquals(10, c.selected);
        loadAndConfirm();
        playMatch(false);
        // This time the first entry on 25 retries, back to 29 against opponent 10.
        key(-5);
        assertEquals(29, c.screenState);
        assertEquals(10, c.selected);
        assertFalse(c.bonusTeamUnlocked);
        playMatch(true);
        await(43);
        // goals 42 - 1 over 10 matches: bucket 3; knockdowns 20 - 0: bucket 2
        assertArrayEquals(new byte[] {0, 3, 2}, record("record3"));
        assertFalse(exists("record5"));
        assertTrue(c.bonusTeamUnlocked);
        assertTrue(exists("record0"));
        // record0's reader: a new canvas finds the bonus team unlocked
        assertTrue(new SoccerCanvas((SoccerMIDlet) GameHarness.midlet).bonusTeamUnlocked);
        key(-5);
        assertEquals(6, c.screenState);
    }

    @Test
    public void e_theTrophyIsListedAndContinueWithoutRecord5Shows45() throws Exception {
        // the records entry (7) lists the trophy stores; entry 4 reads record3
        key(-1, -1, -1, -5);
        assertEquals(12, c.screenState);
        // Four downs reach entry 4, which shows record3's bytes in 36.
        key(-2, -2, -2, -2, -5);
        assertEquals(36, c.screenState);
        assertArrayEquals(new byte[] {0, 3, 2}, c.data);
        key(-5, -7);
        assertEquals(6, c.screenState);
        // record5 was deleted when the story was won, so load shows 45, and confirm returns to
        // menu 8.
        key(-2, -5, -5);
        assertEquals(45, c.screenState);
        key(-5);
        assertEquals(8, c.screenState);
    }
}
