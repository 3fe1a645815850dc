/*
 * Builds two commands, a login carrying three payload bytes and a pack carrying a hand-packed
 * header. Each one is serialized, printed in hex and added as bytes to a CommandBuffer that was
 * created with this instance as its ICmdHandler. commandAvailable reacts to a received command by
 * its type: it prints a note for an ACK, builds and prints an ACK for a login, and prints a pack
 * payload as text.
 */
import java.nio.ByteBuffer;

import s.lib.TUtil;
import s.lib.packs.ACK;
import s.lib.packs.Command;
import s.lib.packs.CommandBuffer;
import s.lib.packs.ECommandType;
import s.lib.packs.ICmdHandler;
import s.lib.packs.Login;
import s.lib.packs.Pack;

public class PackExample implements ICmdHandler {

	/**
	 * Field initializers run before the constructor body, so the buffer already exists when the
	 * constructor adds bytes to it.
	 */
	CommandBuffer _buffer = CommandBuffer.createNewBuffer(this, "{");

	public static void main(String[] args) {
		System.out.println("Nºç");
		new PackExample();
		createLoginExample();
	}

	public PackExample() {
		Login tLoginPayload = new Login(new byte[] { 66, 1, 2 });
		Command tLoginCommand = new Command(ECommandType.CMD_LOGIN, 128).setPayload(tLoginPayload);
		byte[] tLoginCommandBytes = tLoginCommand.getBytesToSend();
		System.out.println(new String(tLoginCommandBytes));
		_buffer.add(tLoginCommandBytes);
		System.err.println("LoginBytesTOSEND: " + TUtil.byteArrayToHexString(tLoginCommandBytes));
		System.err.println("==================================================================");
		ByteBuffer buffer = ByteBuffer.allocate(1024);

		// The header layout is one byte, two shorts (0 and 1024) and ten ASCII bytes, written
		// big-endian because that is the default ByteBuffer order.
		buffer.put((byte) 72);
		buffer.putShort((short) 0);
		buffer.putShort((short) 1024);
		buffer.put("FT9CHXVXW7".getBytes());

		// After the puts the position is 1 + 2 + 2 + 10 = 15, the count of bytes written;
		// rewinding to 0 lets the get below copy exactly those 15.
		int size = buffer.position();
		buffer.position(0);

		final byte[] headerBytes = new byte[size];
		buffer.get(headerBytes, 0, size);
		Pack tPackPayload = new Pack(headerBytes);

		Command header = new Command('{', ECommandType.CMD_PACK, 1).setPayload(tPackPayload);
		byte[] headerBytesToSend = header.getBytesToSend();
		System.err.println("HeaderBytesToSend: " + TUtil.byteArrayToHexString(headerBytesToSend));
		_buffer.add(headerBytesToSend);
	}

	@Override
	public void commandAvailable(Command command_) {
		switch (command_.getType()) {
		case CMD_ACK: {
			System.out.println("Chegou confirmação ");
			break;
		}
		case CMD_LOGIN: {
			ACK lK = new ACK();
			Command cmdLK = new Command(ECommandType.CMD_ACK, 123).setPayload(lK);
			byte[] tCmdLKBytes = cmdLK.getBytesToSend();
			System.err.println("ACKLoginBytesTOSEND: " + TUtil.byteArrayToHexString(tCmdLKBytes));
			break;
		}
		case CMD_PACK: {
			// The cast assumes a CMD_PACK command carries a Pack payload; any other payload type
			// throws ClassCastException.
			Pack p = (Pack) command_.getPayload();
			byte[] t = p.getBytes();
			System.out.println(new String(t));
			break;
		}
		default: {
			System.out.println("Command not implemented");
			break;
		}
		}
	}

	private static void createLoginExample() {

	}
}
