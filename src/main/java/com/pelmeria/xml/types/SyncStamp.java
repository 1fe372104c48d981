/*
 * Maps a sync stamp to a kXML element with changed and deleted attributes, both always written.
 * clone copies by writing to a fresh element and loading it back.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class SyncStamp extends SoapObject implements Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long, read with Long.parseLong, so values beyond the int range round-trip intact.
	 */
	private long changed;

	private boolean deleted;

	public long getChanged() {
		return changed;
	}

	public void setChanged(long changed) {
		this.changed = changed;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public static SyncStamp createFrom(Element element) {
		if (element == null) {
			return null;
		} else {
			SyncStamp output = (SyncStamp) SoapUtil.createInstanceFromTypeAttr(element);
			if (output == null) {
				output = new SyncStamp();
			}
			output.loadFrom(element);
			return output;
		}

	}
	@Override
	public void loadFrom(Element element) {
		// A missing attribute keeps the current value; non-numeric text throws
		// NumberFormatException.
		String changedAttr = element.getAttributeValue("", "changed");
		if (changedAttr != null) {
			this.changed = Long.parseLong(changedAttr);
		}
		String deletedAttr = element.getAttributeValue("", "deleted");
		if (deletedAttr != null) {
			// Only the exact text "true" gives true, so "TRUE" or "1" give false; a missing
			// attribute keeps the current value.
			this.deleted = "true".equals(deletedAttr);
		}
	}

	@Override
	public void writeTo(Element element) {
		// String.valueOf writes "true" or "false", which loadFrom reads back to the same value.
		element.setAttribute("", "changed", String.valueOf(changed));
		element.setAttribute("", "deleted", String.valueOf(deleted));
	}
	@Override
	public Object clone() {
		Element element = new Element();
		writeTo(element);
		return SyncStamp.createFrom(element);
	}
}
