package com.pelmeria.sonepar.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.catalog.TabletRootNavigationController;
import com.pelmeria.android.component.search.ScanHelper;
import com.pelmeria.android.component.search.ScannerStatus;
import com.pelmeria.android.event.events.OpenAccountEvent;
import com.pelmeria.android.event.events.OpenBasketEvent;
import com.pelmeria.android.event.events.OpenOrdersEvent;
import com.pelmeria.android.event.events.OpenScannerEvent;
import com.pelmeria.android.event.events.OpenShoppingListsEvent;
import com.pelmeria.android.event.events.OpenTextSearchEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.util.ActionBarUtil;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.sonepar.R;

/**
 * The root view controller showing the chosen perspective.
 */
public class SoneparTabletRootViewController extends TabletRootNavigationController implements ListObserver, RoleObserver {

	// ======================================================
	// Constructor methods.
	// ======================================================
	
	public SoneparTabletRootViewController() {
		// Tablet root navigation controller that starts on the factory's world view controller and
		// builds its action bar from a configured token list.
		super(false);
	}

	// ======================================================
	// Inherited methods.
	// ======================================================

	/* (non-Javadoc)
	 * @see com.pelmeria.android.common.viewcontroller.ViewController#onCreate()
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();

		_scanHelper = getApp().getComponentFactory().createScanHelper();

		// The role observer is registered so that a role change rebuilds the options menu and
		// updates the permission-based visibility of the lists and orders items.
		getApp().getUser_2().addRoleObserver(this, true);

		EventHandler eventHandler = getApp().getComponentFactory().createEventHandler(getActivity(), this, null);
		setEventHandler(eventHandler);
	}
	
	/* (non-Javadoc)
	 * @see com.pelmeria.android.common.viewcontroller.ViewController#onCreateView(android.view.LayoutInflater)
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		View v = super.onCreateView(layoutInflater);

		// Show the world view controller defined by the component factory.
		Context context = getContext();
		Class<? extends ViewController> worldViewControllerClass = getApp().getComponentFactory().getWorldViewControllerClass();
		Intent intent = new Intent(context, worldViewControllerClass);
		// The world view controller is pushed after the superclass view exists, so it becomes the
		// first controller on this navigation stack.
		addViewController(intent);

		return v;
	}

	/**
	 * Builds the action bar from the comma-separated tokens in tablet_action_menu_items, in the
	 * order given. Tokens are compared exactly, so spaces around commas or unknown tokens add no
	 * item.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		String configurationToken = getContext().getString(R.string.tablet_action_menu_items);
		String[] menuTokens = configurationToken.split(",");

		User user = getApp().getUser_2();
		for (String menuToken : menuTokens) {
			if (menuToken.equals("scanner")) {
				// Only show the scan sign, if the scanner can be used.
				ScannerStatus scannerStatus = _scanHelper.getScannerStatus(getActivity());
				// The scan item is also shown when only autofocus is missing; for any other
				// scanner status it is left out.
				if (scannerStatus == ScannerStatus.OK || scannerStatus == ScannerStatus.AUTOFOCUS_UNAVAILABLE) {
					MenuItem oMenuItem = menu.add(Menu.NONE, MENU_SCAN, Menu.NONE, "Scan");
					setActionView(oMenuItem, R.drawable.tablet_actionbar_scan);
					MenuItemCompat.setShowAsAction(oMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
				}
			} else if (menuToken.equals("search")) {
				MenuItem oMenuItem = menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, R.string.search);
				setActionView(oMenuItem, R.drawable.tablet_actionbar_search);
				MenuItemCompat.setShowAsAction(oMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			} else if (menuToken.equals("lists")) {
				MenuItem oMenuItem = menu.add(Menu.NONE, MENU_LISTS, Menu.NONE, R.string.list);
				setActionView(oMenuItem, R.drawable.tablet_actionbar_list);
				MenuItemCompat.setShowAsAction(oMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

				// Only show the lists sign, if the user has the role to read shopping lists.
				boolean isVisible = user.hasPermission(Permission.READ_SHOPPINGLIST);
				oMenuItem.setVisible(isVisible);
			} else if (menuToken.equals("orders")) {
				MenuItem oMenuItem = menu.add(Menu.NONE, MENU_ORDERS, Menu.NONE, R.string.orders);
				setActionView(oMenuItem, R.drawable.tablet_actionbar_orders);
				MenuItemCompat.setShowAsAction(oMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

				// Only show the orders sign, if the user has the role to read orders.
				boolean isVisible = user.hasPermission(Permission.READ_ORDER);
				oMenuItem.setVisible(isVisible);
			} else if (menuToken.equals("account")) {
				MenuItem oMenuItem = menu.add(Menu.NONE, MENU_ACCOUNT, Menu.NONE, R.string.account);
				setActionView(oMenuItem, R.drawable.tablet_actionbar_account);
				MenuItemCompat.setShowAsAction(oMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			} else if (menuToken.equals("basket")) {
				MenuItem oMenuItem = menu.add(Menu.NONE, MENU_BASKET, Menu.NONE, R.string.basket);
				// The basket view is kept so onListUpdated can switch its icon between empty and
				// full.
				_basketImageView = setActionView(oMenuItem, R.drawable.tablet_actionbar_basket);
				MenuItemCompat.setShowAsAction(oMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

			}
		}

		// Add listener to react on list changes (for actionbar icon).
		App app = getApp();
		Basket basket = app.getBasket();
		// The flag is reset to empty to match the icon just inflated. Registering the observer
		// right after lets the observer see the real basket state and swap the icon if the basket
		// has items.
		_basketEmpty = true;
		basket.addObserver(this, true);

		return true;
	}

	/**
	 * Inflates the shared action bar icon layout with the given drawable, installs it as the
	 * item's action view and returns it for later updates.
	 */
	private ImageView setActionView(MenuItem oMenuItem, int resID) {
		Context context = getNavigationBar().getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		ImageView imageView = (ImageView) inflater.inflate(R.layout.actionbar_icon, null);
		imageView.setImageResource(resID);

		ActionBarUtil.setActionView(this, oMenuItem, imageView);

		return imageView;
	}

