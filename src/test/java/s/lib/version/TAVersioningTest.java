/*
 * Registers a main version and subversions through the inherited TAVersioning methods and captures
 * what printVersions writes. It then checks the resulting version string and compares it with the
 * static Version form.
 */
package s.lib.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class TAVersioningTest extends TAVersioning {

    @Test
    void versionsAreRegisteredAndPrinted() {
        mainVersion("0.0.1");
        subVersion(4, "Quarta", true);
        subVersion(3, "Terceira", true);
        subVersion(2, "Segunda", false);
        // Subversions are registered from highest to lowest; the one flagged false is left out of
        // the printout.
        subVersion(1, "Primeira", true);

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for an in-memory buffer and restored in finally, so later output
        // still reaches the console even if printing throws.
        System.setOut(new PrintStream(printed, true));
        try {
            printVersions();
        } finally {
            System.setOut(out);
        }

        // The version appends the highest compilation number, 4, to the main version.
        assertEquals("0.0.1.4", getVersion());
        assertEquals(4, getCompilation());
        String text = printed.toString();
        assertTrue(text.startsWith("Version 0.0.1"));
        assertTrue(text.indexOf("\t4\t- Quarta") < text.indexOf("\t1\t- Primeira"));
        assertTrue(!text.contains("Segunda"));

        Version.mainVersion("0.0.1", "info");
        Version.subVersion(4, "Quarta", "escopo", true);
        Version.subVersion(3, "Terceira", "escopo", true);
        assertEquals("0.0.1.4", Version.getVersion());
    }
}
