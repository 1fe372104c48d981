/*
 * Teaser that also carries a URL string, returned by getUrl and printed after the base fields.
 */
package com.pelmeria.android.resources.teaser;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class URLTeaser extends Teaser {
    private static final long serialVersionUID = 20120125;

    /**
     * Uses type 13, the same type as the String name fields in the other classes.
     */
    @SerializableField(position=0, type=13)
    private String _url;

    /**
     * Reserved for the deserializer.
     */
    public URLTeaser() {
    }

    public String getUrl() {
        return _url;
    }

    @Override
    public String toString() {
        return "URLTeaser: -> " + super.toString() + ", url=" + _url;
    }
}
