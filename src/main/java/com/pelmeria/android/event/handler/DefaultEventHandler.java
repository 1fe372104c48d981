/*
 * Turns UI events into navigation: each known event type is matched in turn and sent to one
 * handler method. Most handlers build an Intent that names a view controller class, taken from the
 * app's ComponentFactory or fixed, and push it onto the shared NavigationController. A few show a
 * controller fullscreen, open a modal dialog, or start an outside activity once IntentUtil
 * confirms something can resolve it. When no handler claims an event, or a handler returns false,
 * the event goes to the optional parent handler, so handlers can form a chain.
 */
package com.pelmeria.android.event.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.pelmeria.android.App;
import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.dialog.ModalNavigationController;
import com.pelmeria.android.common.dialog.ViewControllerDialog;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.account.event.OpenAppInfoEvent;
import com.pelmeria.android.component.account.event.OpenDeliveryAddressListEvent;
import com.pelmeria.android.component.account.event.OpenShopSelectionEvent;
import com.pelmeria.android.component.account.event.OpenSyncInfoEvent;
import com.pelmeria.android.component.account.shopselection.ShopSelectionViewController;
import com.pelmeria.android.component.articleconfigurator.ConfigArticleController;
import com.pelmeria.android.component.articleconfigurator.event.EditConfigArticlePositionEvent;
import com.pelmeria.android.component.articleconfigurator.event.OpenConfigArticleEvent;
import com.pelmeria.android.component.catalog.ImageActivity;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.component.catalog.event.OpenArticleListEvent;
import com.pelmeria.android.component.catalog.event.OpenAvailabilityEvent;
import com.pelmeria.android.component.catalog.event.OpenDepartmentEvent;
import com.pelmeria.android.component.catalog.event.OpenImagesEvent;
import com.pelmeria.android.component.common.pages.PageViewController;
import com.pelmeria.android.component.info.AppInfoViewController;
import com.pelmeria.android.component.info.SyncInformationViewController;
import com.pelmeria.android.component.info.TermsAndConditionsViewController;
import com.pelmeria.android.component.news.NewsEntryViewController;
import com.pelmeria.android.component.news.OpenNewsEvent;
import com.pelmeria.android.component.order.OrdersViewController;
import com.pelmeria.android.component.scanner.ScannerUtil;
import com.pelmeria.android.component.storelocator.StoreDetailViewController;
import com.pelmeria.android.component.storelocator.StoreLocatorHelper;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.IntentEvent;
import com.pelmeria.android.event.events.OpenAccountEvent;
import com.pelmeria.android.event.events.OpenBasketEvent;
import com.pelmeria.android.event.events.OpenEMailEvent;
import com.pelmeria.android.event.events.OpenMapEvent;
import com.pelmeria.android.event.events.OpenOrdersEvent;
import com.pelmeria.android.event.events.OpenPageEvent;
import com.pelmeria.android.event.events.OpenPhoneNumberEvent;
import com.pelmeria.android.event.events.OpenQuickSearchEvent;
import com.pelmeria.android.event.events.OpenScannerEvent;
import com.pelmeria.android.event.events.OpenShoppingListsEvent;
import com.pelmeria.android.event.events.OpenStoreEvent;
import com.pelmeria.android.event.events.OpenStoreLocatorEvent;
import com.pelmeria.android.event.events.OpenTermsAndConditionsEvent;
import com.pelmeria.android.event.events.OpenTextSearchEvent;
import com.pelmeria.android.event.events.OpenUrlEvent;
import com.pelmeria.android.event.events.ResetEvent;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.resources.geolocation.GeoLocation;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

public class DefaultEventHandler implements EventHandler {
	/**
	 * Used as the prefix in the warning logged for unhandled events.
	 */
	private static final String CLASS_NAME = DefaultEventHandler.class.getSimpleName();
	private static final boolean LOG_DEBUG = false;

	/**
	 * Holds the same object as _activity, set in the constructor; it is used to build intents and
	 * start activities.
	 */
	private Context _context;
	private NavigationController _navController;
	/**
	 * May be null; handleEvent then has no fallback, and an event nobody claims is only logged.
	 */
	private EventHandler _parentEventHandler;
	private ActivityBase _activity;

