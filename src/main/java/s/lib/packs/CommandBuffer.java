/*
 * Reassembles a byte stream into commands. add() appends received chunks to a TByteBuffer and
 * calls process() after each one. When no open type was given, process() passes everything raw to
 * the handler; otherwise it repeatedly peels complete frames, ping bytes and undecodable bytes off
 * the front. ECommandType decides the frame length and calls back into verify, process(int, ...)
 * and the internalCreate* builders. A frame whose checksum fails, or bytes that start no frame,
 * are dropped through processCrashedBytes up to the next open byte. Instances are pooled:
 * createNewBuffer reuses one released by setFree.
 */
package s.lib.packs;

import java.util.ArrayList;
import java.util.Arrays;

import s.lib.TUtil;

public class CommandBuffer {

    /**
     * Shared pool of released buffers; every access is guarded by the list's own monitor, so
     * concurrent create and free calls do not interleave.
     */
    private static final ArrayList<CommandBuffer> FREEBUFFERLIST = new ArrayList<>();

    private static final int BUFFER_CAPACITY = 130050;

    /**
     * Takes the oldest released buffer (index 0) and rebinds it to the new handler and open type;
     * otherwise allocates a fresh buffer of BUFFER_CAPACITY bytes.
     */
    public static final CommandBuffer createNewBuffer(ICmdHandler cmdHandler_, String openType_) {
        synchronized (FREEBUFFERLIST) {
            if (FREEBUFFERLIST.size() > 0) {
                CommandBuffer toReturn = FREEBUFFERLIST.remove(0);
                toReturn.reuse(cmdHandler_, openType_);
                return toReturn;
            } else {
                return new CommandBuffer(cmdHandler_, openType_);
            }
        }
    }

    /**
     * After this call the handler is null, so the buffer must not be fed again until
     * createNewBuffer hands it out.
     */
    public static final void setFree(CommandBuffer buffer_) {
        synchronized (FREEBUFFERLIST) {
            buffer_._cmdHandler = null;
            buffer_._buffer.clearAll();
            FREEBUFFERLIST.add(buffer_);
        }
    }
    
    private ICmdHandler _cmdHandler;
    private final TByteBuffer _buffer;
    private boolean _processAllData;
    private char _openType;

    public CommandBuffer(ICmdHandler owner_, String openType_) {
        _buffer = new TByteBuffer(BUFFER_CAPACITY);
        _cmdHandler = owner_;
        // A null open type switches to raw mode, where every byte goes to dataAvailable; otherwise
        // only the first char of the string is used as the frame start byte.
        _processAllData = openType_ == null;
        _openType = openType_ == null ? 0 : openType_.charAt(0);
    }

    private void reuse(ICmdHandler newCmdHandlerOwner_, String newOpenType_) {
        _processAllData = newOpenType_ == null;
        _cmdHandler = newCmdHandlerOwner_;
        _openType = newOpenType_ == null ? 0 : newOpenType_.charAt(0);
    }

    final int size() {
        return _buffer.length();
    }

    /**
     * Feeds the data in pieces no larger than the free space after the end position, processing
     * after each piece so that complete frames leave the buffer and make room.
     */
    public final void add(byte[] receivedData_) {
        int offset = 0;
        while (offset < receivedData_.length) {
            // Room is measured from the write position, not from length(), because TByteBuffer
            // always writes at positionEnd.
            int room = BUFFER_CAPACITY - _buffer.positionEnd();
            if (room <= 0) {
                process();
                room = BUFFER_CAPACITY - _buffer.positionEnd();
                if (room <= 0) {
                    // If processing freed nothing, the buffer is full of undecodable data, so the
                    // front is dropped up to the next open byte and the loop retries with the same
                    // offset.
                    processCrashedBytes(_buffer.getByteArray(_buffer.length(), 0));
                    continue;
                }
            }
            int n = Math.min(room, receivedData_.length - offset);
            // Only a chunk covering the whole array is passed on without copying.
            byte[] chunk = (offset == 0 && n == receivedData_.length)
                    ? receivedData_
                    : Arrays.copyOfRange(receivedData_, offset, offset + n);
            _buffer.add(chunk);
            offset += n;
            process();
        }
    }
    
