/*
 * Holds a single page reference and exposes it read-only. No method in the class assigns _page,
 * and toString embeds the page's own toString, printing "null" when it is unset.
 */
package com.pelmeria.android.resources.information;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.page.Page;

import java.io.Serializable;

public class Information implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializableField(position=0, type=22)
    private Page _page;

    public Page getPage() {
        return _page;
    }

    @Override
    public String toString() {
        return "Information: page=" + _page;
    }

}
