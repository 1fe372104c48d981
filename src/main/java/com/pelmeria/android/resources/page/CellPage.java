/*
 * A page made of groups of cells, adding that array to the id and title it inherits from Page.
 * getType reports CELL_PAGE. hashCode extends Page's id/title hash with the groups. toString nests
 * each group's multi-line text under a page header.
 */
package com.pelmeria.android.resources.page;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class CellPage extends Page {

    private static final long serialVersionUID = 1L;

    @SerializableField(position=0, type=23, lengthType=0)
    private CellGroup[] _cellGroups;

    /**
     * Konstruktor.
     * 
     */
    public CellPage()
    {
    }

    /**
     * Ermittelt die Gruppen von Zellen.
     * 
     * @return Zellengruppen
     */
    public CellGroup[] getCellGroups() {
        return _cellGroups;
    }

    @Override
    public int getType() {
        return Page.CELL_PAGE;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = HashCodeUtil.hash(result, _cellGroups);

        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("CellPage: id=").append(_id);
        sb.append(", title=").append(_title);
        // With a null array, only the id and title header is printed, without a count.
        if(_cellGroups != null) {
            sb.append(", cellGroups count=" + _cellGroups.length + ":\n");
            for(int i = 0;i < _cellGroups.length;i++) {
                // A group's text already ends in a newline, so this extra newline leaves a blank
                // line between groups.
                sb.append("  CellGroup [" + i + "]: " + _cellGroups[i] + "\n");
            }
        }

        return sb.toString();
    }

}
