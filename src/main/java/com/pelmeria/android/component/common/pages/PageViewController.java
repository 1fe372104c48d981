/*
 * Shows a page resource inside a scrolling screen. onCreate reads the page, article id and
 * tracking context from the launching intent's extras, and onCreateView then wraps a PageView
 * built from those fields in an inflated ScrollView. setPage can swap the page later: it pushes
 * the page into the existing PageView and refreshes the title. onDestroy tears that view down
 * before the base class cleans up.
 */
package com.pelmeria.android.component.common.pages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.catalog.ArticleIdHolder;
import com.pelmeria.android.resources.page.Page;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

/**
 * ViewController for Page resources
 *
 */
public class PageViewController extends ViewController implements ArticleIdHolder {

	public static final boolean LOG_DEBUG = false;

	public static final String EXTRA_PAGE = "page";
	public static final String EXTRA_ARTICLE_ID = "articleId";
	public static final String EXTRA_TRACK_CONTEXT = "trackContext";

	protected PageView _pageView;
	protected Page _page;
	protected Integer _articleId;
	protected TrackContext _trackContext;

	@Override
	public void onCreate() {
		initPage();
	}

	protected void initPage() {
		// When the intent carries no extras, all three fields stay null, so getTitle returns null
		// and PageView is built with a null page and tracking context.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			_page = (Page) extras.getSerializable(EXTRA_PAGE);
			_articleId = (Integer) extras.getSerializable(EXTRA_ARTICLE_ID);
			_trackContext = IntentUtil.getSerializableExtra(getIntent(), EXTRA_TRACK_CONTEXT, DefaultTrackContext.Assortment);
		}
	}

	@Override
	public void onAppear() {
		super.onAppear();
		trackAppView();
	}

	/**
	 * Empty hook run on every onAppear; subclasses override it to report the screen view.
	 */
	protected void trackAppView() {
	}

	@Override
	public String getTitle() {
		String title = null;
		if (_page != null) {
			title = _page.getTitle();
		}
		return title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		Context context = getContext();

		ScrollView rootView = (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.page_view, null);
		// Reads the fields filled in initPage, so onCreate must run before the view is created.
		_pageView = new PageView(context, getNavigationController(), this, _page, _trackContext);
		rootView.addView(_pageView);
		return rootView;
	}

	@Override
	public Integer getArticleId() {
		return _articleId;
	}
	
	public Page getPage() {
		return _page;
	}

	public void setPage(Page page) {
		_page = page;
		// _pageView is still null before onCreateView, and the new page is then picked up from
		// _page when the view is built.
		if (_pageView != null) {
			_pageView.setPage(page);
		}
		// The page must not be null here, since its title is read without a check.
		setTitle(page.getTitle());
	}

	@Override
	public void onDestroy() {
		// onCreateView may never have run, so there may be no PageView to destroy.
		if (_pageView != null) {
			_pageView.destroy();
		}
		super.onDestroy();
	}
}
