/*
 * Abstract base for the cells of a page; it holds one optional action that each subclass inherits
 * and shows in its own toString. Each of the four subclasses listed in @PolymorphicObject
 * overrides getType to return one of the constants below. Each subclass starts its hashCode from
 * this class's result and then adds its own fields.
 */
package com.pelmeria.android.resources.page;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.action.Action;
import com.pelmeria.android.util.HashCodeUtil;

import java.io.Serializable;

@PolymorphicObject(classes={ HtmlCell.class, ImageCell.class, KeyValueCell.class, TextCell.class })
public abstract class Cell implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Die Zellentypen.
     */
    public static final int HTML_CELL = 0;
    // Each constant is returned by exactly one subclass: HTML_CELL by HtmlCell, IMAGE_CELL by
    // ImageCell, KEY_VALUE_CELL by KeyValueCell and TEXT_CELL by TextCell.
    public static final int IMAGE_CELL = 1;
    public static final int KEY_VALUE_CELL = 2;
    public static final int TEXT_CELL = 3;

    /** Aktion der Zelle */
    @SerializableField(position=0, type=22, optional=true)
    protected Action _action;


    /**
     * Konstruktor.
     * 
     */
    public Cell()
    {
    }

    /**
     * Ermittelt den Zellentyp.
     * 
     * @return Zellentyp
     */
    public abstract int getType();

    /**
     *  Ermittelt die Action zur Zelle
     * @return Action
     */
    public Action getAction() {
        return _action;
    }

    @Override
    public int hashCode() {
        int result = 23;
        // The hash is seeded with 23 and then combined with the action, so the action affects the
        // hash of every cell type.
        result = HashCodeUtil.hash(result, _action);

        return result;
    }

}
