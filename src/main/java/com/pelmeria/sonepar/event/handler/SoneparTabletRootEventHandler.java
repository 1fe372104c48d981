/*
 * Handles navigation events for the tablet layout. Catalog and paper catalog screens are pushed on
 * the root navigation controller, while search, lists, orders, account and basket each open in a
 * dialog whose action is created on first use and cached in a field. handleEvent dispatches by
 * instanceof and forwards unmatched events to the optional parent handler. goHome trims the back
 * stack before reconstruct and paper-catalog-page events, and the reconstruct handlers then
 * re-dispatch a new open event through handleEvent. The search mode decides which search view
 * controller the next search dialog uses, and the dialog action recorded by the search, orders,
 * account and basket handlers is where handleOpenOrderEvent pushes order details.
 */
package com.pelmeria.sonepar.event.handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.App;
import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.dialog.NavigationControllerDialogAction;
import com.pelmeria.android.common.dialog.ViewControllerDialog;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.popup.ViewControllerPopup;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.account.event.OpenOrderEvent;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.component.catalog.event.OpenAvailabilityEvent;
import com.pelmeria.android.component.catalog.event.OpenDepartmentEvent;
import com.pelmeria.android.component.catalog.event.ReconstructArticleEvent;
import com.pelmeria.android.component.catalog.event.ReconstructDepartmentEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.OpenAccountEvent;
import com.pelmeria.android.event.events.OpenBasketEvent;
import com.pelmeria.android.event.events.OpenOrdersEvent;
import com.pelmeria.android.event.events.OpenShoppingListsEvent;
import com.pelmeria.android.event.events.OpenTextSearchEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.papercatalog.component.PaperCatalogViewController;
import com.pelmeria.papercatalog.component.contents.TabletPaperCatalogContentsViewController;
import com.pelmeria.papercatalog.component.search.SearchMode;
import com.pelmeria.papercatalog.component.search.SoneparPaperCatalogSearchViewController;
import com.pelmeria.papercatalog.event.NavigateToPaperCatalogPageEvent;
import com.pelmeria.papercatalog.event.OpenPaperCatalogEvent;
import com.pelmeria.papercatalog.event.OpenPaperCatalogPageEvent;
import com.pelmeria.papercatalog.event.SearchModeChangeEvent;
import com.pelmeria.papercatalog.event.ShowAllCatalogsEvent;
import com.pelmeria.papercatalog.event.ShowPaperCatalogSelectionEvent;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;
import com.pelmeria.papercatalog.resources.PaperCatalogReference;
import com.pelmeria.sonepar.component.SoneparTabletRootViewController;
import com.pelmeria.sonepar.component.catalog.CatalogSelectionViewController;
import com.pelmeria.sonepar.component.catalog.PaperCatalogUtil;

import java.util.Stack;

public class SoneparTabletRootEventHandler implements EventHandler 
{
	private static final String CLASS_NAME = SoneparTabletRootEventHandler.class.getSimpleName();
	private static final boolean LOG_DEBUG = false;
	
	/******************** Model objects ********************/
	
	private EventHandler _parentEventHandler;
	private ActivityBase _activity;
	/**
	 * Holds the same activity object as _activity, typed as a Context for building intents and
	 * calling PaperCatalogUtil.
	 */
	private Context _context;
	private NavigationController _navController;
	
	/**
	 * Each dialog action is built lazily by its handler and reused on later events; only
	 * _searchDialogAction is ever reset, by setSearchMode.
	 */
	private NavigationControllerDialogAction _searchDialogAction;
	private NavigationControllerDialogAction _listsDialogAction;
	private NavigationControllerDialogAction _ordersDialogAction;
	private NavigationControllerDialogAction _accountDialogAction;
	private NavigationControllerDialogAction _basketDialogAction;
	
	/**
	 * The last dialog action shown by the search, orders, account or basket handler; the lists
	 * handler leaves it unchanged. Only handleOpenOrderEvent reads it, and it is null until one of
	 * those dialogs has been shown.
	 */
	private NavigationControllerDialogAction _currentDialogAction;
	
