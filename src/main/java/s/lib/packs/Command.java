/*
 * Builds outgoing protocol frames and holds incoming ones that have been parsed. A frame is the
 * open char, a type byte, a 16-bit big-endian number, the payload with its own two-byte length,
 * and a two-byte checksum. CommandBuffer creates instances when it decodes frames and passes them
 * to an ICmdHandler. The two ping constants skip framing entirely.
 */
package s.lib.packs;

import s.lib.TUtil;

public class Command {

    /**
     * Pings go out as one bare type byte with no header, number or checksum, which is why
     * CommandBuffer recognises a lone ping byte outside a frame.
     */
    public static final Command PING_QUESTION = new Command('{', ECommandType.CMD_PING_Q, 0) {
        final byte[] d = {ECommandType.CMD_PING_Q.getType()};

        @Override
        public byte[] getBytesToSend() {
            return d;
        }
    };

    public static final Command PING_ANSWER = new Command('{', ECommandType.CMD_PING_A, 0) {
        final byte[] d = {ECommandType.CMD_PING_A.getType()};

        @Override
        public byte[] getBytesToSend() {
            return d;
        }
    };

    private final char _open;
    private final ECommandType _type;
    private Payload _payload;
    private int _number;

    @Override
    public String toString() {
        return _type.toString() + " N\u00BA " + _number + " " + (_payload == null ? "" : _payload.toString());
    }

    public Command(ECommandType type_, int number_) {
        this('{', type_, number_);
    }

    public Command(char open_, ECommandType type_, int number_) {
        _open = open_;
        _type = type_;
        _number = number_;
    }

    public final Payload getPayload() {
        return _payload;
    }

    public final Command setPayload(Payload payload_) {
        _payload = payload_;
        return this;
    }

    public final ECommandType getType() {
        return _type;
    }

    public byte[] getBytesToSend() {
        Payload tPayload = _payload == null ? Payload.NULL : _payload;
        //0: abertura, 1: tipo do comando, 2 e 3: numeração,
        //depois o payload (com 2 bytes de tamanho) e por fim 2 bytes de checksum
        byte data[] = new byte[ECommandType.COMMAND_LAYER_SIZE + tPayload.sendSize()];
        // Example: a 3-byte payload gives 6 + (2 + 3) = 11 bytes. With no payload, Payload.NULL
        // still writes a zero length, giving 8 bytes.
        int pos = 0;
        data[pos++] = (byte) _open;
        data[pos++] = _type.getType();
        data[pos++] = (byte) ((_number >> 8) & 0xff);
        data[pos++] = (byte) (_number & 0xff);
        tPayload.getBytesToSend(data, pos);
        pos += tPayload.sendSize();
        // The checksum covers every byte before it, including the header and the payload length,
        // and is stored high byte first.
        int checkSum = TUtil.getChecksum2(data, 0, pos);
        data[pos++] = (byte) ((checkSum >> 8) & 0xff);
        data[pos++] = (byte) (checkSum & 0xff);

        return data;
    }

    public final int getNumber() {
        return _number;
    }

}
