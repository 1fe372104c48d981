/*
 * Shows the app's basket as an editable position list, with an options menu and an edit toolbar.
 * setupPositionListView wires a catalog cell factory and the list view to the basket and registers
 * this controller as a basket observer, so each onListUpdated call refreshes the menu. The
 * _editing flag is the shared state: toggleEditMode flips it and then syncs the menu, the list's
 * edit mode, the tab bar and the toolbar. Back presses and toolbar actions leave edit mode through
 * that same method. Checkout needs a logged-in user and runs in a separate activity, whose result
 * may carry an Event that is passed to handleEvent.
 */
package com.pelmeria.android.component.basket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.common.app.ActivityResultListener;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.common.positionlists.ExtendListDialog;
import com.pelmeria.android.component.common.positionlists.NewListDialog;
import com.pelmeria.android.component.common.positionlists.PositionListEditToolBar;
import com.pelmeria.android.component.common.positionlists.PositionListView;
import com.pelmeria.android.component.common.socialmedia.Email;
import com.pelmeria.android.component.common.socialmedia.MessageComposer;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.TabBarEvent;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.login.LoginManager;
import com.pelmeria.android.util.CommunicationUtil;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.ifxshop.R;

import java.util.List;

public class BasketViewController extends ViewController implements ActivityResultListener, ListObserver, PositionListEditToolBar.Callback {

    private static final boolean LOG_DEBUG = false;

    /**
     * Built in onCreateBottomBar from _positionListView, so onCreateView has to run first for the
     * toolbar to get the list.
     */
    protected PositionListEditToolBar _toolbar;

    /**
     * Menu item ids; onOptionsItemSelected switches on them.
     */
    protected static final int MENU_CHECKOUT = 99;
    protected static final int MENU_EDIT = 101;
    protected static final int MENU_DONE = 102;
    protected static final int MENU_NEW_LIST = 103;
    protected static final int MENU_EXTEND_LIST = 104;
    protected static final int MENU_SEND_AS_EMAIL = 105;
    protected static final int MENU_DELETE = 106;

    /**
     * Request code sent with the checkout intent; onActivityResult checks it to pick out the
     * checkout result.
     */
    protected static final int CHECKOUT_REQUEST = 1;

    protected PositionListView _positionListView;

    /**
     * These fields stay null until onPrepareOptionsMenu runs. The list and email items also stay
     * null when their config flags are off, which is why updateMenuItems null-checks each one.
     */
    protected MenuItem _editMenuItem;
    protected MenuItem _doneMenuItem;
    protected MenuItem _checkoutMenuItem;
    protected MenuItem _newListMenuItem;
    protected MenuItem _extendListMenuItem;
    protected MenuItem _sendAsEmailMenuItem;
    protected MenuItem _deleteMenuItem;

    /**
     * True while the list is in edit mode; starts false.
     */
    protected boolean _editing;