	/**
	 * Read only when the search dialog action is created, so a change takes effect the next time
	 * search is opened.
	 */
	private SearchMode _searchMode = SearchMode.DEFAULT;
	
	/******************** Constructor ********************/
	
	/**
	 * Constructor.
	 * @param activity top level activity parent
	 * @param navController navigation controller
	 * @param parentEventHandler (optional) parent event handler to pass events not handled by this event handler up the hierarchy (bubble up)
	 */
	public SoneparTabletRootEventHandler(ActivityBase activity, NavigationController navController, EventHandler parentEventHandler) 
	{
		// The activity doubles as the context. The navigation controller must also be a
		// SoneparTabletRootViewController for the cast in handleOpenOrderEvent to succeed.
		_activity = activity;
		_context = activity;
		_navController = navController;
		_parentEventHandler = parentEventHandler;
	}
	
	/******************** EventHandler interface implementation ********************/
	
	@Override
    public boolean handleEvent(Event event) 
	{
		// Stays false when no branch matches. Every handler returns true except the reconstruct
		// handlers, whose result comes from re-dispatching. So only unmatched types, and
		// reconstruct events whose new open event went unhandled, reach the parent.
		boolean result = false;
		
        if (event instanceof OpenPaperCatalogEvent)
        	result = handleOpenPaperCatalogEvent((OpenPaperCatalogEvent)event);
        else if (event instanceof OpenPaperCatalogPageEvent)
        	result = handleOpenPaperCatalogPageEvent((OpenPaperCatalogPageEvent)event);
        else if (event instanceof NavigateToPaperCatalogPageEvent)
        	result = handleNavigateToPaperCatalogPageEvent((NavigateToPaperCatalogPageEvent)event);
        else if (event instanceof ReconstructArticleEvent)
            result = handleReconstructArticleEvent((ReconstructArticleEvent)event);
        else if (event instanceof ReconstructDepartmentEvent)
            result = handleReconstructDepartmentEvent((ReconstructDepartmentEvent)event);
        else if (event instanceof OpenOrderEvent)
            result = handleOpenOrderEvent((OpenOrderEvent)event);
        else if (event instanceof ShowPaperCatalogSelectionEvent)
        	result = handleShowPaperCatalogSelectionEvent((ShowPaperCatalogSelectionEvent)event);
        else if (event instanceof OpenTextSearchEvent)
        	result = handleOpenTextSearchEvent((OpenTextSearchEvent)event);
        else if (event instanceof ShowAllCatalogsEvent)
            result = handleShowAllCatalogsEvent((ShowAllCatalogsEvent)event);
        else if (event instanceof OpenAvailabilityEvent)
            result = handleOpenAvailabilityEvent((OpenAvailabilityEvent)event);

        else if (event instanceof OpenShoppingListsEvent)
            result = handleOpenShoppingListsEvent((OpenShoppingListsEvent)event);
        else if (event instanceof OpenOrdersEvent)
            result = handleOpenOrdersEvent((OpenOrdersEvent)event);
        else if (event instanceof SearchModeChangeEvent)
            result = handleSearchModeChangeEvent((SearchModeChangeEvent)event);
        else if (event instanceof OpenAccountEvent)
            result = handleOpenAccountEvent((OpenAccountEvent)event);
        else if (event instanceof OpenBasketEvent)
            result = handleOpenBasketEvent((OpenBasketEvent)event);
        else if (event instanceof OpenAvailabilityEvent)
            result = handleOpenAvailabilityEvent((OpenAvailabilityEvent)event);
        	
        if (!result && _parentEventHandler != null)
        {
        	// pass unhandled events up the hierarchy
        	
        	result = _parentEventHandler.handleEvent(event);
        }
        
        return result;
    }

    /******************** Business methods ********************/

