/*
 * A named, ordered array of cells; CellPage holds an array of these groups. The name is marked
 * optional and the cells are not. toString prints a header line and then one indented line per
 * cell, and CellPage embeds that text in its own output.
 */
package com.pelmeria.android.resources.page;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

import java.io.Serializable;

public class CellGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializableField(position=0, type=13, optional=true)
    private String _name;

    /**
     * Not marked optional, unlike _name; toString reads its length directly, so the array must be
     * non-null before toString is called.
     */
    @SerializableField(position=1, type=23, lengthType=0)
    private Cell[] _cells;

    /**
     * Konstruktor.
     * 
     */
    public CellGroup() {
    }

    /**
     * Ermittelt den Namen.
     * 
     * @return Name
     */
    public String getName() {
        return _name;
    }

    /**
     * Ermittelt die Zellen.
     * 
     * @return Zellen
     */
    public Cell[] getCells() {
        return _cells;
    }

    @Override
    public int hashCode() {
        int result = 23;
        result = HashCodeUtil.hash(result, _name);
        result = HashCodeUtil.hash(result, _cells);

        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("CellGroup: name=").append(_name);
        // Worked example: a group named x with two cells prints "CellGroup: name=x, cell count=2",
        // then "    Cell[0]: ..." and "    Cell[1]: ...", each followed by a newline.
        sb.append(", cell count=").append(_cells.length).append("\n");
        for(int i = 0;i < _cells.length;i++) {
            sb.append("    Cell[" + i + "]: ");
            // Uses the cell's own toString; a null element prints as "null".
            sb.append(_cells[i]);
            sb.append("\n");
        }

        return sb.toString();
    }
}
