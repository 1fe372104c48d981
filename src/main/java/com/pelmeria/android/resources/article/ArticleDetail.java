/*
 * Serializable detail record for an article: image ids, an array of CellGroup objects, an optional
 * URL and an ArticleDetailFields holder. They are exposed only through getters, which return the
 * stored arrays themselves. hashCode and toString cover these parts for comparison and logging.
 */
package com.pelmeria.android.resources.article;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.page.CellGroup;
import com.pelmeria.android.util.HashCodeUtil;

import java.io.Serializable;
import java.util.Arrays;

public class ArticleDetail implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SerializableField(type = 18, position = 0, lengthType = 2)
    private int[] _imageIds;

    @SerializableField(type = 23, position = 1, lengthType = 0)
    private CellGroup[] _cellGroups;

    @SerializableField(type = 13, position = 2, optional = true, lengthType = 2)
    private String _url;

    @SerializableField(type = 22, position = 3)
    private ArticleDetailFields _fields;



    public int[] getImageIds()
    {
        return _imageIds;
    }


    public CellGroup[] getCellGroups()
    {
        return _cellGroups;
    }


    public String getUrl()
    {
        return _url;
    }


    public ArticleDetailFields getFields()
    {
        return _fields;
    }


    @Override
    public int hashCode()
    {
        // Starts from 23 and passes the running value, together with each of the four fields in
        // turn, to HashCodeUtil.hash.
        int r = 23;


        r = HashCodeUtil.hash(r, _imageIds);
        r = HashCodeUtil.hash(r, _cellGroups);
        r = HashCodeUtil.hash(r, _url);
        r = HashCodeUtil.hash(r, _fields);

        return r;
    }



    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("ArticleDetail: imageIds=").append(Arrays.toString(_imageIds));
        // With no cell groups the count line is skipped. Otherwise each group goes on its own
        // indexed line, so two groups print as "cellGroups count=2" followed by "CellGroup [0]"
        // and "CellGroup [1]".
        if(_cellGroups!=null)
        {
            sb.append(", cellGroups count="+_cellGroups.length+":\n");
            for(int i=0; i<_cellGroups.length; i++)
            {
                sb.append("  CellGroup ["+i+"]: "+_cellGroups[i]+"\n");
            }
        }
        sb.append("fields=").append(_fields);

        return sb.toString();
    }

}