	/**
	 * Handle ReconstructArticleEvent
	 * 
	 * @param event
	 * @return success 
	 */
	private boolean handleReconstructArticleEvent(final ReconstructArticleEvent event)
	{
		// show article
        //
	    goHome(false);
        // goHome(false) first trims the back stack and switches any catalog selection screen to
        // app catalogs; the new OpenArticleEvent carries over the track context. handleEvent has
        // no branch for OpenArticleEvent, so the parent answers it, and the result is false when
        // there is no parent.
        OpenArticleEvent articleEvent = new OpenArticleEvent(event.getArticle());
        articleEvent.setTrackContext(event.getTrackContext());
        return handleEvent(articleEvent);
	}
	
    /**
     * Handle ReconstructDepartmentEvent
     * 
     * @param event
     * @return success 
     */
    private boolean handleReconstructDepartmentEvent(final ReconstructDepartmentEvent event)
    {
        // show department
        //
        goHome(false);
        // Same flow as the article case: handleEvent has no branch for OpenDepartmentEvent, so the
        // re-dispatched event is answered by the parent handler, or yields false.
        OpenDepartmentEvent departmentEvent = new OpenDepartmentEvent(event.getDepartment());
        departmentEvent.setTrackContext(event.getTrackContext());
        return handleEvent(departmentEvent);
    }

    
    /**
     * Handle SearchModeChangeEvent.
     * 
     * @param event
     * @return
     */
    private boolean handleSearchModeChangeEvent(final SearchModeChangeEvent event)
    {
        // Only records the mode and drops the cached search dialog; nothing is shown until the
        // next OpenTextSearchEvent.
        setSearchMode(event.getSearchMode());
        return true;
    }
    
    /**
     * Handle OpenOrderEvent
     * 
     * @param event
     * @return
     */
    private boolean handleOpenOrderEvent(final OpenOrderEvent event)
    {
        ((SoneparTabletRootViewController)_navController).selectActionBarItem(SoneparTabletRootViewController.MENU_LISTS);
        
        // The action bar is switched to the lists item first, even when no dialog is found below.
        // Order details are pushed only into the dialog of _currentDialogAction. When no action is
        // recorded or getDialog returns null, nothing is pushed, but true is still returned.
        ViewControllerDialog dialogVC = null;
        if (_currentDialogAction != null)
        {
            dialogVC = (ViewControllerDialog)_currentDialogAction.getDialog();
        }
        
        if (dialogVC != null)
        {
            // The cast requires the dialog's view controller to be a NavigationController; the
            // detail class comes from the component factory and receives the order id under the
            // "orderId" extra.
            NavigationController navController = (NavigationController)dialogVC.getViewController();
            navController.getCurrentViewController();
                    
            // Show order details
            //
            Intent intent = new Intent(getContext(), getApp().getComponentFactory().getListDetailViewControllerClass());
            intent.putExtra("orderId", event.getOrderId());
            navController.addViewController(intent);
            
            ViewGroup tmp = (ViewGroup)navController.getView();
            tmp.requestChildFocus(null, null);
        }
        
        return true;
    }
    
	/**
	 * Handle OpenPaperCatalogEvent.
	 * @param event event
	 */
	protected boolean handleOpenPaperCatalogEvent(OpenPaperCatalogEvent event)
	{
		// do not go home!
		// assume paper catalogs are shown
		
	    PaperCatalogInfo paperCatalogInfo = event.getPaperCatalogInfo();
	    PaperCatalog paperCatalog = event.getPaperCatalog();
        
		// Unlike SoneparRootEventHandler, no PaperCatalog.exists check is made here, and missing
		// info or catalog means nothing changes. The title is set before openPaperCatalog, so it
		// stays changed even when opening fails and the contents screen is not pushed.
		if (paperCatalogInfo != null && paperCatalog != null)
		{
			// set title to paper catalog name
			//
			setActivityTitle(event.getPaperCatalogInfo().getName());

			// show paper catalog
			//
			if (!PaperCatalogUtil.openPaperCatalog(getContext(), event.getPaperCatalogInfo(), event.getPaperCatalog()))
			{
				return true;
			}
			Intent intent = new Intent(getContext(), TabletPaperCatalogContentsViewController.class);
			getNavController().addViewController(intent);
		}
		
		return true;
	}
	
