/*
 * Configures logging once for the class, into a shared temporary folder. It checks that each kind
 * of logger writes its own file, and how unknown and duplicate keys are handled. It also checks
 * that inactive or disabled loggers write nothing, the console redirect, and the header layout.
 */
package s.lib.logger;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TLoggerTest {

    /**
     * The folder is static so that the one given to defaultConfiguration serves every test; each
     * test writes to its own file names.
     */
    @TempDir
    static Path _dir;

    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final ByteArrayOutputStream ERR = new ByteArrayOutputStream();

    @BeforeAll
    static void configure() {
        // set before TLogger loads, so its SYSTEMOUT and SYSTEMERR are these captures
        System.setOut(new PrintStream(OUT, true));
        System.setErr(new PrintStream(ERR, true));
        TLogger.defaultConfiguration(TLoggerTest.class, true, _dir.toString(), "app.log", "Teste", debug_ -> true);
    }

    /**
     * Returns "" for a file not yet written, so the contains checks fail instead of throwing.
     */
    private static String read(String file_) throws IOException {
        Path path = _dir.resolve(file_);
        return Files.exists(path) ? Files.readString(path) : "";
    }

    @Test
    void loggersWriteTheirFiles() throws IOException {
        assertTrue(read("app.log").contains("LogPATH: " + _dir));

        // createNews returns the logger itself, so the call chains; each line is written as key,
        // dash, message.
        new TLogger("Meu logger", "Mine", true, true).createNews(false).log("hello");
        assertTrue(read("Mine.log").contains("Mine - hello"));

        TLogger.toDo("chave", "fazer isto");
        assertTrue(read("ToDo.log").contains("chave - fazer isto"));

        TLogger.redirectJavaUtilLogging();
        // The {0} placeholder is filled in, giving "valor 5" in Forced.log.
        java.util.logging.Logger.getLogger("x_FORCED").log(Level.INFO, "valor {0}", 5);
        assertTrue(read("Forced.log").contains("x_FORCED - valor 5"));

        // The message is wrapped in a java.lang.Exception; the file holds both it and the given
        // exception, and the wrapper also reaches the error stream.
        TLogger.logException("boom", new IllegalStateException("inner"));
        String exceptions = read("Exceptions.log");
        assertTrue(exceptions.contains(" EXCEPTION "));
        assertTrue(exceptions.contains("java.lang.Exception: boom"));
        assertTrue(exceptions.contains("IllegalStateException: inner"));
        assertTrue(ERR.toString().contains("java.lang.Exception: boom"));
    }

    @Test
    void unknownKeysAndDuplicates() {
        // An unknown key falls back to the global logger.
        assertSame(TLogger.getGlobal(), TLogger.getLogger("nenhum"));

        TLogger first = new TLogger("primeiro", "Dup", true, true);
        // A second logger with a key already in use throws by default.
        assertThrows(RuntimeException.class, () -> new TLogger("segundo", "Dup", true, true));
        TLogger.duplicatedLoggerThrowError(false);
        try {
            assertDoesNotThrow(() -> new TLogger("terceiro", "Dup", true, true));
            // With the check off, the first logger keeps the key; the finally block restores the
            // static setting shared with other tests.
            assertSame(first, TLogger.getLogger("Dup"));
        } finally {
            TLogger.duplicatedLoggerThrowError(true);
        }
    }

    @Test
    void inactiveOrDisabledWritesNothing() throws IOException {
        new TLogger("inativo", "Inactive", true, false).createNews(false).log("nada");
        assertFalse(read("Inactive.log").contains("nada"));

        TLogger quiet = new TLogger("quieto", "Quiet", true, true).createNews(false);
        // The flag is static, so it is restored in finally before the later write is checked.
        TLogger.OUTPUT_PRINT_ENABLED = false;
        try {
            quiet.log("silencio");
        } finally {
            TLogger.OUTPUT_PRINT_ENABLED = true;
        }
        quiet.log("depois");
        assertFalse(read("Quiet.log").contains("silencio"));
        assertTrue(read("Quiet.log").contains("depois"));
    }

    @Test
    void redirectedConsoleKeepsNullText() {
        // null is printed as the word null through the redirect, on the same line as " fim".
        System.out.print((String) null);
        System.out.println(" fim");
        assertTrue(OUT.toString().contains("OutRedirector --->"));
        assertTrue(OUT.toString().contains(": null fim"));
    }

    @Test
    void initHeaderIsCentred() {
        // "abc" with its two spaces takes 5 of the 100 characters, and the 95 stars split as 47 on
        // the left and 48 on the right.
        assertEquals("*".repeat(47) + " abc " + "*".repeat(48), TLogger.getInitHeader("abc", '*'));
        // So the separator line is 100 characters long.
        assertEquals(TLogger.SEPARATOR_LINE.length(), TLogger.getInitHeader("abc", '*').length());
    }
}
