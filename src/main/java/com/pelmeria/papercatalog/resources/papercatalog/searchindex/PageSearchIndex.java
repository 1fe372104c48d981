/*
 * Holds one page's search tokens as a single string, set and read through a plain setter and
 * getter. The field is marked for the serialization framework at position 0 and as optional, and
 * toString prints the value in quotes.
 */
package com.pelmeria.papercatalog.resources.papercatalog.searchindex;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

@SuppressWarnings("unused")
public class PageSearchIndex
{

	////////////////////////
	// Member Definitions //
	///////////////////////////////////////////////////////////////////////////
	
	@SerializableField(position = 0, type = 13, lengthType = 2, optional = true)
	private String _searchTokens;

	/////////////////////
	// Public Methods //
	///////////////////////////////////////////////////////////////////////////

	public String getSearchTokens()
	{
		return _searchTokens;
	}

	public void setSearchTokens(String searchTokens)
	{
		_searchTokens = searchTokens;
	}


	@Override
	public String toString()
	{
		return "PageSearchIndex{" +
				"_searchTokens='" + _searchTokens + '\'' +
				'}';
	}
}