	/**
	 * Handle OpenPaperCatalogPageEvent.
	 * @param event event
	 */
	protected boolean handleOpenPaperCatalogPageEvent(OpenPaperCatalogPageEvent event)
	{
		// If the contents of the paper catalog(s) page are available
		//
		PaperCatalogInfo paperCatalogInfo = event.getPaperCatalogInfo();
		PaperCatalog paperCatalog = event.getPaperCatalog();
		
		// The order matters: the title is set and goHome(true) trims the stack and switches the
		// catalog selection to PDF catalogs before the catalog is opened, so both stay in effect
		// if openPaperCatalog returns false.
		if (paperCatalogInfo != null && paperCatalog != null)
		{
			// set title to paper catalog name
			//
			setActivityTitle(event.getPaperCatalogInfo().getName());

			// Switch to home screen
			//
			goHome(true);
			
			// Show paper catalog page
			//
			if (!PaperCatalogUtil.openPaperCatalog(getContext(), event.getPaperCatalogInfo(), event.getPaperCatalog()))
			{
				return true;
			}
			NavigationController navController = getNavController();
			Intent intent = new Intent(getContext(), PaperCatalogViewController.class);
			navController.addViewController(intent);
			
			// The cast requires addViewController to leave the pushed PaperCatalogViewController
			// as the current one; the page index is applied afterwards.
			PaperCatalogViewController paperCatalogViewController = (PaperCatalogViewController)navController.getCurrentViewController();
			paperCatalogViewController.setDisplayedPageIndex(event.getPageIndex());
		}
		
		return true;
	}
	
	/**
	 * Handle NavigateToPaperCatalogPageEvent.
	 * @param event event
	 */
	protected boolean handleNavigateToPaperCatalogPageEvent(NavigateToPaperCatalogPageEvent event)
	{
		// show paper catalog page
		//
		NavigationController navController = getNavController();
		// Pushes without goHome or a title change, on top of whatever is shown, using the
		// navigation controller's context for the intent.
		Intent intent = new Intent(navController.getContext(), PaperCatalogViewController.class);
		intent.setFlags(1);
		navController.addViewController(intent);
		
		PaperCatalogViewController paperCatalogViewController = (PaperCatalogViewController)navController.getCurrentViewController();
		paperCatalogViewController.setDisplayedPageIndex(event.getPageIndex());
		
		return true;
	}
	
	/**
	 * Handle ShowPaperCatalogSelectionEvent.
	 * @param event event
	 */
	protected boolean handleShowPaperCatalogSelectionEvent(ShowPaperCatalogSelectionEvent event)
	{
		// show PDF catalog selection or contents
		//
		PaperCatalogReference[] paperCatalogReferences = event.getPaperCatalogReferences();
		String articleName = event.getArticleName();
		
		// Builds parallel arrays by index: references (5, page 3) and (8, page 0) give ids {5, 8}
		// and pages {3, 0}. An empty array passes empty arrays, and a null one throws.
		int[] paperCatalogIds = new int[paperCatalogReferences.length];
		int[] pageIndexes = new int[paperCatalogReferences.length];
		for (int idx = 0; idx < paperCatalogReferences.length; idx++)
		{
			paperCatalogIds[idx] = paperCatalogReferences[idx].getPaperCatalogId();
			pageIndexes[idx] = paperCatalogReferences[idx].getPageIndex();
		}
		
		PaperCatalogUtil.showPaperCatalogSelection(getContext(), _navController, paperCatalogIds, pageIndexes, articleName);
		
		return true;
	}
	
