/*
 * Builds a row of shortcut cells in a horizontal list and turns a tap on one into an open event
 * for the parent view controller. The constructor creates all six cells once and attaches an
 * adapter over a list that starts empty. Each role update clears that list and refills it, in a
 * fixed order, with the cells that the configuration, the scanner status and the role's
 * permissions allow. A tap finds the tapped cell through the adapter, maps its id to an event,
 * tags the event with the World track context and passes it to the same handler.
 */
package com.pelmeria.sonepar.component.world.fastaccess;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.LifecycleListener;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.HorizontalListView;
import com.pelmeria.android.component.search.ScanHelper;
import com.pelmeria.android.component.search.ScannerStatus;
import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.event.events.OpenOrdersEvent;
import com.pelmeria.android.event.events.OpenQuickSearchEvent;
import com.pelmeria.android.event.events.OpenScannerEvent;
import com.pelmeria.android.event.events.OpenShoppingListsEvent;
import com.pelmeria.android.event.events.OpenStoreLocatorEvent;
import com.pelmeria.android.event.events.OpenTextSearchEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.service.analytics.SoneparTrackContext;

import java.util.ArrayList;
import java.util.List;

public class ExtendedFastAccessController implements AdapterView.OnItemClickListener, LifecycleListener, RoleObserver {

    private Context _context;
    /**
     * Cells currently shown, in display order. The list starts empty and only updateCells fills
     * it, so it holds just the cells that passed the latest checks.
     */
    private List<FastAccessCell> _fastAccessCells;
    private FastAccessCell _textSearchCell;
    private FastAccessCell _quickSearchCell;
    private FastAccessCell _scannerCell;
    private FastAccessCell _shoppinglistCell;
    private FastAccessCell _orderCell;
    private FastAccessCell _storeLocatorCell;
    private EventHandler _eventHandler;
    /**
     * Null until the first onRoleUpdated call, and updateCells reads it, so the cells can only be
     * built after a role has arrived.
     */
    private Role _role;
    private FastAccessListAdapter _fastAccessAdapter;

    /**
     * Cell ids that onItemClick switches on. They only need to be distinct within this class: here
     * 4 means store locator, while FastAccessController uses 4 for shopping lists.
     */
    private static final int ID_SEARCH = 1;
    private static final int ID_E_NUMBER = 2;
    private static final int ID_SCANNER = 3;
    private static final int ID_STORE_LOCATOR = 4;
    private static final int ID_SHOPPINGLISTS = 5;
    private static final int ID_ORDERS = 6;


    public ExtendedFastAccessController(Context context, HorizontalListView fastAccessListView, ViewController parentViewController) {
        _context = context;
        // The parent view controller also serves as the event handler, so every shortcut's event
        // goes to it.
        _eventHandler = parentViewController;
        parentViewController.addOnAppearanceListener(this);

        fastAccessListView.setOnItemClickListener(this);
        _fastAccessCells = new ArrayList<FastAccessCell>();

        _textSearchCell = new FastAccessCell(context, _eventHandler, ID_SEARCH, R.drawable.fast_access_search, R.string.fast_access_search);
        _quickSearchCell = new FastAccessCell(context, _eventHandler, ID_E_NUMBER, R.drawable.fast_access_e_number, R.string.fast_access_quick_add);
        _scannerCell = new FastAccessCell(context, _eventHandler, ID_SCANNER, R.drawable.fast_access_scanner, R.string.fast_access_scanner);
        _storeLocatorCell = new FastAccessCell(context, _eventHandler, ID_STORE_LOCATOR, R.drawable.fast_access_store_locator, R.string.fast_access_store_locator);
        _shoppinglistCell = new FastAccessCell(context, _eventHandler, ID_SHOPPINGLISTS, R.drawable.fast_access_shoppinglist, R.string.fast_access_shoppinglists);
        _orderCell = new FastAccessCell(context, _eventHandler, ID_ORDERS, R.drawable.fast_access_order, R.string.fast_access_orders);

        _fastAccessAdapter = new FastAccessListAdapter(context, _fastAccessCells);
        fastAccessListView.setAdapter(_fastAccessAdapter);
        // Registering as a role observer is the only path that fills the cell list, so the view
        // shows no cells until onRoleUpdated runs.
        App.getInstance().getUser_2().addRoleObserver(this, true);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackableEvent event = null;
        // Relies on the adapter returning FastAccessCell items. The id stored in the cell, not the
        // position, picks the event, so hiding some cells does not shift the mapping.
        FastAccessCell cell = (FastAccessCell) parent.getAdapter().getItem(position);
        switch (cell.getId()) {
            case ID_E_NUMBER:
                event = new OpenQuickSearchEvent();
                break;
            case ID_ORDERS:
                event = new OpenOrdersEvent();
                break;
            case ID_SCANNER:
                event = new OpenScannerEvent();
                break;
            case ID_SEARCH:
                event = new OpenTextSearchEvent();
                break;
            case ID_SHOPPINGLISTS:
                event = new OpenShoppingListsEvent();
                break;
            case ID_STORE_LOCATOR:
                event = new OpenStoreLocatorEvent();
                break;

        }
        // An id with no matching case leaves event null, and the tap does nothing.
        if (event != null) {
            // The track context is set before the hand-off so that the event carries it when the
            // handler receives it.
            event.setTrackContext(SoneparTrackContext.World);
            _eventHandler.handleEvent(event);
        }
    }

    /**
     * Appear, disappear and destroy do no work, and the cells change only through role updates.
     */
    public void onAppear() {
    }

    public void onDisappear() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Redraws from the current list without re-reading the scanner status, the config flag or
        // the role.
        _fastAccessAdapter.notifyDataSetChanged();
    }

    public void onRoleUpdated(Role role) {
        _role = role;
        updateCells();
    }

    /**
     * Text search and store locator always appear, and the other cells appear only when their
     * check passes. For example, with quick add disabled, scanner status AUTOFOCUS_UNAVAILABLE and
     * a role holding only READ_ORDER, the list becomes search, scanner, store locator, orders.
     */
    private void updateCells() {
        // Cleared first so that repeated role updates do not add the same cells twice.
        _fastAccessCells.clear();
        App app = App.getInstance();
        ScanHelper scanHelper = app.getComponentFactory().createScanHelper();
        ScannerStatus scannerStatus = scanHelper.getScannerStatus(_context);
        // A scanner without autofocus still counts as usable, and any other status hides the
        // scanner cell.
        boolean showScanner = scannerStatus == ScannerStatus.OK || scannerStatus == ScannerStatus.AUTOFOCUS_UNAVAILABLE;

        _fastAccessCells.add(_textSearchCell);
        if (app.getConfigBool(R.bool.hasQuickAddSearch)) {
            _fastAccessCells.add(_quickSearchCell);
        }
        if (showScanner) {
            _fastAccessCells.add(_scannerCell);
        }
        _fastAccessCells.add(_storeLocatorCell);

        if (_role.hasPermission(Permission.READ_SHOPPINGLIST)) {
            _fastAccessCells.add(_shoppinglistCell);
        }

        if (_role.hasPermission(Permission.READ_ORDER)) {
            _fastAccessCells.add(_orderCell);
        }

        // Tells the adapter the list changed so the view shows the rebuilt cells.
        _fastAccessAdapter.notifyDataSetChanged();
    }
}
