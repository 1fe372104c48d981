/*
 * The contract a sort option fulfils: the attribute id it sorts by, whether a given sort prefix
 * applies, and its direction.
 */
package com.pelmeria.android.component.search.attribute.model.sort;

public interface AttributeSearchSortStrategy
{
	public int getAttributeId();

	public boolean useSortPrefix(final String sortPrefix);

	public boolean isAscending();
}
