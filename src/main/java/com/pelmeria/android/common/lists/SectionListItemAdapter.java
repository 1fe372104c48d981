/*
 * Backs a list whose rows are section headers and entries, with each row building its own view. It
 * also offers fast-scroll sections through an AlphabetIndexer that reads each item's text through
 * the given extractor.
 */
package com.pelmeria.android.common.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.model.text.TextExtractor;

import java.util.ArrayList;

public class SectionListItemAdapter extends ListItemAdapter implements SectionIndexer
{
	private static final int TYPE_SECTION = 0;
	private static final int TYPE_ENTRY = 1;
	private AlphabetIndexer _indexer;

	public SectionListItemAdapter(Context context, ArrayList<ListItem> items, TextExtractor<ListItem> textExtractor)
	{
		super(context, items);
		// The indexer reads column 0 of a cursor built over the items passed here and uses a space
		// and the letters A to Z as its 27 sections.
		_indexer = new AlphabetIndexer(new TextItemCursor<ListItem>(items, textExtractor), 0, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
	}

	@Override
	public int getItemViewType(int position)
	{
		ListItem item = _items.get(position);
		// Section headers are view type 0 and all other rows are 1. This matches the count of 2
		// below, so recycled views only go to rows of the same kind.
		return (item instanceof SectionListItem) ? TYPE_SECTION : TYPE_ENTRY;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItem item = _items.get(position);
		return item.getView(convertView, parent);
	}

	@Override
	public Object[] getSections()
	{
		return _indexer.getSections();
	}

	@Override
	public int getPositionForSection(int section)
	{
		return _indexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position)
	{
		return _indexer.getSectionForPosition(position);
	}
}
