/*
 * Lists the user's contracts so one can be picked, with an optional leading "no contract" entry,
 * and saves the choice. onCreateView sorts the contract list and joins in a placeholder contract
 * when contracts are not mandatory. It then groups the result, wraps it in a single-choice
 * selection list and gives that to an adapter built with ContractListItemFactory. A tap selects
 * the row, stores the chosen contract id on the user (null for the placeholder) and navigates
 * back. The search action filters the underlying contract list as text changes and clears the
 * filter when it collapses.
 */
package com.pelmeria.sonepar.component.contract;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmeria.android.common.lists.InitialSelectionStrategy;
import com.pelmeria.android.common.lists.SelectionEntityListItemAdapter;
import com.pelmeria.android.common.lists.SelectionEntityListItemFactory;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.GroupedEntityList;
import com.pelmeria.android.model.entitylist.JoinedEntityList;
import com.pelmeria.android.model.entitylist.SelectionEntityList;
import com.pelmeria.android.model.entitylist.SelectionEntityListObserver;
import com.pelmeria.android.model.selection.ChoiceMode;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.model.user.contract.SelectedContract;
import com.pelmeria.android.util.ActionBarUtil;
import com.pelmeria.android.util.SoftKeyboardUtil;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.SoneparComponentFactory;

import java.util.Comparator;
import java.util.List;

/**
 * ContractSelectionViewController
 */
