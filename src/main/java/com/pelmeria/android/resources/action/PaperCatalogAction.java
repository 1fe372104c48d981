/*
 * Wraps one paper catalog identifier as an action of code PAPER_CATALOG_ACTION, read through
 * getPaperCatalogId.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class PaperCatalogAction extends Action
{
	private static final long serialVersionUID = 1L;	
	@SerializableField(position = 0, type = 6) private int _paperCatalogId;
	
	public PaperCatalogAction() {
	}	
	
	public int getPaperCatalogId() 
	{
		return _paperCatalogId;
	}

	@Override
	public int getType() 
	{
		return PAPER_CATALOG_ACTION;
	}
	
	@Override
	public String toString() 
	{
		// The text lists the field name in brackets, a format that differs from the "Name: field="
		// style of the other actions.
		return "PaperCatalogAction [_paperCatalogId=" + _paperCatalogId + "]";
	}	
}
