/*
 * Shows one article's details as a list of rows. onCreate reads the article id and tracking
 * context from the intent and registers with the user for price-visibility and role changes;
 * onCreateView inflates the list, builds the options menu, then loads the article and asks it for
 * its detail, handing both observables to the menu. Each later callback (article, detail, detail
 * failure, price visibility, role) stores what arrived and rebuilds the whole row list through
 * updateView. Name, detail, price, availability and basket rows need the article; cell rows need
 * the detail.
 */
package com.pelmeria.android.component.catalog.articledetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.ListItemClickListener;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.catalog.ArticleIdHolder;
import com.pelmeria.android.component.common.pages.CellItemFactory;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.articledetail.ArticleDetail;
import com.pelmeria.android.model.shop.articledetail.ArticleDetailObserver;
import com.pelmeria.android.model.user.PriceVisibilityListener;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;

public class ArticleDetailViewController extends ViewController
		implements ArticleObserver, ArticleDetailObserver, ArticleIdHolder,
		PriceVisibilityListener, RoleObserver {
	
	private static final boolean LOG_DEBUG = false;
	
	public static final String EXTRA_ARTICLE_ID = "articleId";
	public static final String EXTRA_TRACK_CONTEXT = "trackContext";

	protected ListView _listView;
	protected ArticleDetailMenu _menu;
	protected ListItem _articleDetailItem;
	protected ListItem _priceItem;
	protected ListItem _availabilityItem;
	protected Article.Observable _articleObservable;
	protected ArticleDetail.Observable _articleDetailObservable;

	protected Article _article;
	protected ArticleDetail _articleDetail;
	protected int _articleId;
	protected TrackContext _trackContext;
	protected Integer _error;

	@Override
	public void onCreate() {
		// The intent must carry an Integer under EXTRA_ARTICLE_ID; it is cast and unboxed into the
		// int field.
		_articleId = (Integer) getIntent().getExtras().get(EXTRA_ARTICLE_ID);
		// Assortment is passed to IntentUtil as the fallback tracking context.
		_trackContext = IntentUtil.getSerializableExtra(getIntent(), EXTRA_TRACK_CONTEXT, DefaultTrackContext.Assortment);

		App app = getApp();
		User user = app.getUser_2();
		// Both registrations lead to a full row rebuild, via onPriceVisibilityChanged and
		// onRoleUpdated.
		user.addPriceVisibilityListener(this);
		user.addRoleObserver(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater) {
		View contentView = layoutInflater
				.inflate(R.layout.article_detail_list_view, null);
		_listView = (ListView) contentView.findViewById(R.id.list);
		// In multi-view mode the list keeps one row checked.
		if (getNavigationController().isMultiViewMode()) {
			_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		// The menu is created before setArticle runs, because setArticle hands the observables to
		// _menu only when it is non-null.
		_menu = createMenu();
		setOptionsMenuController(_menu);

		// Loading starts only once the list view exists, since every update callback ends in
		// updateView, which writes to _listView.
		Article.Observable articleObservable = Article.load(_articleId);
		setArticle(articleObservable);

		return contentView;
	}

	/**
	 * Subclasses can override this to supply a different menu.
	 */
	protected ArticleDetailMenu createMenu() {
		return new DefaultArticleDetailMenu(getContext(), this, _trackContext);
	}

	@Override
	public String getTitle() {
		return getContext().getString(R.string.article_details);
	}

	@Override
	public void onAppear() {
		super.onAppear();
		trackAppView();
	}

	@Override
	public Integer getArticleId() {
		return _articleId;
	}

	/**
	 * Every rebuild creates all rows again and installs a new adapter; only the detail, price and
	 * availability rows are reused.
	 */
	protected void updateView() {
		ArrayList<ListItem> listItems = buildListItems();

		setListItems(listItems);
	}

	/**
	 * Rows are added in a fixed order: name, detail, price, availability, basket, cells, then the
	 * error row last.
	 */
	protected ArrayList<ListItem> buildListItems() {
		App app = getApp();
		User user = app.getUser_2();
		Context context = getContext();
		boolean showArticleNameItem = app.getConfigBool(R.bool.showArticleNameItemInArticleDetail);
		boolean showPriceItem = app.getConfigBool(R.bool.showPriceItemInArticleDetail);
		boolean showAdvancedAddToBasketItem = app.getConfigBool(R.bool.showAdvancedAddToBasketInArticleDetail);

		// Before the first article update arrives _article is null; no article row is built then,
		// so only the cell and error rows show.
		boolean isLocked = _article != null && _article.isLocked();
		boolean isPriceVisible = user.isPriceVisible();
		boolean isStockVisible = user.isStockVisible();

		ArrayList<ListItem> listItems = new ArrayList<ListItem>();

		if (showArticleNameItem && _article != null) {
			listItems.add(getArticleNameItem());
		}
		// The detail item is present once the article has loaded; name, price, stock, basket,
		// cell and error rows depend on config, user state or load results.
		if (_article != null) {
			listItems.add(getArticleDetailItem());
		}

		if (showPriceItem && isPriceVisible && _article != null) {
			ListItem priceItem = getArticlePriceItem();
			listItems.add(priceItem);
		}

		if (isStockVisible && _article != null) {
			listItems.add(getArticleAvailabilityItem());
		}

		// A locked article gets no add-to-basket row, even when the config enables it.
		if (showAdvancedAddToBasketItem && !isLocked && _article != null) {
			listItems.add(new AddToBasketItem(context, _article));
		}

		// Cell rows appear once the detail has loaded, whether or not the article has.
		if (_articleDetail != null) {
			CellItemFactory cellItemFactory = getCellItemFactory();
			ArrayList<ListItem> cellItems = cellItemFactory
					.createCellItems(_articleDetail.getCellGroups());
			listItems.addAll(cellItems);
		}

		if (_error != null) {
			listItems.add(getErrorItem(_error));
		}
		return listItems;
	}

	/**
	 * A new adapter and click listener replace the previous ones on each call.
	 */
	protected void setListItems(ArrayList<ListItem> listItems) {
		ListItemAdapter listItemAdapter = new ListItemAdapter(getContext(), listItems);
		_listView.setAdapter(listItemAdapter);
		_listView.setOnItemClickListener(new ListItemClickListener());
	}

	protected CellItemFactory getCellItemFactory() {
		return new CellGroupsItemFactory(getContext(), this, _trackContext);
	}

	protected ListItem getArticleNameItem() {
		return new ArticleNameItem(getContext(), _article);
	}

	/**
	 * The item is built once, from the article held at that moment; later article updates reuse it
	 * and it keeps that first Article reference.
	 */
	protected ListItem getArticleDetailItem() {
		if (_articleDetailItem == null) {
			_articleDetailItem = new ArticleDetailItem(getContext(), _article,
					this, DefaultTrackCategory.ArticleDetail, _trackContext);
		}
		return _articleDetailItem;
	}

	/**
	 * Cached like the detail item, so it is built once, and a subclass changes the row by
	 * overriding createArticlePriceItem.
	 */
	protected ListItem getArticlePriceItem() {
		if (_priceItem == null) {
			_priceItem = createArticlePriceItem();
		}
		return _priceItem;
	}

	protected ListItem createArticlePriceItem() {
		return new ArticlePriceItem(getContext(), _article);
	}

	/**
	 * Cached like the price item; createArticleAvailabilityItem is the override point.
	 */
	protected ListItem getArticleAvailabilityItem() {
		if (_availabilityItem == null) {
			_availabilityItem = createArticleAvailabilityItem();
		}
		return _availabilityItem;
	}

	protected ListItem createArticleAvailabilityItem() {
		return new ArticleAvailabilityItem(getContext(),
				getNavigationController(), this, _article, _trackContext);
	}

	/**
	 * A new error row is built on every rebuild, carrying the stored error code.
	 */
	protected ListItem getErrorItem(int error) {
		ArticleDetailErrorItem errorItem = new ArticleDetailErrorItem(
				getContext());
		errorItem.setError(error);
		return errorItem;
	}

	/**
	 * Both flags are ignored; the rebuild reads visibility again from the user.
	 */
	@Override
	public void onPriceVisibilityChanged(boolean grossPriceVisible,
			boolean netPriceVisible) {
		updateView();
	}

	protected void trackAppView() {
		getApp().getTracker().trackArticleDetailView(_trackContext, _articleId);
	}

	/**
	 * The controller observes the article before asking it for its detail, and passes itself as
	 * the detail observer.
	 */
	private void setArticle(Article.Observable articleObservable) {
		_articleObservable = articleObservable;
		_articleObservable.addObserver(this);

		_articleDetailObservable = _articleObservable.loadArticleDetail(this);

		if (_menu != null) {
			_menu.setArticle(_articleObservable);
			_menu.setArticleDetail(_articleDetailObservable);
		}
	}

	@Override
	public void onArticleUpdated(Article article) {
		_article = article;
		updateView();
	}

	/**
	 * An unavailable article changes nothing: no error is stored and the view is not rebuilt.
	 */
	@Override
	public void onArticleUnavailable(int articleId, int state,
			int errorCode) {
	}

	@Override
	public void onArticleDetailUpdated(ArticleDetail articleDetail) {
		// Clearing the error means a successful detail load after a failure removes the error row.
		_error = null;
		_articleDetail = articleDetail;
		updateView();
	}

	@Override
	public void onArticleDetailUnavailable(int articleId, int state,
			int errorCode) {
		// Only the error code is kept; the state and the article id are ignored.
		_error = errorCode;
		updateView();
	}

	@Override
	public void onRoleUpdated(Role role) {
		updateView();
	}
}
