/*
 * Holds a command's payload bytes and writes them into an outgoing frame behind a two-byte
 * big-endian length. NULL is a shared empty payload used when a command has none.
 */
package s.lib.packs;

public abstract class Payload {

    public static final byte[] NULL_BA = new byte[0];

    public static final Payload NULL = new Payload() {
        {
            setBytes(NULL_BA);
        }

        @Override
        public String toString() {
            return "NULL PAYLOAD";
        }
    };

    private byte[] _bytes;

    public final byte[] getBytes() {
        return _bytes;
    }

    protected final void setBytes(byte[] bytes_) {
        _bytes = bytes_;
    }

    public final int sendSize() {
        //2 bytes for the payload length followed by the data
        return 2 + _bytes.length;
    }
    

    
    public final int size() {
        return _bytes.length;
    }

    /**
     * The caller must have sized data_ with sendSize() bytes of room from pos; the length is
     * written high byte first.
     */
    void getBytesToSend(byte data_[], int pos) {
        data_[pos++] = (byte) ((_bytes.length >> 8) & 0xff);
        data_[pos++] = (byte) (_bytes.length & 0xff);
        System.arraycopy(_bytes, 0, data_, pos, _bytes.length);
    }
}
