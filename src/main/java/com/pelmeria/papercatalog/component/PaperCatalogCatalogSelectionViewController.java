/*
 * Grid screen listing a chosen set of paper catalogs, configured through intent extras. onCreate
 * reads the catalog ids, optional page indexes, article name and availability strategy.
 * onCreateView inflates the grid and builds the adapter from them. openBook opens a tapped catalog
 * either normally or at the page index stored for its position.
 */
package com.pelmeria.papercatalog.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.cell.PaperCatalogCell;
import com.pelmeria.papercatalog.event.OpenPaperCatalogPageEvent;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogAvailabilityStrategy;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;

public class PaperCatalogCatalogSelectionViewController extends PaperCatalogGridViewController {
	private static final boolean LOG_DEBUG = false;
	/**
	 * Extra keys for the starting intent. PAPER_CATALOG_IDS must be present, because setupList
	 * hands that array to the adapter, which reads its length.
	 */
	public static final String PAPER_CATALOG_IDS = "paperCatalogIds";
	public static final String PAGE_INDEXES = "pageIndexes";
	public static final String ARTICLE_NAME = "articleName";
	public static final String AVAILABILITY_Strategy = "availabilityStrategy";

	private View _view;
	private int[] _paperCatalogIds;
	private int[] _pageIndexes;
	private String _articleName;

	@Override
	public void onCreate() {
		super.onCreate();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				_paperCatalogIds = extras.getIntArray(PAPER_CATALOG_IDS);
				_pageIndexes = extras.getIntArray(PAGE_INDEXES);
				_articleName = extras.getString(ARTICLE_NAME);
				// Read with a plain get and a cast, so this extra must hold a
				// PaperCatalogAvailabilityStrategy or be absent.
				_availabilityStrategy = (PaperCatalogAvailabilityStrategy) extras.get(AVAILABILITY_Strategy);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater) {
		_view = layoutInflater.inflate(R.layout.paper_catalog_selection, null);
		_gridView = (GridView) _view.findViewById(R.id.list);
		_gridView.setOnItemClickListener(this);
		// Depends on the values read in onCreate, so onCreate must run first.
		setupList();
		return _view;
	}

	@Override
	protected void setupList() {
		CellFactory cellFactory = new PaperCatalogCell.PaperCatalogCellFactory(getContext(), this, _availabilityStrategy);
		PaperCatalogAdapter adapter = new PaperCatalogAdapter(getApp(), getContext(), cellFactory, _paperCatalogIds);
		_gridView.setAdapter(adapter);
	}
	
	@Override
	public void openBook(int position, PaperCatalogInfo dbPaperCatalogInfo, PaperCatalog paperCatalog) {
		// Without page indexes, the parent class decides how the book opens.
		if (_pageIndexes == null) {
			super.openBook(position, dbPaperCatalogInfo, paperCatalog);
		} else {
			// The page index is looked up by grid position: _pageIndexes runs in step with
			// _paperCatalogIds, which the adapter shows in that order.
			OpenPaperCatalogPageEvent event = new OpenPaperCatalogPageEvent(dbPaperCatalogInfo, paperCatalog, _pageIndexes[position]);
			handleEvent(event);
		}
	}

}
