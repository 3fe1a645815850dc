/*
 * Drives CommandBuffer through the ICmdHandler callbacks that this test class implements itself.
 * Each delivered command, crashed-byte notification and raw data array is recorded in a list, and
 * the assertions then read those lists. Frames built with Command.getBytesToSend are passed to add
 * in several forms: whole, split, joined, corrupted or prefixed with stray bytes. The tests check
 * how many commands arrive and in what order. A buffer created with a null open type forwards
 * bytes unparsed, and a buffer given back through setFree is returned again by createNewBuffer.
 */
package s.lib.packs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandBufferTest implements ICmdHandler {

    /**
     * JUnit 5 creates a new instance for each test method by default, so these three lists start
     * empty in every test.
     */
    private final List<Command> _commands = new ArrayList<>();
    private final List<byte[]> _crashed = new ArrayList<>();
    private final List<byte[]> _data = new ArrayList<>();

    @Override
    public void commandAvailable(Command cmd_) {
        _commands.add(cmd_);
    }

    @Override
    public void doOnCrashedBytesNotification(byte[] crashed_) {
        _crashed.add(crashed_);
    }

    @Override
    public void dataAvailable(byte[] byteArray_) {
        _data.add(byteArray_);
    }

    /**
     * Serialized login frame with command number 128 and a three-byte payload; it is built fresh
     * on each call, so a test may alter the returned array.
     */
    private static byte[] login() {
        return new Command(ECommandType.CMD_LOGIN, 128).setPayload(new Login(new byte[] { 66, 1, 2 })).getBytesToSend();
    }

    private static byte[] pack() {
        // Serialized pack frame built with the '{' open character, the same one passed to
        // createNewBuffer in the tests below.
        return new Command('{', ECommandType.CMD_PACK, 1).setPayload(new Pack("FT9CHXVXW7".getBytes())).getBytesToSend();
    }

    /**
     * Joins two arrays: copyOf pads a_ with zeros to the total length and arraycopy fills the
     * tail, so lengths 3 and 5 give 8 with b_ starting at index 3.
     */
    private static byte[] concat(byte[] a_, byte[] b_) {
        byte[] all = Arrays.copyOf(a_, a_.length + b_.length);
        System.arraycopy(b_, 0, all, a_.length, b_.length);
        return all;
    }

    @Test
    void loginAndPackReachTheHandler() {
        CommandBuffer buffer = CommandBuffer.createNewBuffer(this, "{");
        buffer.add(login());
        buffer.add(pack());

        assertEquals(2, _commands.size());
        Command login = _commands.get(0);
        assertEquals(ECommandType.CMD_LOGIN, login.getType());
        assertEquals(128, login.getNumber());
        assertArrayEquals(new byte[] { 66, 1, 2 }, login.getPayload().getBytes());
        Command pack = _commands.get(1);
        assertEquals(ECommandType.CMD_PACK, pack.getType());
        assertEquals(1, pack.getNumber());
        assertEquals("FT9CHXVXW7", pack.getPayload().toString());
        assertTrue(_crashed.isEmpty());
    }

    @Test
    void aChangedByteIsNotDeliveredAndWhatFollowsIs() {
        byte[] frame = login();
        // Changing one byte inside the frame makes the buffer report the bytes as crashed instead
        // of delivering a login.
        frame[7]++;
        CommandBuffer buffer = CommandBuffer.createNewBuffer(this, "{");
        buffer.add(frame);

        assertTrue(_commands.isEmpty());
        assertEquals(1, _crashed.size());

        // A stray prefix, the same damaged frame and a good pack in one call add two crash
        // notifications, yet the pack behind them is still parsed.
        buffer.add(concat("xyz".getBytes(), concat(frame, pack())));
        assertEquals(3, _crashed.size());
        assertEquals(1, _commands.size());
        assertEquals(ECommandType.CMD_PACK, _commands.get(0).getType());
    }

    @Test
    void framesSplitOrJoinedArriveOnce() {
        byte[] frame = login();
        CommandBuffer buffer = CommandBuffer.createNewBuffer(this, "{");
        // The first eight bytes alone are not a whole frame, so the buffer must hold them until
        // the rest arrives in the next add.
        buffer.add(Arrays.copyOfRange(frame, 0, 8));
        assertTrue(_commands.isEmpty());
        buffer.add(Arrays.copyOfRange(frame, 8, frame.length));
        assertEquals(1, _commands.size());

        // Two frames in one array are split apart and delivered in their original order.
        buffer.add(concat(pack(), login()));
        assertEquals(3, _commands.size());
        assertEquals(ECommandType.CMD_PACK, _commands.get(1).getType());
        assertEquals(ECommandType.CMD_LOGIN, _commands.get(2).getType());
    }

    @Test
    void emptyAckArrives() {
        // An ACK carries no payload bytes but still comes back as an ACK instance with its number
        // 123.
        CommandBuffer.createNewBuffer(this, "{").add(new Command(ECommandType.CMD_ACK, 123).setPayload(new ACK()).getBytesToSend());

        assertEquals(1, _commands.size());
        assertEquals(123, _commands.get(0).getNumber());
        assertTrue(_commands.get(0).getPayload() instanceof ACK);
        assertEquals(0, _commands.get(0).getPayload().size());
    }

    @Test
    void aPingByteIsAPing() {
        CommandBuffer buffer = CommandBuffer.createNewBuffer(this, "{");
        buffer.add(Command.PING_QUESTION.getBytesToSend());

        assertEquals(1, _commands.size());
        // The buffer delivers the shared PING_QUESTION constant itself rather than a newly built
        // command.
        assertSame(Command.PING_QUESTION, _commands.get(0));

        buffer.add(concat(Command.PING_ANSWER.getBytesToSend(), login()));
        assertSame(Command.PING_ANSWER, _commands.get(1));
        assertEquals(ECommandType.CMD_LOGIN, _commands.get(2).getType());
        assertTrue(_crashed.isEmpty());
    }

    @Test
    void withoutOpenTypeRawBytesGoToDataAvailable() {
        // With a null open type no parsing happens and the exact bytes are passed to
        // dataAvailable.
        CommandBuffer buffer = CommandBuffer.createNewBuffer(this, null);
        buffer.add(login());

        assertTrue(_commands.isEmpty());
        assertArrayEquals(login(), _data.get(0));

        CommandBuffer.setFree(buffer);
        // setFree returns the buffer for reuse, so the next createNewBuffer yields the same
        // object, which now parses with '{'.
        assertSame(buffer, CommandBuffer.createNewBuffer(this, "{"));
        buffer.add(login());
        assertEquals(1, _commands.size());
    }
}
