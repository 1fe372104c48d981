/*
 * Wraps a page as an action of code HTML_PAGE_ACTION and returns it typed as HtmlPage through the
 * PageAction interface.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.page.HtmlPage;
import com.pelmeria.android.resources.page.Page;
import com.pelmeria.android.util.HashCodeUtil;

public class HtmlPageAction extends Action implements PageAction
{
	private static final long serialVersionUID = 1L;
    @SerializableField(position = 0, type = 22) private Page _page;

	@Override
	public HtmlPage getPage() 
	{
		// This is a narrowing cast: a stored page of another Page subtype throws
		// ClassCastException here, while a null page comes back as null.
		return (HtmlPage) _page;
	}

	@Override
	public int getType() 
	{
		return HTML_PAGE_ACTION;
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
		return "HtmlPageAction: page=" + _page;
	}
}
