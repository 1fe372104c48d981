/*
 * Wraps a page as an action of code TEXT_PAGE_ACTION and returns it typed as TextPage through the
 * PageAction interface.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.page.Page;
import com.pelmeria.android.resources.page.TextPage;
import com.pelmeria.android.util.HashCodeUtil;

public class TextPageAction extends Action implements PageAction
{
	private static final long serialVersionUID = 1L;
    @SerializableField(position = 0, type = 22) private Page _page;

	public TextPageAction() {		
	}
	
	@Override
	public TextPage getPage()
	{
		// The cast fails with ClassCastException when the stored page is some other Page subtype;
		// a null page is returned as null.
		return (TextPage) _page;
	}

	@Override
	public int getType() 
	{
		return TEXT_PAGE_ACTION;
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
		return "TextPageAction: page=" + _page;
	}
}
