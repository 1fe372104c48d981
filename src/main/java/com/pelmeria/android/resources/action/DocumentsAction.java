/*
 * Holds an array of DocumentsActionItem entries as an action of code DOCUMENTS_ACTION, and hashes
 * and prints the whole array.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

import java.util.Arrays;

public class DocumentsAction extends Action
{
	private static final long serialVersionUID = 1L;	
	@SerializableField(position = 0, lengthType = 0, type = 23) 
	private DocumentsActionItem[] _items;
    
	public DocumentsAction() {		
	}    	   

	/**
	 * Returns the stored array itself rather than a copy, so edits the caller makes reach this
	 * action.
	 */
	public DocumentsActionItem[] getDocumentItems() 
	{
		return _items;
	}	

	@Override
	public int getType() 
	{
		return DOCUMENTS_ACTION;
	}
	
	@Override
	public int hashCode()
	{
		int hash = 23;
		hash = HashCodeUtil.hash(hash, _items);
		return hash;
	}	
	
	@Override
	public String toString() 
	{
		// Arrays.toString prints each item through that item's own toString.
		return "DocumentsAction: documentItems=" + Arrays.toString(_items);
	}
}
