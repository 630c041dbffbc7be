/*
 * Seeds in-memory record stores, then opens records menu entries. For each it checks which state
 * appears, which bytes land in canvas.data, and that the canvas's store is closed once its screen
 * is left. toEntry reaches menu 12 from the main menu by three upward wraps and steps down with
 * '8'. store writes records through the RMS API before the menu reads them.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;

/**
 * The records menu (state 12) in one game run: seven entries on record6 to record9 (best times,
 * state 39) and record3, record1, record2 (trophies, state 36); a missing store shows state 45.
 */
public class RecordsMenuTest {

    static SoccerCanvas canvas;

    static void press(int keyCode, int state) {
        GameHarness.press(keyCode);
        assertEquals(state, canvas.screenState);
    }

    /** Opens the records menu from the main menu (entry 7, reached upwards) and moves to the entry. */
    static void toEntry(int entry) {
        // Three ups from entry 0 go 9, 8, 7.
        GameHarness.press(-1);
        GameHarness.press(-1);
        GameHarness.press(-1);
        press(-5, 12);
        assertEquals(6, canvas.subState);
        for (int i = 0; i < entry; i++) {
            GameHarness.press(56);
        }
        assertEquals(entry, canvas.selection);
    }

    static void assertClosed() throws Exception {
        try {
            // Any call on a closed RecordStore throws RecordStoreNotOpenException, so reaching
            // fail means the store was left open.
            canvas.recordStore.getNumRecords();
            fail("the store is still open");
        } catch (RecordStoreNotOpenException expected) {
            // closed on leaving
        }
    }

    static void store(String name, byte[][] records) throws Exception {
        // Creates the store if it is missing; records added to a new store get IDs 1, 2 and so on,
        // in the order they are added.
        RecordStore store = RecordStore.openRecordStore(name, true);
        for (int i = 0; i < records.length; i++) {
            store.addRecord(records[i], 0, records[i].length);
        }
        store.closeRecordStore();
    }

    @Test
    public void entriesShowTheirStoresAndCloseThemOnLeaving() throws Exception {
        canvas = GameHarness.startAtMainMenu();
        assertEquals(6, canvas.screenState);
        store("record7", new byte[][] {{45}});
        store("record1", new byte[][] {{2, 3, 1}, {5, 0, 4}});

        // no store behind entries 0 (record6) and 6 (record2): state 45, then back to the menu
        toEntry(0);
        press(-5, 45);
        press(53, 12);
        assertEquals(0, canvas.selection);
        // From entry 0 up wraps to 6, and the left soft key opens an entry just as confirm does.
        GameHarness.press(-1);
        assertEquals(6, canvas.selection);
        press(-6, 45);
        press(-5, 12);

        // entry 1, passing: the best time, in state 39
        GameHarness.press(-2);
        press(53, 39);
        assertArrayEquals(new byte[] {45}, canvas.data);
        press(-7, 39);
        press(-5, 12);
        assertClosed();
        press(-7, 6);

        // entry 5, World Cup: the first trophy in state 36; the right soft key shows the next and,
        // past the last, the first again
        toEntry(5);
        press(-5, 36);
        assertArrayEquals(new byte[] {2, 3, 1}, canvas.data);
        // In 36 the right soft key steps to the next record and wraps after the last; selection
        // holds the record's position, 0 again after the wrap.
        press(-7, 36);
        assertArrayEquals(new byte[] {5, 0, 4}, canvas.data);
        press(-7, 36);
        assertArrayEquals(new byte[] {2, 3, 1}, canvas.data);
        assertEquals(0, canvas.selection);
        press(53, 12);
        assertClosed();
        press(-7, 6);
    }
}
