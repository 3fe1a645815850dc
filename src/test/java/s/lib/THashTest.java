/*
 * Checks that MD5 and SHA-256 give the same lowercase hex digest of "abc" from text, bytes, chars,
 * files, paths and streams. It also covers empty and null text, hashing from a byte offset, a
 * 5000-byte file, and that path hashing leaves the number of open descriptors unchanged.
 */
package s.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class THashTest {

    /**
     * These are the expected digests of the three bytes of "abc", as 32 and 64 lowercase hex
     * characters.
     */
    private static final String MD5_ABC = "900150983cd24fb0d6963f7d28e17f72";
    private static final String SHA256_ABC = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

    @TempDir
    Path _dir;

    @Test
    void hashesOfEverySource() throws IOException {
        assertEquals(MD5_ABC, THash.generateMD5("abc"));
        assertEquals(SHA256_ABC, THash.generateSHA256("abc"));
        assertEquals(MD5_ABC, THash.generateMD5("abc".getBytes()));
        assertEquals(SHA256_ABC, THash.generateSHA256("abc".getBytes()));
        assertEquals(MD5_ABC, THash.generateMD5("abc".toCharArray()));
        assertEquals(SHA256_ABC, THash.generateSHA256("abc".toCharArray()));

        File file = Files.writeString(_dir.resolve("abc.txt"), "abc").toFile();
        assertEquals(MD5_ABC, THash.generateMD5(file));
        assertEquals(SHA256_ABC, THash.generateSHA256(file.toPath(), 0, true));
        assertEquals(MD5_ABC, THash.generateMD5(new FileInputStream(file), true));
        assertEquals(SHA256_ABC, THash.generateSHA256(new FileInputStream(file), true));
    }

    @Test
    void emptyNullPositionAndLargeFiles() throws IOException {
        assertEquals(THash.EMPTY_STRING, THash.generateSHA256(""));
        // Null text hashes the same as the four-letter word "null".
        assertEquals(THash.generateMD5("null"), THash.generateMD5((String) null));
        assertEquals(THash.generateSHA256("null"), THash.generateSHA256((String) null));

        Path skip = Files.writeString(_dir.resolve("xyzabc.txt"), "xyzabc");
        // Starting at offset 3 skips "xyz", so only "abc" is hashed and the digests match the
        // constants.
        assertEquals(MD5_ABC, THash.generateMD5(skip, 3, true));
        assertEquals(SHA256_ABC, THash.generateSHA256(skip, 3, true));

        byte[] large = new byte[5000];
        Arrays.fill(large, (byte) 'q');
        Path big = Files.write(_dir.resolve("big.bin"), large);
        // A file of 5000 bytes must hash the same as the same bytes held in memory.
        assertEquals(THash.generateMD5(large), THash.generateMD5(big.toFile()));
        assertEquals(THash.generateSHA256(large), THash.generateSHA256(big, 0, true));
    }

    @Test
    void pathHashesLeaveNoChannelOpen() throws IOException {
        Path file = Files.writeString(_dir.resolve("abc.txt"), "abc");
        // One hash runs before the baseline is taken, so any descriptors opened once on first use
        // are already counted.
        THash.generateMD5(file.toFile());
        long open = openFiles();
        assertEquals(MD5_ABC, THash.generateMD5(file, 0, false));
        assertEquals(SHA256_ABC, THash.generateSHA256(file, 0, false));
        assertEquals(open, openFiles());
    }

    private static long openFiles() throws IOException {
        // Each entry under /proc/self/fd is one descriptor open in this process, so this check
        // needs Linux.
        try (Stream<Path> files = Files.list(Path.of("/proc/self/fd"))) {
            return files.count();
        }
    }
}
