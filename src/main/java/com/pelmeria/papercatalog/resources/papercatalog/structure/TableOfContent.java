/*
 * Wraps the array of table-of-contents entries, marked for serialization at position 0. It exposes
 * the array through one getter and prints it with Arrays.toString.
 */
package com.pelmeria.papercatalog.resources.papercatalog.structure;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

@SuppressWarnings("unused")
public class TableOfContent
{

	////////////////////////
	// Member Definitions //
	///////////////////////////////////////////////////////////////////////////
	
	@SerializableField(position = 0, type = 23, lengthType = 1)
	private TableOfContentEntry[] _entries;

	/////////////////////
	// Public Methods //
	///////////////////////////////////////////////////////////////////////////

	public TableOfContentEntry[] getEntries()
	{
		// The array is returned by reference, so a caller's edits to it change this object's
		// entries.
		return _entries;
	}


	@Override
	public String toString()
	{
		return "TableOfContent{" +
				"_entries=" + Arrays.toString(_entries) +
				'}';
	}
}
