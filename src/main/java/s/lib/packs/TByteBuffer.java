/*
 * Wraps a fixed-size heap ByteBuffer as a queue whose data always starts at index 0. add writes at
 * positionEnd, getByteArray copies bytes out from a given offset, and clearFirst moves the unread
 * tail to the front. All methods that read or change state are synchronized on the instance.
 */
package s.lib.packs;

import java.nio.ByteBuffer;

/**
 * This class is a basic quick wrapper ByteBuffer with position control
 *
 */
@Deprecated
public class TByteBuffer {

    private final ByteBuffer _buffer;
    private int _positionStart = 0;
    private int _positionEnd = 0;

    @Deprecated
    public TByteBuffer(int capacity_) {
        _buffer = ByteBuffer.allocate(capacity_);
    }

    @Override
    @Deprecated
    public String toString() {
        return "TByteBuffer (remaining " + length() + " bytes)";
    }

    @Deprecated
    public synchronized void add(byte[] receivedData_) {
        _buffer.position(_positionEnd);
        // Throws BufferOverflowException if the data exceeds the capacity left after positionEnd;
        // CommandBuffer sizes its chunks to stay within it.
        _buffer.put(receivedData_);
        _positionEnd += receivedData_.length;
    }

    @Deprecated
    public synchronized void addByte(byte receivedData_) {
        _buffer.position(_positionEnd);
        _buffer.put(receivedData_);
        _positionEnd += 1;
    }

    /**
     * Remaining current size.
     */
    @Deprecated
    public synchronized int length() {
        return _positionEnd - _positionStart;
    }

    @Deprecated
    public synchronized int positionEnd() {
        return _positionEnd;
    }

    @Deprecated
    public synchronized byte[] getByteArray(int size_, int offSet_) {
        // The read start is set to the offset and, on success, moved past the bytes read, so
        // length() afterwards counts only bytes beyond them. clearFirst and clearAll set it back
        // to 0.
        _positionStart = offSet_;

        if (length() >= size_) {//check if we complete the size
            _buffer.position(_positionStart);
            byte[] t = new byte[size_];
            _buffer.get(t, 0, size_);
            _positionStart += size_;
            return t;
        } else {
            return null;
        }
    }

    @Deprecated
    public synchronized byte getByteAtIndex(int index_) {
        // Reads by absolute index and ignores the read start; index 0 is the oldest byte because
        // clearFirst keeps the data at the front.
        _buffer.position(index_);
        return _buffer.get(index_);
    }

    /**
     * Clear all data on the ByteBuffer. Should use this only when clearing the
     * complete degenerate situation.
     */
    @Deprecated
    public synchronized void clearAll() {
        _buffer.clear();
        _positionEnd = 0;
        _positionStart = 0;
    }

    @Deprecated
    public synchronized void clearFirst(int length) {
        // Example: with 10 bytes stored, clearFirst(4) moves bytes 4-9 to positions 0-5 and sets
        // positionEnd to 6. Removing as many bytes as are stored, or more, empties the buffer.
        if (_positionEnd - length > 0) {
            _buffer.position(length);
            _buffer.limit(_positionEnd);
            ByteBuffer slice = _buffer.slice();
            _buffer.clear();
            _buffer.put(slice);
            _positionEnd = slice.capacity();
        } else {
            _buffer.clear();
            _positionEnd = 0;
        }
        _positionStart = 0;
    }

    /**
     * @return the bytes from the beginning up to the end position
     */
    @Deprecated
    public byte[] toByteArray() {
        return getByteArray(_positionEnd, 0);
    }

}