	/**
	 * Handle OpenTextSearchEvent.
	 * @param event
	 * @return
	 */
	protected boolean handleOpenTextSearchEvent(OpenTextSearchEvent event)
	{
	    // The search dialog action is created once per search mode. PAPER_CATALOG picks the paper
	    // catalog search controller and any other mode picks the factory's search class;
	    // setSearchMode clears the cache, so a mode change rebuilds the action here.
	    if (_searchDialogAction == null)
	    {
	        ComponentFactory componentFactory = getApp().getComponentFactory();
            Class<?> clazz = null;
	        if (_searchMode == SearchMode.PAPER_CATALOG)
            {
                clazz = SoneparPaperCatalogSearchViewController.class;
            }
            else
            {
                clazz = componentFactory.getSearchViewControllerClass();
            }
	        _searchDialogAction = createDialogAction(clazz);
	    }
	    
        // Shown on each event, whether cached or new, and recorded as the current dialog for later
        // OpenOrderEvent handling.
        _searchDialogAction.show();
        _currentDialogAction = _searchDialogAction;
        
		return true;
	}
	
	/**
	 * Handle OpenShoppingListsEvent.
	 * @param event
	 * @return
	 */
	protected boolean handleOpenShoppingListsEvent(OpenShoppingListsEvent event)
	{
        // Built once and reused. This handler does not update _currentDialogAction, so an
        // OpenOrderEvent after it still targets the previously recorded dialog.
        if (_listsDialogAction == null)
        {
            ComponentFactory componentFactory = getApp().getComponentFactory();
            _listsDialogAction = createDialogAction(componentFactory.getListViewControllerClass());
        }
        
        _listsDialogAction.show();
        
        return true;
	}
	
	/**
	 * Handle OpenOrdersEvent.
	 * @param event
	 * @return
	 */
	protected boolean handleOpenOrdersEvent(OpenOrdersEvent event)
	{
        // Created lazily from the factory's order class and recorded as current, so a following
        // OpenOrderEvent pushes details into this dialog.
        if (_ordersDialogAction == null)
        {
            ComponentFactory componentFactory = getApp().getComponentFactory();
            _ordersDialogAction = createDialogAction(componentFactory.getOrderViewControllerClass());
        }
        
        _ordersDialogAction.show();
        _currentDialogAction = _ordersDialogAction;
        
        return true;
	}
	
	/**
	 * Handle OpenAccountEvent.
	 * @param event
	 * @return
	 */
	protected boolean handleOpenAccountEvent(OpenAccountEvent event)
	{
        // Same lazy create, show and record pattern as the orders dialog, using the factory's
        // account class.
        if (_accountDialogAction == null)
        {
            ComponentFactory componentFactory = getApp().getComponentFactory();
            _accountDialogAction = createDialogAction(componentFactory.getAccountViewControllerClass());
        }
        
        _accountDialogAction.show();
        _currentDialogAction = _accountDialogAction;
        
	    return true;
	}
	
	/**
	 * Handle OpenBasketEvent.
	 * @param event
	 * @return
	 */
	protected boolean handleOpenBasketEvent(OpenBasketEvent event)
	{
        // Same pattern with the factory's basket class; afterwards this is the dialog an
        // OpenOrderEvent targets.
        if (_basketDialogAction == null)
        {
            ComponentFactory componentFactory = getApp().getComponentFactory();
            _basketDialogAction = createDialogAction(componentFactory.getBasketViewControllerClass());
        }
        
	    _basketDialogAction.show();
	    _currentDialogAction = _basketDialogAction;
	    
        return true;
	}
	
	/**
	 * Set activity title.
	 * @param title
	 */
	private void setActivityTitle(String title)
	{
		// set title to paper catalog name
		//
		_activity.setTitle(title);
	}
	
    /**
     * Handle ShowAllCatalogsEvent.
     * @param event
     * @return
     */
    protected boolean handleShowAllCatalogsEvent(final ShowAllCatalogsEvent event)
    {
        // Show catalog selection
        //
        Intent intent = new Intent(getContext(), CatalogSelectionViewController.class);
        // Pushes the selection screen on top of the current stack; goHome later finds it by type
        // and switches what it shows.
        getNavController().addViewController(intent);
        
        return true;
    }

