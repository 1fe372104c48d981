/*
 * Wraps one information identifier as an action of code INFORMATION_ACTION, with the hash and
 * toString built from that identifier only.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class InformationAction extends Action
{
	private static final long serialVersionUID = 1L;
	@SerializableField(position = 0, type = 6) private int _informationId;
	
	public InformationAction() {		
	}

	public int getInformationId()
	{
		return _informationId;
	}

	@Override
	public int getType() 
	{
		return INFORMATION_ACTION;
	}
	
	@Override
	public int hashCode()
	{
		// Uses the same scheme as the sibling actions: seed 23, then the identifier mixed in
		// through HashCodeUtil.
		int hash = 23;
		hash = HashCodeUtil.hash(hash, _informationId);
		return hash;
	}

	@Override
	public String toString() 
	{
		return "InformationAction: identifier=" + _informationId;
	}	
}