public class ContractSelectionViewController extends ViewController
implements AdapterView.OnItemClickListener,
SearchView.OnQueryTextListener,
SelectionEntityListObserver {

    private static final boolean LOG_DEBUG = false;

    /** Menu item id */
    private static final int MENU_SEARCH = 101;

    /** The contract list (not the selection list) */
    private EntityList<Contract> _contractList;

    /** The contract selection list */
    private SelectionEntityList<Contract> _contractSelectionEntityList;

    /** The listView associated to this ViewController */
    private ListView _listView;

    /** The associated selection adapter */
    private SelectionEntityListItemAdapter<Contract> _adapter;


    /** Placeholder contract standing for "no contract selected" */
    private Contract _noContract;


    /**
     * Constructor
     */
    public ContractSelectionViewController() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater) {
        Context context = getContext();

        User user = getApp().getUser_2();
        // This is the list that both the sorter here and the search filter later are set on.
        _contractList = user.getContractList().getContractList();

        SoneparComponentFactory componentFactory = (SoneparComponentFactory) getApp().getComponentFactory();
        Comparator<Contract> sorter = componentFactory.createContractSorter();
        // The sorter comes from the component factory, so the order can differ per shop.
        _contractList.setComparator(sorter);

        // Placeholder contract for the "no contract" entry, only listed if a contract is not mandatory
        _noContract = Contract.createTemp();
        // A temporary contract carries the reserved name that both groupers send to the header
        // group. ContractListItemFactory then recognises it by identity.
        _noContract.setName("__NO_CONTRACT");
        EntityList<Contract> unfiltered;
        // When a contract is mandatory the placeholder is left out, so only real contracts can be
        // chosen.
        if (getApp().getConfigBool(R.bool.isContractMandatory)) {
            unfiltered = _contractList;
        } else {
            EntityList<Contract> noContractList = new EntityList<Contract>(new Contract[]{_noContract});
            // The placeholder sits in its own list, joined first, so the search filter set on
            // _contractList is not set on it.
            unfiltered = new JoinedEntityList<Contract>(noContractList, _contractList);
        }

        ContractGrouper grouper = componentFactory.createContractGrouper();
        // The factory's grouper forms the groups; with the consignments grouper these are header,
        // consignments and buildings.
        GroupedEntityList<Integer, Contract> groupedEntityList = new GroupedEntityList<Integer, Contract>(unfiltered, grouper);

        _contractSelectionEntityList = new SelectionEntityList<Contract>(groupedEntityList, ChoiceMode.SINGLE);
        _contractSelectionEntityList.addSelectionObserver(this, false);

        // Initial selection strategy: the stored contract, otherwise the first entry

        IdentByteArray selectedContractId = user.getSelectedContractId();
        InitialSelectionStrategy<Contract> initialSelectionStrategy = new InitialSelectionStrategy<Contract>() {
            @Override
            public void doInitialSelection(List<SelectionModel<Contract>> selectionModels) {
                boolean selected = false;
                // The stored id is matched against each model in turn. With no stored id, or no
                // match, selection falls back below.
                if (selectedContractId != null) {
                    for (SelectionModel<Contract> selectionModel : selectionModels) {
                        Contract contract = selectionModel.getObject();
                        // Stops at the first match, so at most one model is selected even if ids
                        // repeat.
                        if (contract.getId().equals(selectedContractId)) {
                            selectionModel.setSelected(true);
                            selected = true;
                            break;
                        }
                    }
                }
                // Fallback to the first model, e.g. when the stored contract is no longer in the
                // list; an empty list selects nothing.
                if (!selected) {
                    if (!selectionModels.isEmpty()) {
                        SelectionModel<Contract> selectionModel = selectionModels.get(0);
                        selectionModel.setSelected(true);
                    }
                }

            }
        };

        _contractSelectionEntityList.setInitialSelectionStrategy(initialSelectionStrategy);
        SelectionEntityListItemFactory<Contract> factory = new ContractListItemFactory(context, _noContract);
        _adapter = new SelectionEntityListItemAdapter<Contract>(context, _contractSelectionEntityList, factory);

        // Inflated with no parent; the returned ListView becomes this controller's view.
        ListView listView = (ListView) inflater.inflate(R.layout.checkout_listview, null);

        listView.setAdapter(_adapter);
        listView.setOnItemClickListener(this);
        _listView = listView;

        return listView;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ListItem item = _adapter.getItem(position);
        // The row's click is performed before the selection list is asked for its selected model,
        // so the lookup sees the state after the click.
        item.performClick();
        SelectionModel<Contract> selectionModel = _contractSelectionEntityList.getSelectedModel();
        Contract selectedContract = selectionModel.getObject();

        // The placeholder stands for no contract
        if (selectedContract == _noContract) {
            selectedContract = null;
        }

        // Remember the selected contract
        saveSelectedContract(selectedContract == null ? null : selectedContract.getId());

        // We're done, remove the ViewController
        getNavigationController().back();
    }


    // ------------------------------------------------------------------------
    // MENU
    // ------------------------------------------------------------------------

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search view and its icon use the navigation bar's context rather than the
        // controller's.
        Context context = getNavigationBar().getContext();

        // Query View
        SearchView queryView = new SearchView(context);
        queryView.setOnQueryTextListener(this);

        // Plain ICON
        Drawable iconDrawable = ActionBarUtil.getTintedActionMenuIcon(context, R.drawable.ic_btn_search);
        // The search icon is tinted for the action bar before it is added under MENU_SEARCH.
        MenuItem item = menu.add(Menu.NONE, MENU_SEARCH, 0, R.string.search).setIcon(iconDrawable);

        MenuItemCompat.setActionView(item, queryView);
        // Shown in the bar if there is room, and collapsible, so the search view expands in place
        // of the icon.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the item expand.
                return true;
            }


            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search removes the filter, so the full contract list is shown again.
                _contractList.setFilter(null);
                return true;
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The search item works through its action view, so no menu selection is consumed here.
        return false;
    }

    // ------------------------------------------------------------------------
    // INTERFACE
    // ------------------------------------------------------------------------


    private void saveSelectedContract(Ident contractId) {
        // Writes the id to the user's SelectedContract record and saves it at once; a null id
        // records that no contract is selected.
        User user = getApp().getUser_2();

        SelectedContract selectedContract = user.getSelectedContract();

        // The cast expects contract ids to be IdentByteArray, the same type as the stored id read
        // in onCreateView.
        selectedContract.setSelectedContractId((IdentByteArray) contractId);
        selectedContract.save();
    }


    // ------------------------------------------------------------------------
    // SELECTION ENTITYLIST OBSERVER
    // ------------------------------------------------------------------------

    @Override
    public void onSelectionUpdated(SelectionEntityList entityList) {
    }


    // ------------------------------------------------------------------------
    // QUERY TEXT LISTENER METHODS
    // ------------------------------------------------------------------------

    @Override
    public boolean onQueryTextChange(String queryText) {
        // Each text change replaces the filter, and the text is trimmed first, so " abc " filters
        // by "abc".
        ContractFilter filter = new ContractFilter(queryText.trim());
        _contractList.setFilter(filter);

        return true;
    }


    @Override
    public boolean onQueryTextSubmit(String queryText) {
        // Filtering already happens on each change, so submitting only hides the keyboard.
        SoftKeyboardUtil.hideKeyboard(getContext(), getView());

        return true;
    }

}
