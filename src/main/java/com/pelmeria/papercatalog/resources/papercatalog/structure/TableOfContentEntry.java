/*
 * Pairs a table-of-contents entry's name with the page index it points to. Both are marked for
 * serialization at positions 0 and 1 and can only be read through their getters.
 */
package com.pelmeria.papercatalog.resources.papercatalog.structure;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

@SuppressWarnings("unused")
public class TableOfContentEntry
{

	////////////////////////
	// Member Definitions //
	///////////////////////////////////////////////////////////////////////////
	
	@SerializableField(position = 0, type = 13)
	private String _entryName;
	
	/**
	 * Stored as an int index, not as a page label string like those kept in PaperCatalogStructure.
	 */
	@SerializableField(position = 1, type = 6)
	private int _pageIndex;


	/////////////////////
	// Public Methods //
	///////////////////////////////////////////////////////////////////////////

	public String getEntryName()
	{
		return _entryName;
	}

	public int getPageIndex()
	{
		return _pageIndex;
	}

	@Override
	public String toString()
	{
		return "TableOfContentEntry{" +
				"_entryName='" + _entryName + '\'' +
				", _pageIndex=" + _pageIndex +
				'}';
	}
}
