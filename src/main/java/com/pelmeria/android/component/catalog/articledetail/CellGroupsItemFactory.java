/*
 * Turns page cell groups into list rows for the article detail list. Each group adds a header row
 * when its name is non-empty, otherwise a separator when it is not the first group and separators
 * are not hidden, then one row per cell. Key-value and text cells get cell-group layouts and the
 * tracking context; other cell types go to the base factory.
 */
package com.pelmeria.android.component.catalog.articledetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SeparatorListItem;
import com.pelmeria.android.component.common.pages.ActionListItem;
import com.pelmeria.android.component.common.pages.CellItemFactory;
import com.pelmeria.android.component.common.pages.KeyValueCellItem;
import com.pelmeria.android.component.common.pages.TextCellItem;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.resources.page.Cell;
import com.pelmeria.android.resources.page.CellGroup;
import com.pelmeria.android.resources.page.KeyValueCell;
import com.pelmeria.android.resources.page.TextCell;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;

public class CellGroupsItemFactory extends CellItemFactory {

	public CellGroupsItemFactory(Context context, EventHandler eventHandler,
			TrackContext trackContext) {
		super(context, eventHandler, trackContext);
	}

	@Override
	public ArrayList<ListItem> createCellItems(CellGroup[] cellGroups) {
		ArrayList<ListItem> cellItems = new ArrayList<ListItem>();

		// A null array yields an empty list.
		if (cellGroups != null) {
			int groupIndex = 0;
			for (CellGroup cellGroup : cellGroups) {
				String name = cellGroup.getName();
				// Example: groups named "Specs", "" and "" give header, cells, separator, cells,
				// separator, cells; an unnamed first group gets neither a header nor a separator.
				if (name != null && name.length() != 0) {
					ListItem sectionItem = createSectionItem(name);
					cellItems.add(sectionItem);
				} else if (groupIndex > 0 && !_hideCellSeparators) {
					SeparatorListItem separator = new SeparatorListItem(_context);
					cellItems.add(separator);

				}
				Cell[] cells = cellGroup.getCells();
				// getCells must not return null; an empty array adds no rows for that group.
				for (Cell cell : cells) {
					ListItem cellItem = createCellItem(cell);
					cellItems.add(cellItem);

				}
				// The index counts every group, named or not, so only the very first group skips
				// the separator.
				groupIndex++;
			}
		}
		return cellItems;
	}

	private ListItem createSectionItem(String name) {
		LayoutInflater inflater = LayoutInflater.from(_context);
		View view = inflater.inflate(R.layout.list_item_cell_group_section, null);

		TextView textView = (TextView)view.findViewById(R.id.text);
		textView.setText(name);

		ImageView imageView = (ImageView)view.findViewById(R.id.arrow);
		// Section headers hide the arrow image that the section layout contains.
		imageView.setVisibility(View.GONE);

		// The header is a plain ListItem around the inflated view.
		ListItem listItem = new ListItem(_context);
		listItem.setView(view);
		return listItem;
	}

	@Override
	public ListItem createCellItem(Cell cell) {
		ListItem listItem;
		switch (cell.getType()) {
		case Cell.KEY_VALUE_CELL: {
			ActionListItem actionItem = new KeyValueCellItem(_context, _eventHandler,
					(KeyValueCell) cell, R.layout.list_item_cell_groups_key_value_cell);
			actionItem.setTrackContext(_trackContext);
			listItem = actionItem;
			break;
		}
		case Cell.TEXT_CELL: {
			ActionListItem actionItem = new TextCellItem(_context, _eventHandler,
					(TextCell) cell, R.layout.list_item_cell_groups_text_cell);
			actionItem.setTrackContext(_trackContext);
			listItem = actionItem;
			break;
		}
		default:
			listItem = super.createCellItem(cell);
			break;
		}
		return listItem;
	}

}
