/*
 * Wraps a page as an action of code CELL_PAGE_ACTION and, through PageAction, hands that page back
 * typed as CellPage.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.page.CellPage;
import com.pelmeria.android.resources.page.Page;
import com.pelmeria.android.util.HashCodeUtil;

public class CellPageAction extends Action implements PageAction 
{
	private static final long serialVersionUID = 1L;
    @SerializableField(position = 0, type = 22) private Page _page;

	@Override
	public CellPage getPage() 
	{
		// The cast throws ClassCastException if the stored page is another Page subtype; a null
		// page is returned as null.
		return (CellPage) _page;
	}

	@Override
	public int getType() 
	{
		return CELL_PAGE_ACTION;
	}
	
	@Override
	public int hashCode()
	{
		int hash = 23;		
		hash = HashCodeUtil.hash(hash, _page);
		return hash;
	}	
	
	@Override
	public String toString() 
	{
		return "CellPageAction: page=" + _page;
	}
}
