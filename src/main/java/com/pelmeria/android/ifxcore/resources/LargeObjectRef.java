package com.pelmeria.android.ifxcore.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * Base class of resources whose content is too large for the key-value store, for example a paper
 * catalog archive. The core keeps the content in a file of its own; the instance only carries the
 * path of that file.
 */
public class LargeObjectRef {

    /**
     * Absolute path of the file that holds the content. It is written by the store when the
     * content is saved, with a two-byte length so that long paths fit.
     */
    @SerializableField(type = 13, position = 0, lengthType = 1)
    protected String _path;

    /**
     * @return Returns the path of the file that holds the content.
     */
    public String getPath() {
        // _path has no initializer, so this is null for an instance whose path was never set or
        // read.
        return _path;
    }
}