	/**
	 * The activity must not be null: it becomes both _activity and _context, and
	 * handleOpenScannerEvent relies on the context being an ActivityBase.
	 */
	public DefaultEventHandler(ActivityBase activity, NavigationController navController, EventHandler parentEventHandler){
		_activity = activity;
		_context = activity;
		_navController = navController;
		_parentEventHandler = parentEventHandler;
	}


	/**
	 * The instanceof checks run in order and the first match wins, so if one event type extends
	 * another, the earlier branch takes it. Every handler here returns true, even when it does
	 * nothing (for example a null article), except handleResetEvent, which returns false. So a
	 * ResetEvent resets this navigation stack and then also goes to the parent handler.
	 */
	@Override
	public boolean handleEvent(Event event) {
		boolean result = false;
		
		if ( event instanceof OpenArticleEvent ) {
			result = handleOpenArticleDetailEvent((OpenArticleEvent) event);
		} else if ( event instanceof OpenConfigArticleEvent ) {
			result = handleOpenConfigArticleEvent((OpenConfigArticleEvent) event);
		} else if ( event instanceof EditConfigArticlePositionEvent ) {
			result = handleEditConfigArticlePositionEvent((EditConfigArticlePositionEvent) event);
		} else if ( event instanceof OpenArticleListEvent ) {
			result = handleOpenArticleListEvent((OpenArticleListEvent) event);
		} else if ( event instanceof OpenDepartmentEvent ) {
			result = handleOpenDepartmentEvent((OpenDepartmentEvent) event);
		} else if ( event instanceof OpenUrlEvent ) {
			result = handleOpenUrlEvent((OpenUrlEvent) event);
		} else if ( event instanceof OpenImagesEvent ) {
			result = handleOpenImagesEvent((OpenImagesEvent) event);
		} else if ( event instanceof OpenEMailEvent ) {
			result = handleOpenEMailEvent((OpenEMailEvent) event);
		} else if ( event instanceof OpenMapEvent ) {
			result = handleOpenMapEvent((OpenMapEvent) event);
		} else if ( event instanceof OpenStoreLocatorEvent ) {
			result = handleStoreLocatorEvent((OpenStoreLocatorEvent) event);
		} else if ( event instanceof OpenStoreEvent ) {
			result = handleStoreEvent((OpenStoreEvent) event);
		} else if ( event instanceof OpenPageEvent ) {
			result = handleOpenPageEvent((OpenPageEvent) event);
		} else if ( event instanceof OpenPhoneNumberEvent ) {
			result = handleOpenPhoneNumberEvent((OpenPhoneNumberEvent) event);
		} else if ( event instanceof IntentEvent ) {
			result = handleIntentEvent((IntentEvent) event);
		} else if ( event instanceof ResetEvent ) {
			result = handleResetEvent((ResetEvent) event);
		} else if ( event instanceof OpenScannerEvent ) {
			result = handleOpenScannerEvent((OpenScannerEvent) event);
		} else if ( event instanceof OpenQuickSearchEvent ) {
			result = handleOpenQuickSearchEvent((OpenQuickSearchEvent) event);
		} else if ( event instanceof OpenTextSearchEvent ) {
			result = handleOpenTextSearchEvent((OpenTextSearchEvent) event);
		} else if ( event instanceof OpenNewsEvent ) {
			result = handleOpenNewsEvent((OpenNewsEvent) event);
		} else if ( event instanceof OpenAvailabilityEvent ) {
			result = handleOpenAvailabilityEvent((OpenAvailabilityEvent) event);
		} else if ( event instanceof OpenShoppingListsEvent ) {
			result = handleOpenShoppingListsEvent((OpenShoppingListsEvent) event);
		} else if ( event instanceof OpenOrdersEvent ) {
			result = handleOpenOrdersEvent((OpenOrdersEvent) event);
		} else if ( event instanceof OpenAccountEvent ) {
			result = handleOpenAccountEvent((OpenAccountEvent) event);
		} else if ( event instanceof OpenBasketEvent ) {
			result = handleOpenBasketEvent((OpenBasketEvent) event);
		} else if ( event instanceof OpenTermsAndConditionsEvent ) {
			result = handleOpenTermsAndConditionsEvent((OpenTermsAndConditionsEvent) event);
		} else if ( event instanceof OpenDeliveryAddressListEvent ) {
			result = handleOpenDeliveryAddressListEvent((OpenDeliveryAddressListEvent) event);
		} else if ( event instanceof OpenShopSelectionEvent ) {
			result = handleOpenShopSelectionEvent((OpenShopSelectionEvent) event);
		} else if ( event instanceof OpenAppInfoEvent ) {
			result = handleOpenAppInfoEvent( (OpenAppInfoEvent) event);
        }else if ( event instanceof OpenSyncInfoEvent ) {
            result = handleOpenSyncInfoEvent( (OpenSyncInfoEvent) event);

		}
		
		// Falls back to the parent only when nothing here claimed the event; a parent that also
		// returns false leads to the warning below.
		if ( result == false ) {
			if ( _parentEventHandler != null ) {
				result = _parentEventHandler.handleEvent(event);
			}
		
			if ( result == false ) {
				Log.w("IFXShop", CLASS_NAME + ".handleEvent: Unhandled event: " + event.getClass().getCanonicalName());
			}
		}
		
		return result;
	}
	
