/*
 * Stores a 32-bit flag set in an Integer, four sections wide; each bit change goes through
 * setValue, which rebuilds the text form.
 */
package br.com.lannozo.zlib.flaglist;

public class TXFlagInt extends TAFlag<Integer> {

	public TXFlagInt() {
		this(0);
	}

	public TXFlagInt(final int value_) {
		super(4, value_);
	}

	@Override
	public void setBit(final int bitPosition, final boolean bitStatus) {
		checkBitPosition(bitPosition);
		int slide = 1 << bitPosition;
		if (bitStatus) {
			// Setting bit 31 gives a negative value, Integer.MIN_VALUE when no other bit is set.
			setValue(getValue() | slide);
		} else {
			setValue(getValue() & ~slide);
		}
	}

	@Override
	public boolean isSetBit(final int bitPosition) {
		checkBitPosition(bitPosition);
		int slide = 1 << bitPosition;
		return ((getValue() & slide) != 0);
	}

	public boolean check(final int flag_, final int bitPosition) {
		globalCheckBitPosition(bitPosition, 31);
		int slide = 1 << bitPosition;
		return ((flag_ & slide) != 0);
	}

	@Override
	public void clear() {
		setValue(0);
	}

	public int getSector(final int sector_, final int sectorBits) {
		final int slide = sector_ * sectorBits;
		// Returns the eight bits starting at sector_ * sectorBits, e.g. 0x1234 with sector 1 of 8
		// bits gives 0x12.
		return (getValue() >> slide) & 0xFF;
	}

	@Override
	int getBitSize() {
		return 32;
	}

}
