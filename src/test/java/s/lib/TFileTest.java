/*
 * Covers creating folders and files, writing and appending bytes, reading bytes and text, and
 * copying a stream to a new file. It also covers scaling a JPEG thumbnail, and finding, reading
 * and installing a classpath resource. All of this runs inside a JUnit temporary folder.
 */
package s.lib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TFileTest {

    private static final String RESOURCE_TEXT = "conteudo do recurso\n";

    @TempDir
    Path _dir;

    /**
     * An empty anonymous subclass gives an instance for the methods that are not static.
     */
    private final TFile _files = new TFile() {
    };

    @Test
    void foldersFilesBytesAndText() throws IOException {
        String folder = _dir.resolve("a/b").toString();
        assertTrue(TFile.createDir(folder));
        // A second call on an existing folder returns false, and so does the second call on the
        // file below; the first call on that file also makes its missing parent folders c/d.
        assertFalse(TFile.createDir(folder));
        String name = _dir.resolve("c/d/f.txt").toString();
        assertTrue(TFile.createFile(name));
        assertFalse(TFile.createFile(name));

        File file = new File(name);
        TFile.writeBytes("ab".getBytes(), file, false);
        // true appends "cd" after "ab". false replaces the whole content, so the three binary
        // bytes come back intact, and "x" leaves none of them behind.
        TFile.writeBytes("cd".getBytes(), file, true);
        assertArrayEquals("abcd".getBytes(), TFile.getBytes(file));
        byte[] binary = { (byte) 0xFF, 0, (byte) 0xC3 };
        TFile.writeBytes(binary, file, false);
        assertArrayEquals(binary, TFile.getBytes(file));
        TFile.writeBytes("x".getBytes(), file, false);
        assertEquals("x", TFile.getText(file));

        // The folder novo does not exist yet, so the copy must create it.
        File copy = _files.inputStreamToFile(new ByteArrayInputStream("copia".getBytes()), _dir.resolve("novo/s.txt").toFile());
        assertEquals("copia", TFile.getText(copy));
    }

    @Test
    void thumbnailAndImageFromDisk() throws IOException {
        File jpeg = _dir.resolve("img.jpg").toFile();
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);

        // A height of 0 lets the width set the scale: 200 by 100 scaled to width 50 gives height
        // 100 × 50 / 200 = 25.
        BufferedImage thumbnail = ImageIO.read(new ByteArrayInputStream(
                _files.generateThumbnailByteArray(jpeg.getPath(), 50, 0, TFile.ContentType.IMAGE_JPG)));
        assertEquals(50, thumbnail.getWidth());
        assertEquals(25, thumbnail.getHeight());

        BufferedImage loaded = ImageIO.read(new ByteArrayInputStream(
                _files.loadImageByteArray_FromDisk(jpeg.getPath(), TFile.ContentType.IMAGE_JPG)));
        assertEquals(200, loaded.getWidth());
        assertEquals(100, loaded.getHeight());
    }

    @Test
    void resourcesFromTheClasspath() throws IOException {
        // The resource is found under the given location here, and below it is found relative to
        // the test class, in package s/lib.
        TResource resource = new TResource("recurso.txt").setLocation("src/s.lib/");
        try (InputStream in = resource.getResourceAsStream()) {
            assertEquals(RESOURCE_TEXT, new String(in.readAllBytes()));
        }
        assertNotNull(resource.getResourceUrl());
        resource.setLocation(TFileTest.class);
        assertNotNull(resource.getResourceUrl());

        resource.install(_dir.resolve("inst").toString());
        assertEquals(RESOURCE_TEXT, TFile.getText(resource.getInstalledFile()));

        String folder = _dir.resolve("st").toString();
        Path installed = _dir.resolve("st/recurso.txt");
        TResource.install("s/lib/recurso.txt", folder, false, 0);
        assertEquals(RESOURCE_TEXT, Files.readString(installed));
        Files.writeString(installed, "mudado");
        // With false, the edited copy is kept; the call with true below writes the resource over
        // it again.
        TResource.install("s/lib/recurso.txt", folder, false, 0);
        assertEquals("mudado", Files.readString(installed));
        TResource.install("s/lib/recurso.txt", folder, true, 0);
        assertEquals(RESOURCE_TEXT, Files.readString(installed));
    }
}