    /**
     * Handle OpenAvailabilityEvent by showing the availability view controller
     * in a popup anchored to the source view.
     * 
     * @param event
     * @return
     */
    protected boolean handleOpenAvailabilityEvent(OpenAvailabilityEvent event)
    {
        // The controller class comes from the component factory and is instantiated by reflection,
        // so it needs an accessible no-argument constructor. Its intent carries only the stockId
        // and trackContext extras, with no component set.
        ActivityBase activity = _activity;
        Class<?> clazz = getApp().getComponentFactory().getAvailabilityViewControllerClass();
        int id = event.getStockId();
        View view = event.getSourceView();
        Intent intent = new Intent();
        intent.putExtra("stockId", id);
        intent.putExtra("trackContext", event.getTrackContext());
        try
        {                                   
            // Any exception, from newInstance, the cast or the popup, is printed and swallowed.
            // The event is still reported as handled, so it never reaches the parent.
            ViewController vc = (ViewController)clazz.newInstance();
            vc.setIntent(intent);
            
            ViewControllerPopup popup = new ViewControllerPopup(activity, getNavController(), vc);
            popup.showAsDropDown(view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return true;
    }

    /**
	 * Go to home screen.
	 * @param showPaperCatalogs if true show PaperCatalog home, else show App home
	 */
	public void goHome(boolean showPaperCatalogs)
	{
		// clean the back stack
		//
		NavigationController navController = getNavController();
		
		// Walks the whole stack from top to bottom and counts every entry that is neither a
		// CatalogSelectionViewController nor exactly the factory's world class; subclasses of the
		// world class are counted. Catalog selection screens are switched to PDF or app catalogs
		// along the way.
		Stack<ViewController> viewControllers = navController.getViewControllers();
		
		int backPressCount = 0;
		
		for (int idx = viewControllers.size() - 1; idx >= 0; idx--)
		{
			ViewController viewController = viewControllers.get(idx);
			
			Class<? extends ViewController> worldClazz = getApp().getComponentFactory().getWorldViewControllerClass();
			if (viewController instanceof CatalogSelectionViewController)
			{
				CatalogSelectionViewController catalogSelectionViewController = (CatalogSelectionViewController)viewController;
				if (showPaperCatalogs)
					catalogSelectionViewController.showPdfCatalogs();
				else
					catalogSelectionViewController.showAppCatalogs();
			}
			else if (viewController.getClass().equals(worldClazz))
			{
				// do nothing
			}
			else
			{
				backPressCount++;
			}
		}
		
		// Example: bottom to top [world, catalog selection, article, paper catalog] gives a count
		// of 2, so back(2) is called; a stack holding only world and selection screens calls
		// nothing.
		if (backPressCount > 0)
		{
			navController.back(backPressCount);
		}
	}
	
	/**
	 * Create dialog action to show dialogs.
	 * @param clazz class to show in a dialog
	 */
	private NavigationControllerDialogAction createDialogAction(Class<?> clazz)
	{
        // The activity is the intent's context, and this handler is passed to the dialog action
        // alongside the intent.
        Intent intent = new Intent(_activity, clazz);
        return new NavigationControllerDialogAction(_activity, this, intent);
	}
	
	/**
	 * Set search mode and reset dialog action.
	 * @param searchMode
	 */
	private void setSearchMode(SearchMode searchMode)
	{
        _searchDialogAction = null;
	    _searchMode = searchMode;
	}
	
	/******************** Accessors ********************/

	public App getApp()
	{
		// Returns the App singleton on each call; every component factory lookup goes through it.
		return App.getInstance();
	}
	
	public Context getContext()
	{
		return _context;
	}
	
	public ActivityBase getActivity() 
	{
		return _activity;
	}

	public NavigationController getNavController() 
	{
		return _navController;
	}

}
