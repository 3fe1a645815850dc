/*
 * Holds a value of type T as a bit field that is sections bytes wide, leaving bit reads, writes
 * and clearing to subclasses. Each change through setValue rebuilds a cached text form that
 * toString returns.
 */
package br.com.lannozo.zlib.flaglist;

abstract class TAFlag<T> {

	private String _flagsStr;
	private final int _sections;
	private T _value;

	public TAFlag(final int sections_, final T value_) {
		_sections = sections_;
		// setValue runs updateStr, so the subclass's isSetBit and getBitSize are already called
		// during construction.
		setValue(value_);
	}

	@Override
	public String toString() {
		return _flagsStr;
	}

	public abstract void setBit(int bitPosition, boolean bitStatus);

	public abstract boolean isSetBit(int bitPosition);

	public T getValue() {
		return _value;
	}

	public final void setValue(final T value_) {
		// The test compares references, so an equal boxed value held in a different object still
		// rebuilds the text; a null initial value leaves the text null.
		if (_value != value_) {
			_value = value_;
			updateStr();
		}
	}

	public abstract void clear();

	public void checkBitPosition(final int bitPosition) {
		// The last valid position is sections * 8 - 1, e.g. 31 for four sections.
		globalCheckBitPosition(bitPosition, (_sections * 8) - 1);
	}

	public final void globalCheckBitPosition(final int bitPosition, final int end) {
		if (!((bitPosition <= end) && (bitPosition >= 0))) {
			throw new UnsupportedOperationException(
					"Bit position must be between 0 and " + end + ". Bit position is " + bitPosition);
		}
	}

	public String updateStr() {
		// builds the binary representation, most significant bit first
		String data = "";
		for (int i = 0; i < getBitSize(); i++) {
			final boolean s = isSetBit(i);
			// Prepending each digit puts bit 0 last, so a byte value 5 gives (00000101) 5.
			data = (s ? "1" : "0") + data;
		}
		_flagsStr = "(" + data + ") " + _value;
		return _flagsStr;
	}

	abstract int getBitSize();
}
