/*
 * Converts dotted IPv4 text to an int and back, and reads the local address and host name.
 */
package s.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class TIPTest {

    @Test
    void ipTextAndIntConvertBothWays() {
        assertEquals(0x0A000001, TIP.ipToInt("10.0.0.1"));
        assertEquals("192.168.10.200", TIP.intToIP(TIP.ipToInt("192.168.10.200")));
        assertFalse(TIP.getLocalIp().isEmpty());
        assertFalse(TIP.getLocalName().isEmpty());
    }
}
