/*
 * Plays league seasons end to end against the live game. After each match it compares the
 * in-memory table with the bytes saved in record4. It also checks that a saved season reloads into
 * a new table, how the final ranking is ordered, and that a title adds a trophy to record2 while a
 * lost season adds none. Menu choices, loading and match play come from WorldCupTest's static
 * helpers, and this class shares their canvas through c.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The league job (main menu entry 3, mode 3): record4, the table, the final ranking and record2. */
public class LeagueTest {

    /**
     * Copied from WorldCupTest.c once the game reaches the main menu; expectedRecord4 and
     * chooseOtherResults read it.
     */
    static SoccerCanvas c;

    /** record4 as writeTeamRecord lays it out: team, opponent, 8 totals, then the table. */
    private static byte[] expectedRecord4() {
        // 2 header bytes, 8 totals and 10 table rows make 20 bytes; each int keeps only its low 8
        // bits, so an unplayed -1 row is stored as byte -1.
        byte[] b = new byte[20];
        b[0] = (byte) c.userTeam;
        b[1] = (byte) c.selected;
        for (int i = 0; i < 8; i++) {
            b[2 + i] = (byte) c.statTotals[i];
        }
        for (int i = 0; i < 10; i++) {
            b[10 + i] = (byte) c.leagueResults[i];
        }
        return b;
    }

    /** From menu 34: the next match, loading and menu 31, played to the given score, back in 34. */
    private static int playNext(int us, int them) throws Exception {
        WorldCupTest.choose(0);
        WorldCupTest.loadToMenu31();
        // Read after loading because that is when the fixture is set; the caller uses it to find
        // the row the result lands in.
        int opponent = c.selected;
        WorldCupTest.playFromMenu31(us, them);
        assertEquals(34, c.screenState);
        return opponent;
    }

    /** Enters every result but the one against the current opponent, as if those were played. */
    private static void chooseOtherResults(int result) {
        // A rival's row holds the points the user took from that rival, and -1 means unplayed.
        // Each rival filled here also adds one to the user's own row, which counts matches played.
        // After two played matches, 9 rivals minus 2 played minus the next opponent leaves 6 to
        // fill.
        for (int i = 0; i < c.leagueResults.length; i++) {
            if (c.leagueResults[i] == -1 && i != c.selected) {
                c.leagueResults[i] = result;
                c.leagueResults[c.userTeam]++;
            }
        }
    }

    @Test
    public void seasonSavedEachMatchContinuedFromRecord4AndWonOrLostInTheFinalRanking() throws Exception {
        WorldCupTest.toMainMenu();
        c = WorldCupTest.c;
        WorldCupTest.choose(3);
        assertEquals(8, c.screenState);
        assertEquals(3, c.mode);
        // continue without record4
        WorldCupTest.choose(0);
        assertEquals(45, c.screenState);
        GameHarness.press(53);
        assertEquals(8, c.screenState);

        // new season: team 0, a table of ten with only the user's played count at 0, in record4
        WorldCupTest.choose(1);
        assertEquals(14, c.screenState);
        GameHarness.press(53);
        assertEquals(34, c.screenState);
        int team = c.userTeam;
        assertEquals(10, c.leagueResults.length);
        for (int i = 0; i < 10; i++) {
            assertEquals(i == team ? 0 : -1, c.leagueResults[i]);
        }
        assertTrue(c.selected != team);
        assertArrayEquals(expectedRecord4(), WorldCupTest.record("record4"));

        // a win is worth 3, a draw 1, a loss 0; each result is counted and saved
        int first = playNext(2, 1);
        assertEquals(3, c.leagueResults[first]);
        int second = playNext(1, 1);
        assertEquals(1, c.leagueResults[second]);
        assertEquals(2, c.leagueResults[team]);
        assertEquals(-1, c.leagueResults[c.selected]);
        assertArrayEquals(new int[] {3, 0, 0, 0, 2, 0, 0, 0}, c.statTotals);
        byte[] saved = expectedRecord4();
        assertArrayEquals(saved, WorldCupTest.record("record4"));

        // continue: back to menu 8, the load entry reads record4 into the table and opens 34
        int[] table = c.leagueResults;
        GameHarness.press(-7);
        assertEquals(8, c.screenState);
        WorldCupTest.choose(0);
        assertEquals(34, c.screenState);
        // A different array shows that loading builds the table afresh from record4; the next
        // check shows that the rebuilt state writes out the same 20 bytes.
        assertNotSame(table, c.leagueResults);
        assertArrayEquals(saved, expectedRecord4());

        // the other six results chosen as wins, the last match won in play: 25 points, no rival
        // can pass (one draw and eight wins at most)
        chooseOtherResults(3);
        playNext(1, 0);
        assertEquals(9, c.leagueResults[team]);
        // final ranking: points, then the order from most to fewest
        WorldCupTest.choose(0);
        assertEquals(35, c.screenState);
        // After the ranking, the user's row holds points instead of matches played: 3 + 1 + 6 × 3
        // + 3 = 25.
        assertEquals(25, c.leagueResults[team]);
        assertEquals(8, c.coordinates[team][0]);
        assertEquals(0, c.coordinates[team][1]);
        // flags lists team indices in ranking order, and each must have at least as many points as
        // the one ranked after it.
        for (int i = 1; i < 10; i++) {
            assertTrue(c.leagueResults[c.flags[i - 1]] >= c.leagueResults[c.flags[i]]);
        }
        // two pages, then the champion's trophy in record2 and record4 deleted
        GameHarness.press(-7);
        assertEquals(1, c.selection);
        GameHarness.press(-7);
        assertEquals(0, c.selection);
        GameHarness.press(53);
        GameHarness.awaitState(43, 5000);
        assertArrayEquals(new byte[] {(byte) team, 1, 1}, WorldCupTest.record("record2"));
        GameHarness.press(53);
        // With the title won, record4 no longer exists, so the league's load entry shows 45 again.
        WorldCupTest.choose(3);
        WorldCupTest.choose(0);
        assertEquals(45, c.screenState);
        GameHarness.press(53);
        GameHarness.press(-7);

        // its reader, the records entry, shows the team and the two titles
        WorldCupTest.openRecordsEntry(6);
        assertEquals(36, c.screenState);
        assertArrayEquals(new byte[] {(byte) team, 1, 1}, c.data);
        GameHarness.press(53);
        GameHarness.press(-7);

        // a season lost throughout ends out of first place: game over, no second trophy
        WorldCupTest.choose(3);
        WorldCupTest.choose(1);
        GameHarness.press(53);
        // Zeros in every rival's row mean the user took no points from anyone, so the user's total
        // stays 0 and ends below first.
        chooseOtherResults(0);
        playNext(0, 1);
        WorldCupTest.choose(0);
        assertEquals(0, c.leagueResults[team]);
        GameHarness.press(53);
        GameHarness.awaitState(42, 5000);
        // Still one record: the lost season added nothing to record2.
        RecordStore store = RecordStore.openRecordStore("record2", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }
}
