/*
 * An immutable range of long values with value equality, so ranges with the same ends count as
 * equal, for example as map keys or set members.
 */
package com.pelmeria.android.component.search.attribute.model;

/**
 * A range of numeric attribute values, both ends included.
 */
public class NumericRange {

	private final long _from;
	private final long _to;

	public NumericRange(long from, long to) {
		_from = from;
		_to = to;
	}

	public long getFrom() {
		return _from;
	}

	public long getTo() {
		return _to;
	}

	public boolean contains(long value) {
		// Both ends are inclusive: the range 5 to 10 contains 5 and 10. If from is greater than
		// to, no value matches.
		return value >= _from && value <= _to;
	}

	@Override
	public int hashCode() {
		// Each long is folded to an int by XOR of its two halves, as Long.hashCode does, and the
		// two results are combined with 31.
		return (int) (_from ^ (_from >>> 32)) * 31 + (int) (_to ^ (_to >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		NumericRange other = (NumericRange) obj;
		return _from == other._from && _to == other._to;
	}
}