	/**
	 * Any selected item goes through selectActionBarItem, which always reports it as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return selectActionBarItem(item.getItemId());
	}

	public boolean selectActionBarItem(int id)
	{
		switch (id) {
		case MENU_SCAN: {
			OpenScannerEvent scannerEvent = new OpenScannerEvent();
			scannerEvent.setTrackContext(DefaultTrackContext.SoftwareScanner);
			handleEvent(scannerEvent);
			break;
		}
		case MENU_SEARCH: {
			OpenTextSearchEvent searchEvent = new OpenTextSearchEvent();
			handleEvent(searchEvent);
			break;
		}
		case MENU_LISTS: {
			OpenShoppingListsEvent shoppingListsEvent = new OpenShoppingListsEvent();
			handleEvent(shoppingListsEvent);
			break;
		}
		case MENU_ORDERS: {
			OpenOrdersEvent ordersEvent = new OpenOrdersEvent();
			handleEvent(ordersEvent);
			break;
		}
		case MENU_ACCOUNT: {
			OpenAccountEvent accountEvent = new OpenAccountEvent();
			handleEvent(accountEvent);
			break;
		}
		case MENU_BASKET: {
			OpenBasketEvent basketEvent = new OpenBasketEvent();
			handleEvent(basketEvent);
			break;
		}
		// Home only goes back when something lies above the root controller, so the world view
		// controller is never popped.
		case android.R.id.home:
			if (getViewControllers().size() > 1) {
				onBackPressed();
			}
			break;
		default:
			// Unknown ids hit an assertion but still fall through to return true.
			IfxAssert.fail("Unsupported item id: " + id);
		}
		return true;
	}


	// ======================================================
	// Interface ListObserver methods.
	// ======================================================

    /**
     * Called after a list has been loaded or updated.
     * 
     * @param positionList the updated position list
     */
    @Override
    public void onListUpdated(PositionList positionList) {
    	// If there is a basket sign in the action bar, the sign is updated according
    	// to the is empty status of the basket.
    	if (_basketImageView != null) 
    	{
    		final boolean isEmpty = positionList.isEmpty();
			// The image is only reset when the empty state actually changes. The comparison needs
			// _basketEmpty to match the icon currently shown.
			if (isEmpty != _basketEmpty) {
	    		final int resID = isEmpty ? R.drawable.tablet_actionbar_basket : R.drawable.tablet_actionbar_basket_full;
	    		_basketImageView.setImageResource(resID);
	    		_basketEmpty = isEmpty;
			}
		}
    }
    
	/**
	 * Unavailable lists are ignored, so the basket icon keeps its last state.
	 */
	@Override 
	public void onListUnavailable(byte[] listId, int state, int errorCode)
    {
    }

	@Override
	public void onRoleUpdated(Role role)
	{
		// Rebuilding the menu calls onPrepareOptionsMenu again, which rechecks permissions,
		// recreates the basket view and re-registers the basket observer.
		invalidateOptionsMenu();
	}

	// ======================================================
	// Constants.
	// ======================================================

	private static final boolean LOG_DEBUG = false;
	
	/** The action bar menu item to open the scanner. */
	public static final int MENU_SCAN = 99;

	/** The action bar menu item to search by text. */
	public static final int MENU_SEARCH = 100;

	/** The action bar menu item to open the user lists. */
	public static final int MENU_LISTS = 101;

	/** The action bar menu item to open the orders. */
	public static final int MENU_ORDERS = 102;

	/** The action bar menu item to open account information. */
	public static final int MENU_ACCOUNT = 103;

	/** The action bar menu item to open the basket. */
	public static final int MENU_BASKET = 104;

	// ======================================================
	// Fields.
	// ======================================================

	protected ScanHelper _scanHelper;

	/**
	 * This is null until a "basket" token is configured and the menu is built; until then list
	 * updates are ignored.
	 */
	protected ImageView _basketImageView;
	protected boolean _basketEmpty;

}
