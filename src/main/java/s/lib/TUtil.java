package s.lib;

/**
 * Conversões de bytes, hexadecimais e checksum usadas pelos pacotes, IP e criptografia.
 */
public final class TUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private TUtil() {
    }

    /**
     * @return dois dígitos hexadecimais por byte
     */
    public static String byteArrayToHexString(final byte[] data_) {
        // Two hex digits per byte, so the output is always exactly twice the input length. An
        // empty array gives "".
        StringBuilder sb = new StringBuilder(data_.length * 2);
        for (byte b : data_) {
            // The mask after the shift drops the sign bits of a negative byte, so 0xC3 gives "c3"
            // and not a negative index.
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    public static byte[] hexStringToByteArray(final String hex_) {
        // Reads length/2 digit pairs, so a final unpaired digit is never read.
        byte[] data = new byte[hex_.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // "ff" parses to 255, and the cast stores it as -1. A non-hex pair throws
            // NumberFormatException.
            data[i] = (byte) Integer.parseInt(hex_.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * @return o valor em hexadecimal com bytes inteiros: 1 dá "01"
     */
    public static String integerToHex(final int value_) {
        String hex = Integer.toHexString(value_);
        // Pads to an even count, so 0x123 gives "0123". Negative values already have eight digits:
        // -1 gives "ffffffff".
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * Byte mais significativo primeiro.
     */
    public static int byteArrayToInteger(final byte[] data_) {
        // Only the low four bytes survive the cast. {0x01, 0x00} gives 256, and an empty array
        // gives 0.
        return (int) byteArrayToLong(data_, 0, data_.length);
    }

    /**
     * @return o valor em size_ bytes, o mais significativo primeiro
     */
    public static byte[] integerToByteArray(final int value_, final int size_) {
        byte[] data = new byte[size_];
        for (int i = 0; i < size_; i++) {
            // A size below 4 keeps the low bytes: 0x1234 with size 2 gives {0x12, 0x34}.
            data[size_ - 1 - i] = (byte) (value_ >>> (8 * i));
        }
        return data;
    }

    /**
     * @return o valor sem sinal de length_ bytes a partir de offset_, o mais significativo primeiro
     */
    public static long byteArrayToLong(final byte[] data_, final int offset_, final int length_) {
        long value = 0;
        for (int i = offset_; i < offset_ + length_; i++) {
            // Masking with 0xFF keeps each byte unsigned, so {0xFF} gives 255 and not -1.
            value = (value << 8) | (data_[i] & 0xFF);
        }
        return value;
    }

    /**
     * @param lowFirst_ false lê o byte mais significativo primeiro
     */
    public static short getShort(final byte[] data_, final int offset_, final boolean lowFirst_) {
        int first = data_[offset_] & 0xFF;
        int second = data_[offset_ + 1] & 0xFF;
        // With lowFirst_ true, {0x34, 0x12} gives 0x1234. Results above 0x7FFF come back negative.
        return (short) (lowFirst_ ? (second << 8) | first : (first << 8) | second);
    }

    /**
     * @param lowFirst_ false escreve o byte mais significativo primeiro
     */
    public static void putShort(final short value_, final byte[] data_, final int offset_, final boolean lowFirst_) {
        byte high = (byte) (value_ >> 8);
        byte low = (byte) value_;
        // 0x1234 gives {0x34, 0x12} when lowFirst_ is true and {0x12, 0x34} otherwise.
        data_[offset_] = lowFirst_ ? low : high;
        data_[offset_ + 1] = lowFirst_ ? high : low;
    }

    /**
     * @return soma de 16 bits (0..65535) dos bytes de start_ até antes de end_
     */
    public static int getChecksum2(final byte[] data_, final int start_, final int end_) {
        int sum = 0;
        for (int i = start_; i < end_; i++) {
            // Bytes are added unsigned: {0xFF, 0x02} sums to 257. An empty range (start_ == end_)
            // gives 0.
            sum += data_[i] & 0xFF;
        }
        // Only the low 16 bits are kept, and they stay correct even if the int sum overflows on
        // very long ranges.
        return sum & 0xFFFF;
    }
}
