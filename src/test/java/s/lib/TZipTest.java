/*
 * Zips a folder and extracts it again, and extracts folder entries as folders. It refuses a source
 * file that does not exist, and an entry whose path climbs out of the target folder.
 */
package s.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TZipTest {

    @TempDir
    Path _dir;

    @Test
    void zipAFolderAndExtractIt() throws IOException {
        Path source = _dir.resolve("fonte");
        Files.createDirectories(source.resolve("sub"));
        Files.writeString(source.resolve("a.txt"), "A");
        Files.writeString(source.resolve("sub/b.txt"), "B");

        TZip zip = new TZip();
        zip.addFile(source.toFile());
        // The .tmp name comes back as .zip, and the missing folder out is made for it.
        File zipped = zip.zipTo(_dir.resolve("out/arch.tmp").toString());
        assertEquals(_dir.resolve("out/arch.zip").toFile(), zipped);
        try (ZipFile file = new ZipFile(zipped)) {
            // Names are relative to the added folder: there is no fonte/ prefix and no entry of
            // its own for sub/.
            assertEquals(Set.of("a.txt", "sub/b.txt"), file.stream().map(ZipEntry::getName).collect(Collectors.toSet()));
        }

        Path target = _dir.resolve("extraido");
        new TZip(zipped).extractTo(target.toString());
        assertEquals("A", Files.readString(target.resolve("a.txt")));
        assertEquals("B", Files.readString(target.resolve("sub/b.txt")));
    }

    @Test
    void folderEntriesAreMadeAsFolders() throws IOException {
        File archive = _dir.resolve("pastas.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            // An entry ending in / is a folder; pasta has no entry of its own, so it must be made
            // for c.txt.
            out.putNextEntry(new ZipEntry("vazia/"));
            out.putNextEntry(new ZipEntry("pasta/c.txt"));
            out.write('C');
        }
        Path target = _dir.resolve("alvo");
        new TZip(archive).extractTo(target.toString());
        assertTrue(Files.isDirectory(target.resolve("vazia")));
        assertEquals("C", Files.readString(target.resolve("pasta/c.txt")));
    }

    @Test
    void missingFilesAndEscapingEntriesAreRefused() throws IOException {
        // A path that does not exist is refused at once, before any zipping.
        assertThrows(UnsupportedOperationException.class, () -> new TZip().addFile(_dir.resolve("nada").toFile()));

        File evil = _dir.resolve("evil.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
            // The entry points one level above the target folder.
            out.putNextEntry(new ZipEntry("../fora.txt"));
            out.write('x');
        }
        assertThrows(IOException.class, () -> new TZip(evil).extractTo(_dir.resolve("alvo").toString()));
        // The refusal must leave no file outside the target.
        assertFalse(Files.exists(_dir.resolve("fora.txt")));
    }
}
