/*
 * Maps a numeric attribute id to one of four type codes, chosen by the id band it falls in.
 */
package com.pelmeria.android.ifxcore.search.attribute.meta;

public class AttributeType {

    public static final int TYPE_INT_LIST = 0;

    public static final int TYPE_STRING = 1;

    public static final int TYPE_INT_RANGE = 2;

    public static final int TYPE_INT = 3;

    /**
     * Bands are inclusive. 0–1023 gives int list, 1024–2047 gives string, 2048–4095 gives int
     * range and 4096–65000 gives int. For example, id 2048 gives TYPE_INT_RANGE.
     */
    public static final int getType(int attributeId) {
        if (attributeId >= 0 && attributeId <= 1023) {
            return TYPE_INT_LIST; 
        } else if (attributeId >= 1024 && attributeId <= 2047) {
            return TYPE_STRING; 
        } else if (attributeId >= 2048 && attributeId <= 4095) {
            return TYPE_INT_RANGE;
        } else if (attributeId >= 4096 && attributeId <= 65000) {
            return TYPE_INT;
        }
        
        // Negative ids and ids above 65000 get -1, which matches none of the type constants.
        return -1;
    }

}
