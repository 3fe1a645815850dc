/*
 * Checks the daily counter's counting and text form, that the timer prints a line only for a run
 * longer than any before it, and that registering the same class twice returns one object.
 */
package s.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import s.lib.data.TDailyCounter;
import s.lib.packs.CountTimer;

class CountersTest {

    @Test
    void dailyCounterCounts() {
        TDailyCounter counter = new TDailyCounter();
        counter.increase();
        counter.increase();
        assertEquals(2, counter.getCurrentCount());
        assertEquals(0, counter.getPreviousCount());
        counter.setValue(10);
        assertEquals("10", counter.toString());
    }

    @Test
    void countTimerPrintsOnlyNewLongest() throws InterruptedException {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured so the printed lines can be counted; the finally block restores the
        // real stream for later tests.
        System.setOut(new PrintStream(printed, true));
        try {
            CountTimer.start("lento");
            Thread.sleep(50);
            CountTimer.end();
            CountTimer.start("rapido");
            // This run is far shorter than the 50 ms first run, so it prints nothing, and only one
            // line is expected in all.
            CountTimer.end();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.startsWith("lento Time: "));
        assertEquals(1, text.lines().count());
    }

    @Test
    void thirdPartyValueIsOneAClass() {
        assertSame(TThirdParty.register(String.class), TThirdParty.register(String.class));
        assertNotSame(TThirdParty.register(String.class), TThirdParty.register(Integer.class));
    }
}
