import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The trial check: unpaid, startApp ends the MIDlet before the game starts. */
public class TrialTest {

    @Test
    public void unpaidEndsTheMidlet() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream host = new ByteArrayOutputStream();
        System.setOut(new PrintStream(host, true));
        try {
            GameHarness.start(false);
            Thread.sleep(1000);
        } finally {
            System.setOut(out);
        }
        // the host reports the MIDlet's own notifyDestroyed and drops it
        assertTrue(host.toString().contains("notifyDestroyed"));
        assertNull(MIDletBridge.getCurrentMIDlet());
    }
}
