/*
 * Maps the type byte of a frame to its parsing rule. evaluate picks the constant, verify waits for
 * a full header, startProcess works out the frame size, and endProcess asks CommandBuffer to
 * consume the frame. incoming then turns the bytes into a Command through CommandBuffer's
 * builders. LOGIN, PACK and ACK read a 16-bit payload length, while NULL catches unknown type
 * bytes.
 */
package s.lib.packs;

import s.lib.TUtil;

/**
 * Simple helper class whenewver used with a protocol with defined commands.
 *
 */
public enum ECommandType {

    CMD_LOGIN('L') {
        @Override
        public String toString() {
            return "Login ";
        }

        @Override
        public boolean startProcess(CommandBuffer buffer_) {
            // Reading the payload length at offset 4 moves the TByteBuffer read start; the
            // following process call resets it by reading from offset 0.
            byte[] lenPayloadBA = buffer_.getByteArray(2, 4);
            int lenPayload = TUtil.getShort(lenPayloadBA, 0, false) & 0xFFFF;
            // The frame size is header, length field and checksum plus the payload: a length of 10
            // gives 6 + 2 + 10 = 18 bytes.
            int fullPackageSize = COMMAND_LAYER_SIZE + 2 + lenPayload;
            return endProcess(buffer_, fullPackageSize, this);
        }

        @Override
        Command incoming(CommandBuffer buffer_, byte[] receivedBytes_) {
            return buffer_.internalCreateLogin(receivedBytes_);
        }

    },
    CMD_PACK('P') {
        @Override
        public String toString() {
            return "Pack ";
        }

        @Override
        public boolean startProcess(CommandBuffer buffer_) {
            byte[] lenPayloadBA = buffer_.getByteArray(2, 4);
            int lenPayload = TUtil.getShort(lenPayloadBA, 0, false) & 0xFFFF;
            int fullPackageSize = COMMAND_LAYER_SIZE + 2 + lenPayload;
            return endProcess(buffer_, fullPackageSize, this);
        }

        @Override
        Command incoming(CommandBuffer buffer_, byte[] receivedBytes_) {
            return buffer_.internalCreatePack(receivedBytes_, 0);
        }

    },
    CMD_ACK('a') {
        @Override
        public String toString() {
            return "ACK ";
        }

        @Override
        boolean startProcess(CommandBuffer buffer_) {
            byte[] lenPayloadBA = buffer_.getByteArray(2, 4);
            int lenPayload = TUtil.getShort(lenPayloadBA, 0, false) & 0xFFFF;
            int fullPackageSize = COMMAND_LAYER_SIZE + 2 + lenPayload;
            return endProcess(buffer_, fullPackageSize, this);
        }

        @Override
        Command incoming(CommandBuffer buffer_, byte[] receivedBytes_) {
            return buffer_.internalCreateACK(receivedBytes_);
        }

    },
    CMD_PING_Q('?') {
        @Override
        public String toString() {
            return "CMD_PING_Q?";
        }

        @Override
        Command incoming(CommandBuffer buffer_, byte[] receivedBytes_) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    },
     CMD_PING_A('!') {
        @Override
        public String toString() {
            return "CMD_PING_A!";
        }

        @Override
        Command incoming(CommandBuffer buffer_, byte[] receivedBytes_) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    },
    /**
     * Fallback for unknown type bytes: it discards data up to the next opening byte and parsing
     * goes on with what is left.
     */
    NULL('n') {
        @Override
        public String toString() {
            return "Null";
        }

        @Override
        public boolean startProcess(CommandBuffer cmdBuffer_) {
            // Returns true, so the parse loop continues, whenever bytes remain after the drop.
            cmdBuffer_.processCrashedBytes(cmdBuffer_.getByteArray(cmdBuffer_.size(), 0));
            return cmdBuffer_.size() > 0;
        }

        @Override
        Command incoming(CommandBuffer buffer_, byte[] receivedBytes_) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    };
    private byte _commandType;

    /**
     * Linear search over all constants; a byte matching none yields NULL, as does NULL's own byte.
     */
    public static ECommandType evaluate(byte type_) {
        for (ECommandType e : ECommandType.values()) {
            if (e._commandType == type_) {
                return e;
            }
        }
        return NULL;
    }

    /**
     * Counts the open char, type, two number bytes and two length bytes before the payload data;
     * it is also the smallest amount process() waits for.
     */
    public static final int COMMAND_LAYER_SIZE = 6;

    private ECommandType(final char commandType_) {
        _commandType = (byte) commandType_;
    }

    final boolean verify(CommandBuffer buffer_) {
        if (buffer_.size() >= COMMAND_LAYER_SIZE) {
            return startProcess(buffer_);
        } //esperar mais dados
        return false;
    }

    /**
     * Default for types without a length field: the frame is taken to be exactly
     * COMMAND_LAYER_SIZE bytes.
     */
    boolean startProcess(CommandBuffer buffer_) {
        return endProcess(buffer_, COMMAND_LAYER_SIZE, this);
    }

    /**
     * Processes a command of the given full size.
     *
     * @return true when the command was consumed and more data remains in the buffer
     */
    final boolean endProcess(CommandBuffer buffer_, int fullSize, ECommandType cmd_) {
        // Returns true only when the frame was removed and more than COMMAND_LAYER_SIZE bytes
        // remain. For example, with 20 bytes buffered and an 11-byte frame, 9 remain and parsing
        // continues; with 15 buffered, 4 remain and wait for more data.
        return buffer_.process(fullSize, cmd_) && buffer_.size() > COMMAND_LAYER_SIZE;                
    }

    abstract Command incoming(CommandBuffer buffer_, byte receivedBytes_[]);

    public final byte getType() {
        return _commandType;
    }

}
