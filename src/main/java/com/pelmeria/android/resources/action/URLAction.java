/*
 * Wraps a URL string as an action of code URL_ACTION, and hashes and prints that string alone.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class URLAction extends Action 
{
	private static final long serialVersionUID = 1L;	
	/**
	 * Unlike the other string fields shown, this one sets lengthType explicitly, to 1.
	 */
	@SerializableField(position = 0, lengthType = 1, type = 13) private String _url;
	
	public URLAction() {		
	}	

	public String getUrl() 
	{
		return _url;
	}

	@Override
	public int getType() 
	{
		return URL_ACTION;
	}

	@Override
	public int hashCode()
	{
		int hash = 23;
		hash = HashCodeUtil.hash(hash, _url);
		return hash;
	}
	
	@Override
	public String toString() 
	{
		return "URLAction: url=" + _url;
	}
}
