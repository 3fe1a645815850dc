/*
 * Stores a 64-bit flag set in a Long, eight sections wide, using long masks so positions up to 63
 * work.
 */
package br.com.lannozo.zlib.flaglist;

public class TXFlagLong extends TAFlag<Long> {

	public TXFlagLong() {
		this(0L);
	}

	public TXFlagLong(final long value_) {
		super(8, value_);
	}

	@Override
	public void setBit(final int bitPosition, final boolean bitStatus) {
		checkBitPosition(bitPosition);
		// The 1L literal is needed because an int 1 shifted by 32 or more has its shift distance
		// wrapped modulo 32.
		long slide = 1L << bitPosition;
		if (bitStatus) {
			setValue(getValue() | slide);
		} else {
			setValue(getValue() & ~slide);
		}
	}

	@Override
	public boolean isSetBit(final int bitPosition) {
		checkBitPosition(bitPosition);
		final long slide = 1L << bitPosition;
		return ((getValue() & slide) != 0);
	}

	public boolean check(final long flag_, final int bitPosition) {
		globalCheckBitPosition(bitPosition, 63);
		final long slide = 1L << bitPosition;
		return ((flag_ & slide) != 0);
	}

	@Override
	public void clear() {
		setValue(0L);
	}

	public int getSector(final int sector_, final int sectorBits) {
		// The shift distance is multiplied in int before widening to long, and only the low eight
		// bits of the shifted value are returned.
		final long slide = sector_ * sectorBits;
		return (int) ((getValue() >> slide) & 0xFF);
	}

	@Override
	int getBitSize() {
		return 64;
	}

}