	/**
	 * Opens the news entries in a separate ModalNavigationController inside a themed dialog, not
	 * on _navController, so the main stack is untouched. The dialog also receives this handler.
	 * The dialog is shown first, and only then is the entry controller added to its own navigation
	 * controller. The ids and the start index travel as intent extras.
	 */
	private boolean handleOpenNewsEvent(OpenNewsEvent event) {
		Context context = getContext();
		Intent intent = new Intent(context, NewsEntryViewController.class);
		intent.putExtra("newEntryIDs", event.getNewsEntryIds());
		intent.putExtra("newEntryInitialIndex", event.getPosition());
		NavigationController navController = new ModalNavigationController();
		navController.setBackNavigationIconMode(1);
		ViewControllerDialog dialog = new ViewControllerDialog(_activity, this, navController, R.style.NewsEntryTheme);
		dialog.show();
		
		navController.addViewController(intent);
	    return true;
    }

	/**
	 * Returns false on purpose so the chain continues: with a parent set, the same ResetEvent
	 * resets the parent's navigation as well.
	 */
	private boolean handleResetEvent(ResetEvent event) {
		_navController.reset();
	    return false;
    }

	/**
	 * A null article is ignored but still counts as handled, so the event does not reach the
	 * parent.
	 */
	protected boolean handleOpenArticleDetailEvent(OpenArticleEvent event){
		Article article = event.getArticle();
		if ( article != null ) {
			int articleId = article.getArticleId();
		
			Intent intent = createArticleDetailIntent(articleId, event.getTrackContext());
			_navController.addViewController(intent);
		}
		return true;
	}
	
	/**
	 * The controller is shown fullscreen first and then given its track context and article. The
	 * null second argument means no existing basket position, unlike the edit handler below, which
	 * passes one. A null config article is skipped but still returns true.
	 */
	protected boolean handleOpenConfigArticleEvent(OpenConfigArticleEvent event) {
		ConfigArticle article = event.getConfigArticle();
		if ( article != null ) {
			ActivityBase activity = _navController.getActivity();
			App app = getApp();
			ComponentFactory factory = app.getComponentFactory();
			ConfigArticleController viewController = factory.createConfigArticleViewController(activity, _context, this);
			_navController.showFullscreen((ViewController) viewController);
			viewController.setTrackContext(event.getTrackContext());
			viewController.setConfigArticle(article.getObservable(), null);
		}
	    return true;
    }
	
	/**
	 * Unlike the open handler, there is no null check: the event must carry a position whose
	 * getConfigArticle supplies the article to edit.
	 */
	protected boolean handleEditConfigArticlePositionEvent(EditConfigArticlePositionEvent event) {
		ConfigArticlePosition position = event.getConfigArticlePosition();
		Article.Observable configArticle = position.getConfigArticle();
		ActivityBase activity = _navController.getActivity();
		App app = getApp();
		ComponentFactory factory = app.getComponentFactory();
		ConfigArticleController viewController = factory.createConfigArticleViewController(activity, _context, this);
		_navController.showFullscreen((ViewController) viewController);
		viewController.setTrackContext(event.getTrackContext());
		viewController.setConfigArticle(configArticle, position);
	    return true;
    }

