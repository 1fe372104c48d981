/*
 * Holds an array of per-page search indices, marked for serialization at position 0. It gives
 * bounds-checked access to a single entry by its page index.
 */
package com.pelmeria.papercatalog.resources.papercatalog.searchindex;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.util.Arrays;

@SuppressWarnings("unused")
public class PaperCatalogSearchIndex
{

	////////////////////////
	// Member Definitions //
	///////////////////////////////////////////////////////////////////////////
	
	@SerializableField(position = 0, type = 23, lengthType = 2)
	private PageSearchIndex[] _pageSearchIndices;
	
	/////////////////////
	// Public Methods //
	///////////////////////////////////////////////////////////////////////////

	public PageSearchIndex[] getPageSearchIndices()
	{
		return _pageSearchIndices;
	}
	
	public void setPageSearchIndices(PageSearchIndex[] pageSearchIndices)
	{
		_pageSearchIndices = pageSearchIndices;
	}
	
	public PageSearchIndex getPageSearchIndex(int pageIndex)
	{
		PageSearchIndex result = null;
		
		// An index below zero, or at or past the array length, yields null instead of throwing;
		// with a three-element array, index 3 returns null. The array must be set before this
		// call, because its length is read here.
		if(pageIndex >= 0 && pageIndex < _pageSearchIndices.length)
		{
			result = _pageSearchIndices[pageIndex];
		}
		
		return result;
	}
	
	
	@Override
	public String toString()
	{
		return "PaperCatalogSearchIndex{" +
				"_pageSearchIndices=" + Arrays.toString(_pageSearchIndices) +
				'}';
	}
}