    final void processCrashedBytes(byte[] receivedBytes){
        System.out.println("CRASHED BYTES: " + TUtil.byteArrayToHexString(receivedBytes));
        //Vamos procurar onde esta o proximo _openType... para mover o byteBuffer para frente
        int i = 0;
        // Scanning starts at index 1, so the leading byte is removed even when it is itself an
        // open byte. For example, [x, y, '{', ...] gives i = 2 and removes x and y. With no open
        // byte after index 0, i reaches the array length.
        do {
            i++;
        } while (i < receivedBytes.length && receivedBytes[i] != _openType);
        
        //temos de pegar um byte array a partir daqui
        byte [] crashed = _buffer.getByteArray(i, 0);
        // Null means fewer than i bytes are stored; then nothing is removed or reported.
        if (crashed != null) {
            //removemos estes bytes para poder processar um novo comando
            _buffer.clearFirst(i);
            _cmdHandler.doOnCrashedBytesNotification(crashed);            
        }        
    }

    /**
     * Runs under the buffer's monitor, the same one TByteBuffer's synchronized methods use, so an
     * append cannot land in the middle of a parse step.
     */
    final void process() {
        synchronized (_buffer) {
            int buffLen = _buffer.length();
            if (_processAllData) {
                _cmdHandler.dataAvailable(_buffer.getByteArray(buffLen, 0));
                _buffer.clearFirst(buffLen);
            } else {
                // Below the header size nothing is parsed, since the length field at bytes 4-5 may
                // not be there yet.
                if (buffLen >= ECommandType.COMMAND_LAYER_SIZE) {//esperar até ter o tamanho minimo do pacote comando
                    boolean continuar = false;
                    do {
                        // The loop repeats while the last step consumed something and bytes
                        // remain. A framed command lets it continue only when more than
                        // COMMAND_LAYER_SIZE bytes are left, so a shorter tail waits for the next
                        // add.
                        if (_buffer.getByteAtIndex(0) == _openType) {//aqui fora temos de procurar o primeiro char para iniciar a string
                            ECommandType cmd = ECommandType.evaluate(_buffer.getByteAtIndex(1));
                            // verify returns false when the frame is incomplete, leaving the bytes
                            // in place for a later call.
                            continuar = cmd.verify(this);
                        } else if (deliverPing()) {
                            //um ping pode vir antes de um comando no mesmo bloco
                            continuar = _buffer.length() > 0;
                        } else {
                            //aqui temos o tipo de problema que NÃO devia acontecer
                            System.err.println("PRECISAMOS PROCURAR ONDE QUE É O PRIMEIRO BYTE DO DAOD");
                            // The first byte is neither a frame start nor a ping, so bytes are
                            // dropped from the front up to the next open byte.
                            byte[] byteArray = _buffer.getByteArray(_buffer.length(), 0);
                            processCrashedBytes(byteArray);
                            // what follows the dropped bytes starts with the open type, or nothing is left
                            continuar = _buffer.length() > 0;
                        }
                    } while (continuar);
                } else {
                    //um ping chega como um único byte, sem cabeçalho de comando
                    if(buffLen == 1){
                        // A ping is delivered here only when it is the sole byte; a short buffer
                        // holding other bytes waits for more data.
                        deliverPing();
                    }
                }
            }
        }
    }

    /**
     * Hands a ping byte at the head of the buffer to the handler and removes it.
     *
     * @return false, leaving the buffer as it is, when the first byte is not a ping
     */
    private boolean deliverPing() {
        byte first = _buffer.getByteAtIndex(0);
        if (first != ECommandType.CMD_PING_Q.getType() && first != ECommandType.CMD_PING_A.getType()) {
            return false;
        }
        _cmdHandler.commandAvailable(first == ECommandType.CMD_PING_Q.getType() ? Command.PING_QUESTION : Command.PING_ANSWER);
        _buffer.clearFirst(1);
        return true;
    }

