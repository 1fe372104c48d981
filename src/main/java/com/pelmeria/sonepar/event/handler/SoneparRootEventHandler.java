/*
 * Routes paper catalog navigation events to screens on a navigation controller and forwards any
 * other event to an optional parent handler. handleEvent picks a handler by event type with
 * instanceof checks. Every handler here returns true, so only unmatched event types reach the
 * parent. The handlers share the context and navigation controller given to the constructor. They
 * open screens either by building an Intent for a view controller class and passing it to
 * addViewController, or by delegating to PaperCatalogUtil.
 */
package com.pelmeria.sonepar.event.handler;

import android.content.Context;
import android.content.Intent;

import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.papercatalog.component.PaperCatalogViewController;
import com.pelmeria.papercatalog.component.contents.PaperCatalogContentsViewController;
import com.pelmeria.papercatalog.event.NavigateToPaperCatalogPageEvent;
import com.pelmeria.papercatalog.event.OpenPaperCatalogEvent;
import com.pelmeria.papercatalog.event.OpenPaperCatalogPageEvent;
import com.pelmeria.papercatalog.event.ShowAllCatalogsEvent;
import com.pelmeria.papercatalog.event.ShowPaperCatalogSelectionEvent;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;
import com.pelmeria.papercatalog.resources.PaperCatalogReference;
import com.pelmeria.sonepar.component.catalog.CatalogSelectionViewController;
import com.pelmeria.sonepar.component.catalog.PaperCatalogUtil;

/**
 * 
 * Root Event handler.
 *
 */
public class SoneparRootEventHandler implements EventHandler 
{
	private static final String CLASS_NAME = SoneparRootEventHandler.class.getSimpleName();
	private static final boolean LOG_DEBUG = false;
	
	/******************** Model objects **********************/
	
	private EventHandler _parentEventHandler;
	private Context _context;
	private NavigationController _navController;
	
	/******************** Constructor ********************/
	
	/**
	 * Constructor.
	 * @param context context
	 * @param navController navigation controller
	 * @param parentEventHandler (optional) parent event handler to pass events not handled by this event handler up the hierarchy (bubble up)
	 */
	public SoneparRootEventHandler(Context context, NavigationController navController, EventHandler parentEventHandler) 
	{
		// No argument is checked here; context and navController are used by the handlers without
		// null checks, while parentEventHandler may be null.
		_context = context;
		_navController = navController;
		_parentEventHandler = parentEventHandler;
	}
	
	/******************** EventHandler interface implementation ********************/
	
	@Override
    public boolean handleEvent(Event event) 
	{
		// Stays false only when no branch below matches, because each handler in this class
		// returns true.
		boolean result = false;
		
        if (event instanceof OpenPaperCatalogEvent)
        	result = handleOpenPaperCatalogEvent((OpenPaperCatalogEvent)event);
        else if (event instanceof OpenPaperCatalogPageEvent)
        	result = handleOpenPaperCatalogPageEvent((OpenPaperCatalogPageEvent)event);
        else if (event instanceof NavigateToPaperCatalogPageEvent)
        	result = handleNavigateToPaperCatalogPageEvent((NavigateToPaperCatalogPageEvent)event);
        else if (event instanceof ShowPaperCatalogSelectionEvent)
        	result = handleShowPaperCatalogSelectionEvent((ShowPaperCatalogSelectionEvent)event);
        else if (event instanceof ShowAllCatalogsEvent)
            result = handleShowAllCatalogsEvent((ShowAllCatalogsEvent)event);
        	
        if (!result && _parentEventHandler != null)
        {
        	// pass unhandled events up the hierarchy
        	
        	result = _parentEventHandler.handleEvent(event);
        }
        
        // True when this class or the parent handled the event; false when neither did or when
        // there is no parent.
        return result;
    }

    /******************** Business methods ********************/

