/*
 * Wraps a telephone number string as an action of code TELEPHONE_ACTION; that string alone drives
 * the hash and toString.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class TelephoneAction extends Action
{
	private static final long serialVersionUID = 1L;	
	@SerializableField(position = 0, type = 13) private String _number;

	public TelephoneAction() {		
	}		

	/**
	 * The number is kept as a String, so any formatting characters in it are returned as stored.
	 */
	public String getNumber() 
	{
		return _number;
	}
	
	@Override
	public int getType() 
	{
		return TELEPHONE_ACTION;
	}
	
	@Override
	public int hashCode()
	{
		int hash = 23;
		hash = HashCodeUtil.hash(hash, _number);
		return hash;
	}	
	
	@Override
	public String toString() 
	{
		return "TelephoneAction: number=" + _number;
	}
}
