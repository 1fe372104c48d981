/*
 * Wraps an email address string as an action of code EMAIL_ACTION; the address alone drives the
 * hash and the toString text.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class EMailAction extends Action 
{
	private static final long serialVersionUID = 1L;	
	@SerializableField(position = 0, type = 13) private String _address;
	
	public EMailAction() {		
	}
	
	/**
	 * Returns the stored address string unchanged; nothing here checks its format.
	 */
	public String getEmailAddress()
	{
		return _address;
	}

	@Override
	public int getType() 
	{
		return EMAIL_ACTION;
	}	
	
	@Override
	public int hashCode()
	{
		int hash = 23;
		hash = HashCodeUtil.hash(hash, _address);
		return hash;
	}
	
	@Override
	public String toString() 
	{
		return "EMailAction: address=" + _address;
	}
}
