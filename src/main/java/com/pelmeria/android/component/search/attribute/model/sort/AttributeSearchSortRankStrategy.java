/*
 * A fixed sort strategy: it reports the constant attribute id 0x1000, ignores any sort prefix and
 * always sorts ascending.
 */
package com.pelmeria.android.component.search.attribute.model.sort;

public class AttributeSearchSortRankStrategy implements AttributeSearchSortStrategy
{
	@Override
	public int getAttributeId()
	{
		return 0x1000;
	}

	@Override
	public boolean useSortPrefix(final String sortPrefix)
	{
		return false;
	}

	@Override
	public boolean isAscending()
	{
		return true;
	}
}