    /**
     * Returns true when a full frame of fullSize_ bytes was removed: handed on if it passed its
     * checksum, else dropped as crashed. False means more data is needed.
     */
    final boolean process(int fullSize_, ECommandType cmd_) {
        // Reading at offset 0 also resets the read start, so a null result means fewer than
        // fullSize_ bytes are stored.
        byte receivedBytes[] = _buffer.getByteArray(fullSize_, 0);
        if (receivedBytes != null) {
            //checksum
            byte sum[] = new byte[2];
            // The checksum is recomputed over all but the last two bytes and compared byte by byte
            // with the trailing pair.
            TUtil.putShort((short) TUtil.getChecksum2(receivedBytes, 0, receivedBytes.length - 2), sum, 0, false);

            if (sum[0] == receivedBytes[receivedBytes.length - 2] && sum[1] == receivedBytes[receivedBytes.length - 1]) {
                // The handler gets the command before its bytes are cleared, still inside the
                // process() lock.
                final Command newCmd = cmd_.incoming(this, receivedBytes);
                _cmdHandler.commandAvailable(newCmd);                
                _buffer.clearFirst(receivedBytes.length);
                return true;

            } else {
                // On a mismatch the drop is measured within this frame's bytes, so if another open
                // byte lies inside the frame, parsing restarts there rather than after the whole
                // frame.
                processCrashedBytes(receivedBytes);
                return true;
            }
        } else {
            System.out.println("Received bytes null for size " + fullSize_ + ", buffer length " + _buffer.length());
        }
        return false;
    }

    final byte[] getByteArray(int size_, int offset){
        return _buffer.getByteArray(size_, offset);
    }

    public final char getOpenType() {
        return _openType;
    }

    ///////////////////////
    //INTERNAL METHODS////
    /////////////////////
    protected final Command internalCreateLogin(byte[] receivedBytes_) {
        char openType = (char) receivedBytes_[0];
        // Bytes 2-3 hold the big-endian number and bytes 4-5 the payload length; the payload
        // starts right after, at COMMAND_LAYER_SIZE. For example, a length field of 0x00 0x05
        // copies bytes 6 through 10.
        int number = ((receivedBytes_[2] & 0xFF) << 8) | (receivedBytes_[3] & 0xFF);
        int len = ((receivedBytes_[4] & 0xFF) << 8) | (receivedBytes_[5] & 0xFF);
        Command c = new Command(openType, ECommandType.CMD_LOGIN, number);
        byte[] payLoad = new byte[len];
        System.arraycopy(receivedBytes_, ECommandType.COMMAND_LAYER_SIZE, payLoad, 0, payLoad.length);
        c.setPayload(createLogin(payLoad));
        return c;
    }
    
    /**
     * Subclasses can override this method (and createPack) to build their own payload from the
     * copied bytes.
     */
    protected Login createLogin(byte[] receivedBytes_){
        return Login.received(receivedBytes_);
    }

    protected final Command internalCreatePack(byte[] receivedBytes_, int number_) {
        char open   = (char) receivedBytes_[0];                
        // Masking after the shift clears the sign bits of the high byte, so 0xFF 0x01 gives 65281
        // rather than a negative number.
        int number = (receivedBytes_[2] << 8) & 0xFFFF | receivedBytes_[3] & 0xFF;
        int len    = (receivedBytes_[4] << 8) & 0xFFFF | receivedBytes_[5] & 0xFF;
        Command c = new Command(open, ECommandType.CMD_PACK, number);        
        byte[] payLoad = new byte[len];
        System.arraycopy(receivedBytes_, ECommandType.COMMAND_LAYER_SIZE, payLoad, 0, payLoad.length);        
        c.setPayload(createPack(payLoad));
        return c;
    }
    
    protected Pack createPack(byte[] receivedBytes_){
        return Pack.received(receivedBytes_);
    }

    protected final Command internalCreateACK(byte[] receivedBytes_) {
        char openType = (char) receivedBytes_[0];
        int number = (int) TUtil.byteArrayToLong(receivedBytes_, 2, 2);
        int payloadSize = (int) TUtil.byteArrayToLong(receivedBytes_, 4, 2);
        Command c = new Command(openType, ECommandType.CMD_ACK, number);
        // A zero length gives an ACK over the shared empty array instead of copying nothing.
        if (payloadSize > 0) {
            byte payLoad[] = new byte[payloadSize];
            System.arraycopy(receivedBytes_, ECommandType.COMMAND_LAYER_SIZE, payLoad, 0, payLoad.length);
            c.setPayload(new ACK(payLoad));
        } else {
            c.setPayload(new ACK());
        }
        return c;
    }
}
