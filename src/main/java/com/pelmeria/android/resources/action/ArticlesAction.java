/*
 * Carries a title plus an array of article identifiers as an action of code ARTICLES_ACTION.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

import java.util.Arrays;

public class ArticlesAction extends Action
{
	private static final long serialVersionUID = 1L;	
	@SerializableField(position = 1, lengthType = 0, type = 18) private int[] _articleIds;    
    /**
     * This field is declared second but given position 0, so the title comes before the identifier
     * array in the annotated field order.
     */
    @SerializableField(position = 0, type = 13) private String _title;
    
	public ArticlesAction() {		
	}    	   
	
	/**
	 * Returns the stored array itself, so changes the caller makes to it show up in this action.
	 */
	public int[] getArticleIds()
	{
		return _articleIds;
	}

	public String getTitle()
	{
		return _title;
	}
	
	@Override
	public int getType() 
	{
		return ARTICLES_ACTION;
	}	
	
	@Override
	public int hashCode()
	{
		int hash = 23;
		hash = HashCodeUtil.hash(hash, _title);
		hash = HashCodeUtil.hash(hash, _articleIds);		
		return hash;
	}
	
	@Override
	public String toString() 
	{
		return "ArticlesAction: id=" + Arrays.toString(_articleIds);
	}
}
