package com.pelmeria.android.ifxcore.util;

/**
 * Helps converting large longs into an integer such that the conversion is reversible,
 * while loosing some information. If value exceeds {@link #MAX_VALUE} exception is thrown
 */
public class FloatingIntUtil {
    /**
     * offsets[k] is the base added back when decoding exponent k. A value gets exponent k when
     * offsets[k] < value <= offsets[k+1]. offsets[32] equals MAX_VALUE.
     */
    static long[] offsets = new long[]{ 0, 0xFFFFFF, 0x1FFFFFE, 0x3FFFFFC, 0x7FFFFF8, 0xFFFFFF0, 0x1FFFFFE0, 0x3FFFFFC0,
    0x7FFFFF80, 0xFFFFFF00l, 0x1FFFFFE00l, 0x3FFFFFC00l, 0x7FFFFF800l, 0xFFFFFF000l,0x1FFFFFE000l, 0x3FFFFFC000l,
    0x7FFFFF8000l, 0xFFFFFF0000l, 0x1FFFFFE0000l, 0x3FFFFFC0000l, 0x7FFFFF80000l, 0xFFFFFF00000l,0x1FFFFFE00000l,
    0x3FFFFFC00000l, 0x7FFFFF800000l, 0xFFFFFF000000l, 0x1FFFFFE000000l, 0x3FFFFFC000000l, 0x7FFFFF8000000l,
    0xFFFFFF0000000l, 0x1FFFFFE0000000l, 0x3FFFFFC0000000l, 0x7FFFFF80000000l};
    
    /**
     * Maximum value to pass into rounding integer function
     */
    public static final long MAX_VALUE = 36028794871480320l;
    
    /**
     * Returns rounded {@link com.pelmeria.android.ifxcore.util.FloatingIntUtil} value.
     *
     * @param value long, must be less than or equal to {@link #MAX_VALUE}
     * @return rounded {@link com.pelmeria.android.ifxcore.util.FloatingIntUtil} value.
     */
    public static int toFloatingInt(long value) {
        if(value > MAX_VALUE) {
            throw new IllegalArgumentException("Value too large: " + value);
        }
        int min = 0;
        int max = 31;
        int exp = 0;
        // binary search for the exponent whose offset range contains the value
        while(min != max) {
            exp = (max + min) >> 1;
            // Ranges are closed at the top, so a value equal to offsets[exp+1] stays in the lower
            // exponent.
            long maxValue = offsets[exp + 1];
            if(value <= maxValue) {
                max = exp;
            } else {
                // When the split point is one below max, the value lies above offsets[max], so max
                // itself is the exponent.
                if(exp == max - 1) {
                    exp = max;
                    break;
                }
                min = exp;
            }
        }
        long diff = value - offsets[exp];
        // The low exp bits are dropped, so decoding rounds down by less than 2^exp. Example:
        // 16777216 gets exp 1, diff 1 and significand 0, so it encodes to 0x1000000 and decodes to
        // 16777215.
        int significand = (int) (diff >>> exp);
        // The exponent goes in the top byte and the significand in the low 24 bits. exp never
        // exceeds 31, so the result is never negative.
        return (exp << 24) | significand;
    }

    /**
     * Returns long form of rounded value of the original one
     *
     * @param floatingInt rounded value as integer
     * @return long form of rounded value of the original one
     */
    public static long fromFloatingInt(int floatingInt) {
        // The unsigned shift keeps the exponent byte at 0..31 for any int that toFloatingInt
        // produces.
        byte exp = (byte) (floatingInt >>> 24);
        int significand = floatingInt & 0xFFFFFF;
        return offsets[exp] + (((long)significand) << exp);
    }
}
