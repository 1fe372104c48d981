/*
 * Abstract base for teasers, holding a name and an image id read at positions 0 and 1. The
 * PolymorphicObject annotation lists Teaser and its three subclasses. Subclasses add one field
 * each and build their toString on this one.
 */
package com.pelmeria.android.resources.teaser;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

/**
 * Base class for teasers.
 */
@PolymorphicObject(classes={ArticleTeaser.class, DepartmentTeaser.class, Teaser.class, URLTeaser.class})
public abstract class AbstractTeaser implements Serializable {
    private static final long serialVersionUID = 20120125;

    @SerializableField(position=0, type=13)
    private String _name;

    @SerializableField(position=1, type=6)
    private int _imageId;

    /**
     * Reserved for the deserializer.
     */
    protected AbstractTeaser() {
    }

    public String getName() {
        return _name;
    }

    public int getImageId() {
        return _imageId;
    }


    @Override
    public String toString() {
        // Subclasses prepend their own label and append their field to this text through
        // super.toString().
        return "Teaser: name=" + _name + ", mageId=" + _imageId;
    }
}