	/**
	 * The ids array and title go into the catalog intent built by createArticleListIntent.
	 */
	protected boolean handleOpenArticleListEvent(OpenArticleListEvent event){
		int[] articleIds = event.getArticleIds();
		
		Intent intent = createArticleListIntent(articleIds, event.getTitle(), event.getTrackContext());
		_navController.addViewController(intent);
		
		return true;
	}

	protected boolean handleOpenDepartmentEvent(OpenDepartmentEvent event){
		Department department = event.getDepartment();

		if ( department != null ) {
			int departmentId = department.getDepartmentId();
		
			Intent intent = createDepartmentIntent(departmentId, event.getTrackContext());
			_navController.addViewController(intent);
		}

		return true;
	}
	
	/**
	 * The URL is opened by whatever app resolves ACTION_VIEW for it; if none does, nothing happens
	 * and the event still counts as handled.
	 */
	protected boolean handleOpenUrlEvent(OpenUrlEvent event){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse(event.getUrl());
		intent.setData(data);
		if ( IntentUtil.isIntentStartable(getContext(), intent) ) {
			_context.startActivity(intent);
		}
		return true;
	}
	
	/**
	 * Builds a send intent with one recipient. If no app can take it, the event is dropped without
	 * feedback.
	 */
	private boolean handleOpenEMailEvent(OpenEMailEvent event) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String[] recipients = { event.getEmailAddress() };
		intent.putExtra(Intent.EXTRA_EMAIL,recipients);
		intent.setType("plain/text");
		if ( IntentUtil.isIntentStartable(getContext(), intent) ) {
			_context.startActivity(intent);
		}
	    return true;
    }

	/**
	 * A non-null address is preferred: "<br/>" tags and newlines become spaces and the text is
	 * URI-encoded as a query. For example, "Main St<br/>Town" gives "geo:0,0?q=Main%20St%20Town".
	 * Without an address, raw coordinates are used, so latitude 48.1 and longitude 11.5 give
	 * "geo:48.1,11.5". The coordinates are read first either way, so the GeoLocation and its
	 * location must be non-null even when an address is present.
	 */
	private boolean handleOpenMapEvent(OpenMapEvent event) {
		GeoLocation geoLocation = event.getGeoLocation();
		double latitude = geoLocation.getLocation().getLatitude();
		double longitude = geoLocation.getLocation().getLongitude();
		
		String address = event.getAddress();
		String geoUrl;
		if ( address != null ) {
			address = address.replaceAll("<br/>", " ").replaceAll("\n", " ");
			geoUrl = "geo:0,0?q=" + Uri.encode(address);
		} else {
			geoUrl = "geo:" + latitude + "," + longitude;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUrl));

		if ( IntentUtil.isIntentStartable(getContext(), intent) ) {
			_context.startActivity(intent);
		}
	    return true;
    }

	/**
	 * Calls App.getInstance() directly rather than getApp(), so a subclass that overrides getApp
	 * does not change this path. The helper builds a whole NavigationController, which is shown
	 * fullscreen over the current one.
	 */
	private boolean handleStoreLocatorEvent(OpenStoreLocatorEvent event) {
		ActivityBase activity = _navController.getActivity();
		App app = App.getInstance();
		ComponentFactory factory = app.getComponentFactory();
		StoreLocatorHelper helper = factory.createStoreLocatorHelper();
		NavigationController controller = helper.createStoreLocatorController(activity, this, event.getTrackContext());
		_navController.showFullscreen(controller);
		return true;
	}

	/**
	 * The event must carry a non-null store; only its id is passed to the detail controller.
	 */
	private boolean handleStoreEvent(OpenStoreEvent event) {
		Intent intent = new Intent(_context,StoreDetailViewController.class);
		intent.putExtra("storeId", event.getStore().getStoreId());
		_navController.addViewController(intent);
	    return true;
    }

	private boolean handleOpenPageEvent(OpenPageEvent event) {
		Intent intent = new Intent(_context, PageViewController.class);
		intent.putExtra("page", event.getPage());
		_navController.addViewController(intent);
		return true;
	}

	private boolean handleOpenPhoneNumberEvent(OpenPhoneNumberEvent event) {
		String phoneNumber = event.getPhoneNumber();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
		if ( IntentUtil.isIntentStartable(getContext(), intent) ) {
			_context.startActivity(intent);
		}
	    return true;
    }
	
	/**
	 * Starts ImageActivity directly as a separate activity, not through the navigation controller,
	 * and without the startable check the outside-app handlers use.
	 */
	protected boolean handleOpenImagesEvent(OpenImagesEvent event) {
		Intent intent = new Intent(_context, ImageActivity.class);
		intent.putExtra("imageIds", event.getImageIds());
		intent.putExtra("maxZoomScale", event.getMaxZoomScale());
		_context.startActivity(intent);
		return true;
	}
	
	/**
	 * Intents with the app's VIEW category are treated as in-app view controllers and pushed onto
	 * the stack. Any other intent is started as an activity if something resolves it; otherwise a
	 * short toast is shown. Any exception is logged and swallowed, and the event is reported as
	 * handled either way.
	 */
	protected boolean handleIntentEvent(IntentEvent event){
		Intent intent = event.getIntent();
		try {
			if ( intent.hasCategory("com.pelmeria.intent.category.VIEW") == true ) {
				_navController.addViewController(intent);
			} else if ( IntentUtil.isIntentStartable(_context, intent) == false) {
				Toast.makeText(_context, "No application found to handle this action", Toast.LENGTH_SHORT).show();
			} else {
				_context.startActivity(intent);
			}
		} catch (Exception e) {
			Log.e("IFXShop", e.getMessage(), e);
		}
		return true;
	}
	
	/**
	 * The cast holds because the constructor stores the ActivityBase as _context; a subclass that
	 * overrides getContext must still return an ActivityBase.
	 */
	protected boolean handleOpenScannerEvent(OpenScannerEvent event){
		ActivityBase activity = (ActivityBase) getContext();
		ScannerUtil.openScanner(activity, this.getNavController(), event.getTrackContext());
		return true;
	}
	
	protected boolean handleOpenQuickSearchEvent(OpenQuickSearchEvent event){
		ComponentFactory componentFactory = getApp().getComponentFactory();
		// The VIEW category added here matches the check in handleIntentEvent, so the same intent
		// re-sent as an IntentEvent would also be pushed in-app.
		Intent intent = new Intent(getContext(), componentFactory.getQuickAddViewControllerClass()).addCategory("com.pelmeria.intent.category.VIEW");
		intent.putExtra("trackContext", event.getTrackContext());
		_navController.addViewController(intent);
		return true;
	}
	
	protected boolean handleOpenTextSearchEvent(OpenTextSearchEvent event){
		ComponentFactory componentFactory = getApp().getComponentFactory();
		Intent intent = new Intent(getContext(), componentFactory.getTextSearchViewControllerClass()).addCategory("com.pelmeria.intent.category.VIEW");
		intent.putExtra("trackContext", event.getTrackContext());
		// The search query travels as an extra next to the track context.
		intent.putExtra("searchQuery", event.getSearchQuery());
		_navController.addViewController(intent);
		return true;
	}
	
	protected boolean handleOpenShoppingListsEvent(OpenShoppingListsEvent event){
		ComponentFactory componentFactory = getApp().getComponentFactory();
		Intent intent = new Intent(getContext(), componentFactory.getListViewControllerClass());
		intent.putExtra("trackContext", event.getTrackContext());
		_navController.addViewController(intent);
		return true;
	}
	
	/**
	 * Uses the constant from OrdersViewController as the extra key, where the other handlers use
	 * the literal "trackContext".
	 */
	protected boolean handleOpenOrdersEvent(OpenOrdersEvent event){
		ComponentFactory componentFactory = getApp().getComponentFactory();
		Intent intent = new Intent(getContext(), componentFactory.getOrderViewControllerClass());
		intent.putExtra(OrdersViewController.EXTRA_TRACK_CONTEXT, event.getTrackContext());
		_navController.addViewController(intent);
		return true;
	}

	protected boolean handleOpenAccountEvent(OpenAccountEvent event){
		ComponentFactory componentFactory = getApp().getComponentFactory();
		Intent intent = new Intent(getContext(), componentFactory.getAccountViewControllerClass());
		_navController.addViewController(intent);
		return true;
	}
	
	protected boolean handleOpenBasketEvent(OpenBasketEvent event){
		ComponentFactory componentFactory = getApp().getComponentFactory();
		Intent intent = new Intent(getContext(), componentFactory.getBasketViewControllerClass());
		_navController.addViewController(intent);
		return true;
	}
	
	protected boolean handleOpenAvailabilityEvent(OpenAvailabilityEvent event){
		ComponentFactory factory = getApp().getComponentFactory();
		Class<?> viewControllerClass = factory.getAvailabilityViewControllerClass();
		// Adds the VIEW category and the stock id in one chain before the track context extra.
		Intent intent = new Intent(_context, viewControllerClass).addCategory("com.pelmeria.intent.category.VIEW").putExtra("stockId", event.getStockId());
		intent.putExtra("trackContext",event.getTrackContext());
		_navController.addViewController(intent);
		return true;
	}
	
	/**
	 * Opens a fixed controller class, not one from the factory, with no extras.
	 */
	protected boolean handleOpenTermsAndConditionsEvent(OpenTermsAndConditionsEvent event) {
		Intent intent = new Intent(getContext(), TermsAndConditionsViewController.class);
		_navController.addViewController(intent);
		return true;
	}
	
	/**
	 * Takes the controller class from the factory, so a different factory can swap the screen.
	 */
	protected boolean handleOpenDeliveryAddressListEvent(OpenDeliveryAddressListEvent event) {
		Intent intent = new Intent(getContext(), getApp().getComponentFactory().getDeliveryAddressViewControllerClass());
		_navController.addViewController(intent);
		return true;
	}
	
	/**
	 * Opens a fixed controller class with no extras.
	 */
	protected boolean handleOpenShopSelectionEvent(OpenShopSelectionEvent event) {
		Intent intent = new Intent(getContext(), ShopSelectionViewController.class);
		_navController.addViewController(intent);
		return true;
	}

	protected boolean handleOpenAppInfoEvent(OpenAppInfoEvent event) {
		Intent intent = new Intent(getContext(), AppInfoViewController.class);
		_navController.addViewController(intent);
		return true;
	}
    /**
     * Opens a fixed controller class with no extras, like the app info handler above.
     */
    protected boolean handleOpenSyncInfoEvent(OpenSyncInfoEvent event) {
        Intent intent = new Intent(getContext(), SyncInformationViewController.class);
        _navController.addViewController(intent);
        return true;
    }

	/**
	 * Builds the intent for the factory's article detail controller, carrying the article id and
	 * track context as extras.
	 */
	protected Intent createArticleDetailIntent(int articleId, TrackContext trackContext) {
		App app = getApp();
		ComponentFactory componentFactory = app.getComponentFactory();
		Intent intent = new Intent(_context, componentFactory.getArticleDetailViewControllerClass());
		intent.putExtra("articleId", articleId);
		intent.putExtra("trackContext",trackContext);
		return intent;
	}

	/**
	 * Targets the same catalog controller class as createDepartmentIntent; the extras tell the two
	 * apart ("articleIds" and "title" here, "departmentId" there).
	 */
	protected Intent createArticleListIntent(int[] articleIds, String title, TrackContext trackContext) {
		Intent intent;
		App app = getApp();
		ComponentFactory componentFactory = app.getComponentFactory();
		intent = new Intent(_context, componentFactory.getCatalogViewControllerClass());
		intent.putExtra("articleIds", articleIds);
		intent.putExtra("title", title);
		intent.putExtra("trackContext",trackContext);
		return intent;
	}

	/**
	 * Shares the catalog controller class with the article list intent but sets only
	 * "departmentId" and the track context.
	 */
	protected Intent createDepartmentIntent(int departmentId, TrackContext trackContext) {
		Intent intent;
		App app = getApp();
		ComponentFactory componentFactory = app.getComponentFactory();
		intent = new Intent(_context, componentFactory.getCatalogViewControllerClass());
		intent.putExtra("departmentId", departmentId);
		intent.putExtra("trackContext",trackContext);
		return intent;
	}
	
	/**
	 * Protected, so subclasses can supply another App; only handleStoreLocatorEvent bypasses it.
	 */
	protected App getApp() {
		return App.getInstance();
	}
	
	/**
	 * Returns the activity passed to the constructor, typed as a Context.
	 */
	protected Context getContext(){
		return _context;
	}
	
	/**
	 * Gives subclasses and handleOpenScannerEvent the navigation controller this handler pushes
	 * onto.
	 */
	protected NavigationController getNavController(){
		return _navController;
	}
}
