/*
 * Feeds a ViewPager with one NewsEntryPage per news entry id. The models are loaded once in the
 * constructor; instantiateItem then creates a new page, binds its model, adds the page view to the
 * container and returns that view as the page key. isViewFromObject and destroyItem rely on that
 * view-as-key convention, and on tablets each page takes only part of the pager width.
 */
package com.pelmeria.android.component.news;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.news.NewsEntry;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

public class NewsEntryPagerAdapter extends PagerAdapter {
	protected Context _context;
	protected NewsEntryPage.NewsEntryCellFactory _cellFactory;
	protected List<NewsEntry.Observable> _models;
	
	/**
	 * A null id array yields an adapter with no pages.
	 */
	public NewsEntryPagerAdapter(Context context, int[] newsEntryIds, EventHandler eventHandler) {
		super();
		_context = context;
		_cellFactory = new NewsEntryPage.NewsEntryCellFactory(context, eventHandler);
		prepareModels(newsEntryIds);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (position >= 0 && position < _models.size()) {
			NewsEntry.Observable model = _models.get(position);
			// Pages are not recycled: each call builds a new cell, and destroyItem only removes
			// its view.
			Cell cell = _cellFactory.createCell(0);
			view = cell.getView();
			cell.setCellModel(model);
			container.addView(view);
		}
		// Out-of-range positions add nothing and return null.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return _models.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private void prepareModels(int[] newsEntryIds) {
		if (newsEntryIds != null) {
			_models = NewsEntry.load(newsEntryIds);
		} else {
			_models = new ArrayList<NewsEntry.Observable>();
		}
		
		// Tells the pager the page count may have changed.
		notifyDataSetChanged();
	}
	
    @Override
    public float getPageWidth(int position) {
        float width = 1f;
        App app = App.getInstance();
        if (app.isTablet()) {
            int pageValue = (int) _context.getResources().getDimension(R.dimen.news_entry_width);
            Point displaySize = new Point();
            DisplayUtil.getDisplaySize(_context, displaySize);
            int screenValue = displaySize.x;
            width = (float) pageValue / screenValue;
            if (width > 1) {
            	width = 1;
            }
        }
        return width;
    }
	
	@Override
	public int getItemPosition(Object object) {
		// Reports every page as gone so the pager destroys and re-creates all pages after
		// notifyDataSetChanged.
		return POSITION_NONE;
	}
	
	/**
	 * Returns null for out-of-range positions.
	 */
	public NewsEntry.Observable getItem(int position) {
		NewsEntry.Observable model = null;
		if (position >= 0 && position < _models.size()) {
			model = _models.get(position);
		}
		return model;
	}
	
}
