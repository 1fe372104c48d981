/*
 * Declares no fields: clone is a plain field copy, it prints as [] and toSoap returns null.
 */
package com.pelmeria.android.resources.position;

import com.pelmeria.android.ifxcore.IFXCloneable;

public class PositionFields implements IFXCloneable {

	@Override
	public PositionFields clone() throws CloneNotSupportedException {
		return (PositionFields) super.clone();
	}

	@Override
	public String toString() {
		return "[]";
	}
	
	public com.pelmeria.xml.types.PositionFields toSoap() {
		return null;
	}
}
