/*
 * Groups a catalog's page count, page number labels, table of contents and display size into one
 * read-only object. The four fields carry serialization positions 0 to 3, and the last two are
 * nested TableOfContent and DisplayInfo objects. The class declares no setters and no constructor,
 * so none of its own methods set these values.
 */
package com.pelmeria.papercatalog.resources.papercatalog.structure;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

@SuppressWarnings("unused")
public class PaperCatalogStructure
{

	////////////////////////
	// Member Definitions //
	///////////////////////////////////////////////////////////////////////////

	@SerializableField(position = 0, type = 6)
	private int _pageCount;

	@SerializableField(position = 1, type = 19, lengthType = 2)
	private String[] _pageNumbers;

	@SerializableField(position = 2, type = 22)
	private TableOfContent _tableOfContent;

	@SerializableField(position = 3, type = 22)
	private DisplayInfo _displayInfo;


	/////////////////////
	// Public Methods //
	///////////////////////////////////////////////////////////////////////////

	public int getPageCount()
	{
		return _pageCount;
	}

	/**
	 * Returns the stored array itself, so any changes a caller makes to its elements are seen by
	 * this object.
	 */
	public String[] getPageNumbers()
	{
		return _pageNumbers;
	}

	public TableOfContent getTableOfContent()
	{
		return _tableOfContent;
	}

	public DisplayInfo getDisplayInfo()
	{
		return _displayInfo;
	}

	@Override
	public String toString()
	{
		return "PaperCatalogStructure{" +
				"_pageCount=" + _pageCount +
				", _pageNumbers=" + Arrays.toString(_pageNumbers) +
				", _tableOfContent=" + _tableOfContent +
				", _displayInfo=" + _displayInfo +
				'}';
	}

}
