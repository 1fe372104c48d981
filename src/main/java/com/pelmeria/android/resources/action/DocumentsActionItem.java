/*
 * Describes one document entry inside a DocumentsAction: a required identifier plus an optional
 * name and size, which are hashed and printed together.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

import java.io.Serializable;

public class DocumentsActionItem implements Serializable
{
	private static final long serialVersionUID = 1L;	
	@SerializableField(position = 0, type = 6) private int _documentId;
    @SerializableField(position = 1, type = 13, optional = true) private String _name;
    /**
     * The size is boxed and marked optional, so a missing size stays null instead of defaulting to
     * 0.
     */
    @SerializableField(position = 2, type = 6, optional = true) private Integer _size;

	public DocumentsActionItem() 
	{		
	}
	
	public int getDocumentId() 
	{
		return _documentId;
	}

	public String getName() 
	{
		return _name;
	}

	public Integer getSize() 
	{
		return _size;
	}

	@Override
	public int hashCode()
	{
		// Folds the identifier, name and size into the seed 23 in that order; reordering the calls
		// changes the resulting value.
		int hash = 23;
		hash = HashCodeUtil.hash(hash, _documentId);
		hash = HashCodeUtil.hash(hash, _name);
		hash = HashCodeUtil.hash(hash, _size);		
		return hash;
	}	
	
	@Override
	public String toString()
	{
		return "DocumentItem: documentId=" + _documentId + ", name=" + _name + ", size=" + _size;
	}			
}
