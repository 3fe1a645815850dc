/*
 * Checks which keys a save keeps, reading typed values with defaults, a round trip through an
 * encrypted file, and loading a missing file.
 */
package s.lib.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TPropertyTest {

    private static final String KEY = "0123456789abcdef";

    @TempDir
    Path _dir;

    private String plainFile() throws IOException {
        Path file = _dir.resolve("app.properties");
        // nome and idade are read below and sobra never is; *fixo has the star prefix, and cor is
        // listed in persistences.
        Files.writeString(file, "nome=Ana\nidade=30\nsobra=1\n*fixo=sempre\ncor=azul\npersistences=cor;\n");
        return file.toString();
    }

    @Test
    void readSetAndSaveOnlyUsed() throws IOException {
        String file = plainFile();
        TProperty props = new TProperty(file);
        assertEquals("Ana", props.getProperty("nome"));
        assertEquals(30, props.getPropertyAsInteger("idade", 0));
        assertEquals("padrao", props.getProperty("falta", "padrao"));
        assertEquals(7, props.getPropertyAsInteger("numero", 7));
        assertTrue(props.getPropertyAsBoolean("ligado", true));
        assertFalse(props.getPropertyAsBoolean("desligado"));
        // The defaults given for falta and numero are stored as values too, as the reload shows.
        props.setProperty("novo", "x");
        props.save();

        TProperty saved = new TProperty(file);
        assertEquals("Ana", saved.getProperty("nome"));
        assertEquals("x", saved.getProperty("novo"));
        assertEquals("padrao", saved.getProperty("falta"));
        assertEquals("7", saved.getProperty("numero"));
        assertEquals("sempre", saved.getProperty("*fixo"));
        assertEquals("azul", saved.getProperty("cor"));
        // Only sobra is dropped, because it was never read, set, starred or listed in
        // persistences.
        assertNull(saved.getProperty("sobra"));
    }

    @Test
    void storeAllLoaded() throws IOException {
        String file = plainFile();
        // With false, false and no key, every loaded key is written back, sobra included.
        new TProperty(file, false, false, null).save();

        assertEquals("1", new TProperty(file).getProperty("sobra"));
    }

    @Test
    void encryptedFileRoundTrip() throws IOException {
        String file = _dir.resolve("secret.properties").toString();
        TProperty props = new TProperty(file, false, true, KEY);
        props.setProperty("senha", "segredo");
        props.setProperty("outra", "valor");
        props.setProperty("pasta", "C:\\novo\\tabela=1");
        props.save();
        // Read as ISO-8859-1 text, the saved bytes must not show the plain value.
        assertFalse(new String(Files.readAllBytes(Path.of(file)), "ISO-8859-1").contains("segredo"));

        // Loading and saving again with the key but the third argument false must still leave a
        // file the encrypted reader can load.
        new TProperty(file, false, false, KEY).save();
        TProperty read = new TProperty(file, false, true, KEY);
        assertEquals("segredo", read.getProperty("senha"));
        assertEquals("valor", read.getProperty("outra"));
        // Backslashes and an equals sign in a value survive the save and the reload.
        assertEquals("C:\\novo\\tabela=1", read.getProperty("pasta"));
    }

    @Test
    void missingFileGivesDefaults() {
        TProperty props = new TProperty(_dir.resolve("nao-existe.properties").toString());
        // A missing file loads as empty, without an exception, so the defaults apply.
        assertNull(props.getProperty("nome"));
        assertEquals("d", props.getProperty("nome", "d"));
    }
}