	/**
	 * Handle OpenPaperCatalogEvent.
	 * @param event event
	 */
	protected boolean handleOpenPaperCatalogEvent(OpenPaperCatalogEvent event)
	{
		int paperCatalogId = event.getPaperCatalogId();
		// When the catalog id is unknown to PaperCatalog, the selection screen is shown for that
		// single id instead of the catalog being opened.
		if (PaperCatalog.exists(paperCatalogId))
		{
			// If the contents of the paper catalog(s) page are available
			//
			PaperCatalogInfo paperCatalogInfo = event.getPaperCatalogInfo();
			PaperCatalog paperCatalog = event.getPaperCatalog();
			
			// If either catalog object is missing, nothing is shown, but the event still counts as
			// handled.
			if (paperCatalogInfo != null && paperCatalog != null)
			{
				// do not go home!
				// assume paper catalogs are shown
				
				// show paper catalog
				//
				if (!PaperCatalogUtil.openPaperCatalog(getContext(), event.getPaperCatalogInfo(), event.getPaperCatalog()))
				{
					// A false result from openPaperCatalog ends handling without pushing the
					// contents screen, yet the event is reported as handled, so it does not bubble
					// up.
					return true;
				}
				Intent intent = new Intent(getContext(), PaperCatalogContentsViewController.class);
				getNavController().addViewController(intent);
			}
		}
		else
		{
			// show paper catalog selection, don't highlight any pages
			//
			int[] paperCatalogIds = new int[]
			{
				paperCatalogId
			};
			
			// The array holds one entry, so for example id 42 becomes {42}, and this overload is
			// given no page indexes.
			PaperCatalogUtil.showPaperCatalogSelection(getContext(), getNavController(), paperCatalogIds);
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
		
		if (paperCatalogInfo != null && paperCatalog != null)
		{
			// do not go home!
			// assume paper catalogs are shown
			
			// show paper catalog
			//
			if (!PaperCatalogUtil.openPaperCatalog(getContext(), event.getPaperCatalogInfo(), event.getPaperCatalog()))
			{
				return true;
			}
			Intent intent = new Intent(getContext(), PaperCatalogViewController.class);
			NavigationController navController = getNavController();
			navController.addViewController(intent);
			
			// Reads back the top view controller and casts it, so addViewController must leave the
			// new PaperCatalogViewController current or a ClassCastException follows; the page
			// index is applied only after the push.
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
		// Builds the intent with the navigation controller's own context rather than the stored
		// one, and pushes on top of whatever is shown.
		Intent intent = new Intent(navController.getContext(), PaperCatalogViewController.class);
		intent.setFlags(1);
		navController.addViewController(intent);
		
		// Same cast requirement as in handleOpenPaperCatalogPageEvent: the pushed controller must
		// be the current one.
		PaperCatalogViewController paperCatalogViewController = (PaperCatalogViewController)navController.getCurrentViewController();
		paperCatalogViewController.setDisplayedPageIndex(event.getPageIndex());
		
		return true;
	}
	
	/**
	 * Handle ShowPaperCatalogSelectionEvent.
	 * @param event
	 * @return
	 */
	protected boolean handleShowPaperCatalogSelectionEvent(ShowPaperCatalogSelectionEvent event)
	{
		// show PDF catalog selection or contents
		//
		PaperCatalogReference[] paperCatalogReferences = event.getPaperCatalogReferences();
		String articleName = event.getArticleName();
		
		// Flattens the references into two parallel arrays that share each index: references (id
		// 5, page 3) and (id 8, page 0) give ids {5, 8} and pages {3, 0}. An empty array yields
		// empty arrays; a null one throws before anything is shown.
		int[] paperCatalogIds = new int[paperCatalogReferences.length];
		int[] pageIndexes = new int[paperCatalogReferences.length];
		for (int idx = 0; idx < paperCatalogReferences.length; idx++)
		{
			paperCatalogIds[idx] = paperCatalogReferences[idx].getPaperCatalogId();
			pageIndexes[idx] = paperCatalogReferences[idx].getPageIndex();
		}
		
		NavigationController navigationController = getNavController();
		PaperCatalogUtil.showPaperCatalogSelection(getContext(), navigationController, paperCatalogIds, pageIndexes, articleName);
		
		return true;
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
        // Pushes the selection screen on top of the current stack without clearing it first.
        getNavController().addViewController(intent);
	    
        return true;
	}
	
	/******************** Accessors ********************/

	public Context getContext()
	{
		return _context;
	}
	
	public NavigationController getNavController() 
	{
		return _navController;
	}
}