    public BasketViewController() {
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.basket);
    }


    @Override
    public View onCreateBottomBar(LayoutInflater inflater) {
        // Passing this as the callback routes toolbar actions to onToolBarActionPerformed; the
        // toolbar tracks under the basket category and context.
        _toolbar = new PositionListEditToolBar(getContext(), _positionListView, this, DefaultTrackCategory.Basket, DefaultTrackContext.Basket);
        return _toolbar.getView();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.position_list_view, null);

        PositionListView list = (PositionListView) v.findViewById(R.id.list);
        setupPositionListView(list);
        return v;
    }

    protected void setupPositionListView(PositionListView listView) {
        Context context = getContext();
        // The factory gets both the activity and this controller, and the same basket tracking
        // info as the list view.
        CellFactory factory = this.getApp().getComponentFactory().createCatalogCellFactory(this.getActivity(), this);
        // list type 2 is the basket
        factory.setListType(2);
        factory.setTrackInfo(DefaultTrackCategory.Basket, DefaultTrackContext.Basket);
        listView.setCellFactory(factory);

        listView.setTrackInfo(DefaultTrackCategory.Basket, DefaultTrackContext.Basket);
        listView.setNavigationController(this.getNavigationController());

        Basket basket = this.getApp().getBasket();
        // Once registered, basket changes call onListUpdated on this controller.
        basket.addObserver(this, false);
        listView.setPositionList(basket);

        _positionListView = listView;
    }

    @Override
    public void onAppear() {
        // Records the basket screen view before the superclass handles the appearance.
        getApp().getTracker().trackAppView(DefaultTrackCategory.Basket, DefaultTrackContext.Basket);
        super.onAppear();
    }


    /**
     * Adds new items on every call instead of looking up old ones, so the item fields are replaced
     * each time. Checkout uses order Menu.NONE (0), which sorts it before the items ordered
     * Menu.FIRST through Menu.FIRST + 5.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        _checkoutMenuItem = menu.add(Menu.NONE, MENU_CHECKOUT, Menu.NONE, R.string.basket_checkout_button);
        // Checkout is always shown in the action bar, with its text.
        MenuItemCompat.setShowAsAction(_checkoutMenuItem,
                MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        _editMenuItem =  menu.add(Menu.NONE, MENU_EDIT, Menu.FIRST, R.string.edit).setIcon(R.drawable.ic_menu_edit);
        // Edit goes to the overflow menu, while Done appears in the bar when there is room;
        // updateMenuItems shows only one of them at a time.
        MenuItemCompat.setShowAsAction(_editMenuItem, MenuItem.SHOW_AS_ACTION_NEVER);
        _doneMenuItem = menu.add(Menu.NONE, MENU_DONE, Menu.FIRST + 1, R.string.done);
        MenuItemCompat.setShowAsAction(_doneMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (this.getApp().getConfigBool(R.bool.canExportArticlesToList)) {
            _newListMenuItem = menu.add(Menu.NONE, MENU_NEW_LIST, Menu.FIRST + 2, R.string.new_list).setIcon(R.drawable.ic_menu_add_to_list);
            _extendListMenuItem = menu.add(Menu.NONE, MENU_EXTEND_LIST, Menu.FIRST + 3, R.string.extend_list).setIcon(R.drawable.ic_menu_add_to_list);
        }
        if (this.getApp().getConfigBool(R.bool.canSendBasketAsEmail)) {
            _sendAsEmailMenuItem = menu.add(Menu.NONE, MENU_SEND_AS_EMAIL, Menu.FIRST + 4, R.string.with_mail).setIcon(R.drawable.ic_menu_compose);
        }
        _deleteMenuItem =  menu.add(Menu.NONE, MENU_DELETE, Menu.FIRST + 5, R.string.empty_basket).setIcon(R.drawable.ic_menu_delete);
        // Sets visibility and enabled state for the current mode and basket before the menu is
        // shown.
        updateMenuItems();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Context context = getContext();
        switch (item.getItemId()) {
            case MENU_CHECKOUT:
                startCheckout();
                break;
            case MENU_EDIT:
            // Edit and Done share one handler, because exactly one of them is visible and either
            // one flips the mode.
            case MENU_DONE:
                toggleEditMode();
                break;
            case MENU_NEW_LIST:
                addToNewList();
                break;
            case MENU_EXTEND_LIST:
                extendList();
                break;
            case MENU_SEND_AS_EMAIL:
                MessageComposer composer = this.getApp().getComponentFactory().createMessageComposer(getActivity());
                Email email = composer.composeBasketEmail(this.getApp().getBasket());

                // Passes no recipient, only the subject and body composed from the current basket.
                CommunicationUtil.sendEmail(context, null, email.getSubject(), email.getBody());

                break;
            case MENU_DELETE:
                emptyBasketWithConfirmation();
                break;
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // In edit mode, Back leaves edit mode and consumes the press; otherwise the superclass
        // decides.
        if (_editing) {
            toggleEditMode();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    protected void toggleEditMode() {
        Activity activity = getActivity();

        // The flag is flipped before updateMenuItems, so the menu reflects the new mode.
        _editing = !_editing;
        updateMenuItems();

        _positionListView.setEditMode( _editing );


        if (_editing) {
            // Entering edit mode starts with every position selected.
            _positionListView.getSelectionModel().setAllSelected(true);
            // Sends TabBarEvent(false) when entering edit mode and TabBarEvent(true) when leaving
            // it; the toolbar is shown after the event and hidden before it.
            Event event = new TabBarEvent(false);
            handleEvent(event);

            _toolbar.show();
        } else {
            _toolbar.hide();
            Event event = new TabBarEvent(true);
            handleEvent(event);
        }
    }

    @Override
    public void onToolBarActionPerformed() {
        toggleEditMode();
    }

    protected void startCheckout() {
        User user = this.getApp().getUser_2();
        if (user.isLoggedIn()) {
            checkoutRequest();
        } else {
            LoginManager loginManager = this.getApp().getLoginManager();

            // After a successful login, checkout continues through checkoutRequest. A failed login
            // does nothing, so the user stays on the basket.
            loginManager.login(getActivity(), new LoginManager.LoginCallback() {
                @Override
                public void onLoginCompleted() {
                    checkoutRequest();
                }

                @Override
                public void onLoginFailed() {
                }
            });
        }
    }


    protected void checkoutRequest() {
        List<Position> positions = this.getApp().getBasket().getPositions();
        // A null or empty position list starts nothing, for example a basket with 0 positions.
        if (positions != null && positions.size() > 0) {
            Intent intent = new Intent(getContext(), this.getApp().getComponentFactory().getCheckoutActivityClass());
            // Registers this controller as the result listener, so the checkout result comes back
            // to onActivityResult with CHECKOUT_REQUEST.
            getActivity().startActivityForResult( intent, CHECKOUT_REQUEST, this);
        }
    }

    protected void addToNewList() {
        // Passes the basket positions and 2, the same list-type value given to the cell factory;
        // extendList does the same.
        NewListDialog dialog = new NewListDialog(getContext(), this.getApp().getBasket().getPositions(), 2);
        dialog.show();
    }


    protected void extendList() {
        ExtendListDialog dialog = new ExtendListDialog(getContext(), this.getApp().getBasket().getPositions(), 2);
        dialog.show();
    }

    protected void emptyBasketWithConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.empty_basket);
        builder.setMessage(R.string.empty_basket_confirm);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                Basket basket = BasketViewController.this.getApp().getBasket();
                // Runs only on Yes. No, or a touch outside the dialog, closes it without changing
                // the basket.
                ListUtil.clearList(basket);
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    // ListObserver	

    @Override
    public void onListUpdated(PositionList positionList) {
        updateMenuItems();
    }

    @Override
    public void onListUnavailable(byte[] id, int state, int error) {
    }

    // End ListObserver

    protected void updateMenuItems() {
        App app = getApp();
        User user = app.getUser_2();
        // Visibility follows the mode and permissions, while enabled state follows the basket
        // contents. Extend also needs at least one shopping list: for example, 3 lists with an
        // empty basket leave it disabled, and a full basket with 0 lists does too.
        boolean isEmpty = app.getBasket().count() == 0;
        boolean hasLists = user.getShoppingListManager().getLists().size() > 0;

        if (_editMenuItem != null) {
            _editMenuItem.setVisible(!_editing);
            _editMenuItem.setEnabled(!isEmpty);
        }
        if (_doneMenuItem != null) {
            _doneMenuItem.setVisible(_editing);
        }
        if (_checkoutMenuItem != null) {
            _checkoutMenuItem.setEnabled(!isEmpty);
            _checkoutMenuItem.setVisible(!_editing);
        }
        if (_newListMenuItem != null) {
            _newListMenuItem.setEnabled(!isEmpty);
            _newListMenuItem.setVisible(user.hasPermission(Permission.CREATE_SHOPPINGLIST));
        }
        if (_extendListMenuItem != null) {
            _extendListMenuItem.setEnabled(!isEmpty && hasLists);
            _extendListMenuItem.setVisible(user.hasPermission(Permission.UPDATE_SHOPPINGLIST));
        }
        if (_sendAsEmailMenuItem != null) {
            _sendAsEmailMenuItem.setEnabled(!isEmpty);
        }
        if (_deleteMenuItem != null) {
            _deleteMenuItem.setEnabled(!isEmpty);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHECKOUT_REQUEST) {
            // Only a result of RESULT_OK that has data is looked at; cancelled checkouts are
            // ignored.
            if (null != data && resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (null != extras) {
                    // The checkoutEvent extra must be an Event. A missing extra reads as null,
                    // fails instanceof, and reaches the debug failure as "Unknown event received:
                    // null".
                    Object o = extras.get("checkoutEvent");

                    if(o instanceof Event) {
                        Event event = (Event) o;

                        handleEvent(event);
                    }
                    else {
                        IfxAssert.debugFail("Unknown event received: " + o);
                    }
                }
            }
        }
    }
}
