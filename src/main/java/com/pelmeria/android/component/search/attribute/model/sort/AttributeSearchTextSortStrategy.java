/*
 * A fixed sort strategy reporting attribute id 0x400. It always sorts ascending and applies the
 * sort prefix whenever one is given, meaning any non-null value.
 */
package com.pelmeria.android.component.search.attribute.model.sort;

public class AttributeSearchTextSortStrategy implements AttributeSearchSortStrategy
{
	@Override
	public int getAttributeId()
	{
		return 0x400;
	}

	@Override
	public boolean useSortPrefix(final String sortPrefix)
	{
		return sortPrefix != null;
	}

	@Override
	public boolean isAscending()
	{
		return true;
	}
}
