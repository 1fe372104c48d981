/*
 * Adds an optional array of paper catalog references to StandardArticleFields and appends it to
 * the parent's toString output.
 */
package com.pelmeria.sonepar.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.article.StandardArticleFields;
import com.pelmeria.papercatalog.resources.PaperCatalogReference;

import java.util.Arrays;

public class SoneparStandardArticleFields extends StandardArticleFields 
{
    @SerializableField(optional = true, position = 0, type = 23, lengthType = 1)
    protected PaperCatalogReference[] _paperCatalogReferences;
    
    /**
     * Returns the stored array itself, not a copy, and null until a value is assigned.
     */
    public PaperCatalogReference[] getPaperCatalogReferences() {
        return _paperCatalogReferences;
    }
    
    /* (non-Javadoc)
     * @see com.pelmeria.android.resources.article.StandardArticleFields#toString()
     */
    @Override
    public String toString() {
        // Arrays.toString yields "null" for a null array instead of throwing.
        return super.toString() + ", _paperCatalogReferences=" + Arrays.toString(_paperCatalogReferences);
    }

}
