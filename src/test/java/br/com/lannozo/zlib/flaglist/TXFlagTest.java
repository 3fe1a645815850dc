/*
 * Exercises flag holders over a byte, an int and a long. It covers setting, clearing and reading
 * single bits, reading a multi-bit sector, the text form, and the exception thrown for bit
 * positions outside each width.
 */
package br.com.lannozo.zlib.flaglist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TXFlagTest {

    @Test
    void setTestClearAndShowBits() {
        TXFlagByte flags = new TXFlagByte();
        flags.setBit(0, true);
        flags.setBit(7, true);
        assertTrue(flags.isSetBit(7));
        assertFalse(flags.isSetBit(3));
        // Bits 0 and 7 give 0x81, shown as the bit string followed by the signed byte value, -127.
        assertEquals("(10000001) -127", flags.toString());
        flags.setBit(0, false);
        assertFalse(flags.isSetBit(0));
        assertEquals("(10000000) -128", flags.toString());
        flags.clear();
        assertEquals("(00000000) 0", flags.toString());

        TXFlagInt ints = new TXFlagInt(0x12345678);
        ints.setBit(31, true);
        assertTrue(ints.getValue() < 0);
        // Bit 31 makes the value 0x92345678; sector 1 of width 8 covers bits 8 to 15, which hold
        // 0x56.
        assertEquals(0x56, ints.getSector(1, 8));
        assertEquals("(10010010001101000101011001111000)", ints.toString().substring(0, 34));

        TXFlagLong longs = new TXFlagLong(0x1122334455667788L);
        assertEquals(0x11, longs.getSector(7, 8));
        longs.setBit(63, true);
        assertTrue(longs.isSetBit(63));
        longs.setBit(63, false);
        assertEquals(0x1122334455667788L, longs.getValue());
    }

    @Test
    void checkAndBitsPastTheSize() {
        TXFlagByte flags = new TXFlagByte();
        // The flags are still zero here, so check reads the bit from its first argument: 0b100 has
        // bit 2 set and bit 1 clear.
        assertTrue(flags.check(0b100, 2));
        assertFalse(flags.check(0b100, 1));
        assertThrows(UnsupportedOperationException.class, () -> flags.setBit(8, true));
        assertThrows(UnsupportedOperationException.class, () -> flags.isSetBit(-1));
        assertThrows(UnsupportedOperationException.class, () -> new TXFlagInt().setBit(32, true));
        assertThrows(UnsupportedOperationException.class, () -> new TXFlagLong().isSetBit(64));
    }
}
