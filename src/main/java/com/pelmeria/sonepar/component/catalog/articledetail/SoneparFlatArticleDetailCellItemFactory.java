/*
 * Turns an article's cell groups into one flat list of items. A text cell becomes a section header
 * plus a text row, a key/value cell becomes a header with its key only, and any other top-level
 * cell type throws. A PageAction on a cell is not attached to the header but expanded inline. A
 * CellPage's groups are passed to the superclass's createCellItems, and any other page is embedded
 * as a single PageView row. createCellItem maps each cell type to a ready-made item class and
 * gives it the track context.
 */
package com.pelmeria.sonepar.component.catalog.articledetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.common.pages.ActionListItem;
import com.pelmeria.android.component.common.pages.CellItemFactory;
import com.pelmeria.android.component.common.pages.HtmlCellItem;
import com.pelmeria.android.component.common.pages.ImageCellItem;
import com.pelmeria.android.component.common.pages.KeyValueCellItem;
import com.pelmeria.android.component.common.pages.PageView;
import com.pelmeria.android.component.common.pages.TextCellItem;
import com.pelmeria.android.resources.action.Action;
import com.pelmeria.android.resources.action.PageAction;
import com.pelmeria.android.resources.page.Cell;
import com.pelmeria.android.resources.page.CellGroup;
import com.pelmeria.android.resources.page.CellPage;
import com.pelmeria.android.resources.page.HtmlCell;
import com.pelmeria.android.resources.page.ImageCell;
import com.pelmeria.android.resources.page.KeyValueCell;
import com.pelmeria.android.resources.page.Page;
import com.pelmeria.android.resources.page.TextCell;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.sonepar.R;

import java.util.ArrayList;

public class SoneparFlatArticleDetailCellItemFactory extends CellItemFactory
{
	/**
	 * Kept for the PageView rows built in createPageItem.
	 */
	private NavigationController _navigationController;
	/**
	 * Also passed to the superclass; kept here for the PageView rows.
	 */
	private ViewController _viewController;

	public SoneparFlatArticleDetailCellItemFactory(final Context context,
			final NavigationController navigationController,
			final ViewController viewController,
			final TrackContext trackContext)
	{
		super(context, viewController, trackContext);
		_navigationController = navigationController;
		_viewController = viewController;
	}

	@Override
	public ArrayList<ListItem> createCellItems(final CellGroup[] cellGroups)
	{
		final ArrayList<ListItem> items = new ArrayList<ListItem>();

		for (final CellGroup cellGroup : cellGroups)
		{
			for (final Cell cell : cellGroup.getCells())
			{
				Action action = cell.getAction();
				PageAction pageAction = null;
				// A PageAction is removed from the header's action so the page is expanded inline
				// instead. Any other action stays on the header.
				if(action != null && action instanceof PageAction)
				{
					pageAction = (PageAction) action;
					action = null;
				}

				if (cell instanceof TextCell)
				{
					final TextCell textCell = (TextCell) cell;
					items.add(createSectionItem(textCell.getTitle(), action));
					// The text row gets no action, so only the header reacts to the cell's action.
					items.add(createTextItem(textCell.getText(), null));
				}
				else if (cell instanceof KeyValueCell)
				{
					final KeyValueCell kvCell = (KeyValueCell) cell;
					// Only the key becomes a header; this branch does not render the value.
					items.add(createSectionItem(kvCell.getKey(), action));
				}
				else
				{
					// A top-level cell that is neither text nor key/value aborts building the
					// whole list.
					throw new IllegalStateException("unsupported cell type: "
							+ cell);
				}

				if (pageAction != null)
				{
					final Page page = pageAction.getPage();
					// For example, a text cell whose action opens a CellPage with two groups
					// yields a header, a text row, then the superclass's items for those groups. A
					// page of any other type becomes one embedded PageView row.
					if(page != null && page instanceof CellPage)
					{
						final CellPage cellPage = (CellPage) page;
						items.addAll(super.createCellItems(cellPage.getCellGroups()));
					}
					else
					{
						items.add(createPageItem(page));
					}
				}
			}
		}

		return items;
	}
	
	private ListItem createSectionItem(final String title, final Action action)
	{
		final LayoutInflater inflater = LayoutInflater.from(_context);
		// Inflated without a parent, so the layout's root layout params are not applied; the list
		// sizes the row.
		final View sectionView = inflater.inflate(R.layout.list_item_cell_group_section,
				null);

		// set title text
		final TextView textView = (TextView) sectionView.findViewById(R.id.text);
		textView.setText(title);

		// A null action gives a row without an action; createTextItem relies on this.
		final ActionListItem section = new ActionListItem(_context, _eventHandler, action);
		section.setView(sectionView);
		return section;
	}

	private ListItem createTextItem(final String text, final Action action)
	{
		final LayoutInflater inflater = LayoutInflater.from(_context);
		final View sectionView = inflater.inflate(R.layout.sonepar_list_item_article_detail_text_cell,
				null);

		// set text
		final TextView textView = (TextView) sectionView.findViewById(R.id.text);
		textView.setText(text);

		final ActionListItem section = new ActionListItem(_context, _eventHandler, action);
		section.setView(sectionView);
		return section;
	}

	private ListItem createPageItem(final Page page)
	{
		final ListItem item;
		final PageView pageView = new PageView(_context, _navigationController, _viewController, page, _trackContext);
		// The PageView is the row view itself inside an AbsListView, so it needs AbsListView
		// params: full width and a height that wraps its content.
		pageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		item = new ListItem(_context, pageView);
		return item;
	}

	@Override
	public ListItem createCellItem(final Cell cell)
	{
		ActionListItem item = null;

		// Each case casts the cell to its concrete class, so getType must agree with the object's
		// actual class. Key/value cells use a dedicated key/value layout.
		switch (cell.getType())
		{
		case Cell.HTML_CELL:
			item = new HtmlCellItem(_context, _eventHandler, (HtmlCell) cell);
			break;

		case Cell.IMAGE_CELL:
			item = new ImageCellItem(_context, _eventHandler, (ImageCell) cell);
			break;

		case Cell.KEY_VALUE_CELL:
			item = new KeyValueCellItem(_context, _eventHandler, (KeyValueCell) cell, R.layout.list_item_cell_groups_key_value_cell);
			break;

		case Cell.TEXT_CELL:
			item = new TextCellItem(_context, _eventHandler, (TextCell) cell);
			break;

		default:
			break;
		}

		// Every item created here carries the factory's track context.
		item.setTrackContext(_trackContext);
		return item;
	}
}
