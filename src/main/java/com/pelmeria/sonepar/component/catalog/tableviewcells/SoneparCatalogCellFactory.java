/*
 * Cell factory that creates Sonepar cells instead of some base ones. Article cells depend on the
 * list type: a detail cell for the article detail list, a standard cell otherwise. Position cells
 * split into basket and other lists, and department cells depend on the layout type. Every cell
 * gets the factory's context, event handler and current cell configuration.
 */
package com.pelmeria.sonepar.component.catalog.tableviewcells;

import android.content.Context;

import com.pelmeria.android.component.catalog.tableviewcells.CatalogCellFactory;
import com.pelmeria.android.component.catalog.tableviewcells.DepartmentCell;
import com.pelmeria.android.component.common.positionlists.ListType;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.event.handler.EventHandler;

public class SoneparCatalogCellFactory extends CatalogCellFactory
{

	public SoneparCatalogCellFactory(Context context, EventHandler eventHandler)
	{
		super(context, eventHandler);
	}

	@Override
	protected Cell createStandardArticleCell(int layoutType)
	{
		Cell cell = null;

		// layoutType is not consulted here; only the current list type picks the cell class.
		switch (getListType())
		{
			case ListType.ARTICLE_DETAIL:
				cell = new SoneparArticleDetailCell(_context, _eventHandler, getCellConfiguration());
				break;
			default:
				cell = new SoneparStandardArticleCell(_context, _eventHandler, getCellConfiguration());
				break;
		}

		return cell;
	}
	
	@Override
	protected Cell createStandardArticlePositionCell()
	{
		Cell cell = null;

		// For example, BASKET yields a basket position cell, and any other list type yields a list
		// position cell.
		switch (getListType())
		{
			case ListType.BASKET:
				cell = new SoneparBasketPositionCell(_context, _eventHandler, getCellConfiguration());
				break;
			default:
				cell = new SoneparListPositionCell(_context, _eventHandler, getCellConfiguration());
				break;
		}

		return cell;
	}


	@Override
	protected Cell createDepartmentCell(int layoutType)
	{
		Cell cell = null;
		// For example, layoutType 1 yields the Sonepar grid tile, while 0 or any other value falls
		// back to the base DepartmentCell.
		switch (layoutType)
		{
			case 1:
				cell = new SoneparDepartmentGridCell(_context, _eventHandler, getCellConfiguration());
				break;
			default:
				cell = new DepartmentCell(_context, _eventHandler, getCellConfiguration());
				break;
		}
		return cell;
	}
}
