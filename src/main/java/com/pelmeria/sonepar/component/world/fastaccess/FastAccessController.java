/*
 * Builds a row of up to five shortcut cells in a horizontal list and turns a tap on one into an
 * open event for the parent view controller. The constructor creates all cells once and attaches
 * an adapter over a list that starts empty. Each role update clears and refills that list based on
 * the quick-add config flag, the scanner status and the role's read permissions. A tap finds the
 * cell through the adapter, maps its id to an event tagged with the World track context, and hands
 * the event to the parent.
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
import com.pelmeria.android.event.events.OpenTextSearchEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.service.analytics.SoneparTrackContext;

import java.util.ArrayList;
import java.util.List;

public class FastAccessController implements AdapterView.OnItemClickListener, LifecycleListener, RoleObserver {

    /**
     * Fields and updateCells are protected, so a subclass can change which cells are listed. _role
     * stays null until the first role update.
     */
    protected Context _context;
    protected List<FastAccessCell> _fastAccessCells;
    protected FastAccessCell _textSearchCell;
    protected FastAccessCell _quickSearchCell;
    protected FastAccessCell _scannerCell;
    protected FastAccessCell _shoppinglistCell;
    protected FastAccessCell _orderCell;
    protected EventHandler _eventHandler;
    protected Role _role;
    protected FastAccessListAdapter _fastAccessAdapter;

    /**
     * Ids that onItemClick compares against. Each must be unique within this class, because the
     * cell's id, not its list position, chooses the event.
     */
    private static final int ID_SEARCH = 1;
    private static final int ID_E_NUMBER = 2;
    private static final int ID_SCANNER = 3;
    private static final int ID_SHOPPINGLISTS = 4;
    private static final int ID_ORDERS = 5;

    public FastAccessController(Context context, HorizontalListView fastAccessListView, ViewController parentViewController) {
        _context = context;
        // The parent view controller is also the event handler, so every tap's event is sent to
        // it.
        _eventHandler = parentViewController;
        parentViewController.addOnAppearanceListener(this);

        fastAccessListView.setOnItemClickListener(this);
        _fastAccessCells = new ArrayList<FastAccessCell>();

        _textSearchCell = new FastAccessCell(context, _eventHandler, ID_SEARCH, R.drawable.fast_access_search, R.string.fast_access_search);
        _quickSearchCell = new FastAccessCell(context, _eventHandler, ID_E_NUMBER, R.drawable.fast_access_e_number, R.string.fast_access_quick_add);
        _scannerCell = new FastAccessCell(context, _eventHandler, ID_SCANNER, R.drawable.fast_access_scanner, R.string.fast_access_scanner);
        _shoppinglistCell = new FastAccessCell(context, _eventHandler, ID_SHOPPINGLISTS, R.drawable.fast_access_shoppinglist, R.string.fast_access_shoppinglists);
        _orderCell = new FastAccessCell(context, _eventHandler, ID_ORDERS, R.drawable.fast_access_order, R.string.fast_access_orders);

        _fastAccessAdapter = new FastAccessListAdapter(context, _fastAccessCells);
        fastAccessListView.setAdapter(_fastAccessAdapter);
        // Only onRoleUpdated fills the list, so the view shows no cells until a role arrives.
        App.getInstance().getUser_2().addRoleObserver(this, true);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackableEvent event = null;
        // The adapter must return FastAccessCell items, or this cast fails.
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

        }
        // Ids without a case send no event.
        if (event != null) {
            event.setTrackContext(SoneparTrackContext.World);
            _eventHandler.handleEvent(event);
        }
    }

    /**
     * The lifecycle callbacks do nothing, and the cells change only on role updates.
     */
    public void onAppear() {
    }

    public void onDisappear() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Redraws from the existing list, without re-reading the scanner status or the config
        // here.
        _fastAccessAdapter.notifyDataSetChanged();
    }

    public void onRoleUpdated(Role role) {
        _role = role;
        updateCells();
    }

    /**
     * Rebuilds the list in a fixed order: search always comes first, then quick add, scanner,
     * shopping lists and orders when their checks pass. With quick add enabled, scanner status OK
     * and a role that has neither read permission, the list is search, quick add, scanner.
     */
    protected void updateCells() {
        // Clearing first keeps repeated calls from adding cells twice.
        _fastAccessCells.clear();
        App app = App.getInstance();
        ScanHelper scanHelper = app.getComponentFactory().createScanHelper();
        ScannerStatus scannerStatus = scanHelper.getScannerStatus(_context);
        // Only OK and AUTOFOCUS_UNAVAILABLE show the scanner, and every other status hides it.
        boolean showScanner = scannerStatus == ScannerStatus.OK || scannerStatus == ScannerStatus.AUTOFOCUS_UNAVAILABLE;

        _fastAccessCells.add(_textSearchCell);
        if (app.getConfigBool(R.bool.hasQuickAddSearch)) {
            _fastAccessCells.add(_quickSearchCell);
        }
        if (showScanner) {
            _fastAccessCells.add(_scannerCell);
        }

        // Dereferences _role, so this method must not run before a role is set.
        if (_role.hasPermission(Permission.READ_SHOPPINGLIST)) {
            _fastAccessCells.add(_shoppinglistCell);
        }

        if (_role.hasPermission(Permission.READ_ORDER)) {
            _fastAccessCells.add(_orderCell);
        }

        // Signals the adapter so the view reflects the rebuilt list.
        _fastAccessAdapter.notifyDataSetChanged();
    }
}
