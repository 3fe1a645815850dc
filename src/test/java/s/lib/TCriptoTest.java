package s.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.Key;

import org.junit.jupiter.api.Test;

class TCriptoTest {

    private static final byte[] KEY16 = "0123456789abcdef".getBytes();

    @Test
    void aesHexRoundTrip() throws Exception {
        Key key = TCripto.toKeyAES(KEY16);
        String hex = TCripto.encryptAES_toHex("texto secreto".getBytes(), key);

        assertEquals("texto secreto", TCripto.decryptAES_fromHEX(hex, key));
    }
}
