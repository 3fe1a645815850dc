/*
 * Round-trips data through AES with a raw key, and through RSA with keys rebuilt from their
 * encoded bytes. It also round-trips data through the dual scheme, which takes a 16-byte key and
 * an RSA public key of 1024 to 3072 bits.
 */
package s.lib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;

import org.junit.jupiter.api.Test;

class TCriptoTest {

    /**
     * Sixteen bytes is a length AES accepts, for a 128-bit key; the five-byte key below is
     * refused.
     */
    private static final byte[] KEY16 = "0123456789abcdef".getBytes();
    private static final byte[] DATA = "dados para cifrar".getBytes();

    @Test
    void aesHexRoundTrip() throws Exception {
        Key key = TCripto.toKeyAES(KEY16);
        String hex = TCripto.encryptAES_toHex("texto secreto".getBytes(), key);

        assertEquals("texto secreto", TCripto.decryptAES_fromHEX(hex, key));
        assertArrayEquals(DATA, TCripto.decryptAES(TCripto.encryptAES(DATA, key), key));
        assertThrows(InvalidKeyException.class, () -> TCripto.toKeyAES("curta".getBytes()));
    }

    @Test
    void rsaWithRebuiltKeys() throws Exception {
        KeyPair pair = TCripto.generateRSAKeyPair(1024);
        Key publicKey = TCripto.toKeyRSA(pair.getPublic().getEncoded(), false);
        // Here true marks the encoding as a private key, and false above marks it as a public one.
        Key privateKey = TCripto.toKeyRSA(pair.getPrivate().getEncoded(), true);

        assertArrayEquals(DATA, TCripto.decryptRSA(TCripto.encryptRSA(DATA, publicKey), privateKey));
    }

    @Test
    void dualWith1024To3072BitKeys() throws Exception {
        KeyPair pair = TCripto.generateRSAKeyPair(2048);
        byte[] encrypted = TCripto.encryptDual(DATA, KEY16, pair.getPublic());
        // The expected first byte matches the low eight bits of the RSA block size: a 2048-bit key
        // gives 256 bytes, whose low byte is 0.
        assertEquals(0, encrypted[0]);
        assertArrayEquals(DATA, TCripto.decryptDual(encrypted, pair.getPrivate()));

        pair = TCripto.generateRSAKeyPair(1024);
        encrypted = TCripto.encryptDual(DATA, KEY16, pair.getPublic());
        // A 1024-bit key gives 128 bytes; the mask reads the signed byte as 128 rather than -128.
        // With 3072 bits, only the round trip is checked.
        assertEquals(128, encrypted[0] & 0xFF);
        assertArrayEquals(DATA, TCripto.decryptDual(encrypted, pair.getPrivate()));

        pair = TCripto.generateRSAKeyPair(3072);
        encrypted = TCripto.encryptDual(DATA, KEY16, pair.getPublic());
        assertArrayEquals(DATA, TCripto.decryptDual(encrypted, pair.getPrivate()));
    }
}
