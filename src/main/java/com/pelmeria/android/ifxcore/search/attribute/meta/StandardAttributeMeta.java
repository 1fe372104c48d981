/*
 * Plain attribute metadata that adds nothing to its base class and reports type code 0.
 */
package com.pelmeria.android.ifxcore.search.attribute.meta;

public class StandardAttributeMeta extends AttributeMeta {

    @Override
    public int getType() {
        return 0;
    }

}
