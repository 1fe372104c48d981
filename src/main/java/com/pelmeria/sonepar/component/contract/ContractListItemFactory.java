/*
 * Turns the grouped, selectable contract list into the rows the selection list shows. For the
 * header group it adds one selectable row for the placeholder contract. For every other group it
 * adds a section heading from the grouper, followed by one selectable row per contract. Each row
 * is tied to that contract's SelectionModel taken from the selection list.
 */
package com.pelmeria.sonepar.component.contract;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.SelectionEntityListItemFactory;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.common.lists.items.SimpleSelectableListItem;
import com.pelmeria.android.model.entitylist.GroupedEntityList;
import com.pelmeria.android.model.entitylist.SelectionEntityList;
import com.pelmeria.android.model.group.Group;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.SoneparComponentFactory;

import java.util.ArrayList;
import java.util.List;

public class ContractListItemFactory implements SelectionEntityListItemFactory<Contract> {

    private Context _context;
    private Contract _noContract;
    private SoneparComponentFactory _componentFactory;


    public ContractListItemFactory(Context context, Contract noContract) {
        _context = context;
        _noContract = noContract;
        App app = App.getInstance();
        // Assumes the app's component factory is a SoneparComponentFactory; any other factory
        // makes this cast throw ClassCastException.
        _componentFactory = (SoneparComponentFactory) app.getComponentFactory();
    }


    @Override
    public List<ListItem> buildListItems(SelectionEntityList<Contract> contracts) {
        Context context = _context;

        List<ListItem> listItems = new ArrayList<ListItem>();

        // A fresh grouper is created on each build and used only for section titles, since the
        // GroupedEntityList has already done the grouping.
        ContractGrouper grouper = _componentFactory.createContractGrouper();
        // The selection list must wrap a GroupedEntityList keyed by Integer, as
        // ContractSelectionViewController builds it.
        GroupedEntityList<Integer, Contract> groupedList = (GroupedEntityList<Integer, Contract>) contracts.getEntityList();
        for (Group<Integer, Contract> group : groupedList.getGroups()) {
            if (group.getId() == ContractGrouper.GROUP_HEADER) {
                for (Contract contract : group.getElements()) {
                    // Compared by identity, so only the exact placeholder instance passed to the
                    // constructor gets the "no contract selected" row. Other elements of the
                    // header group get no row.
                    if (contract == _noContract) {
                        SelectionModel<Contract> model = contracts.getSelectionModel(contract);
                        listItems.add(new SimpleSelectableListItem(_context, _context.getString(R.string.no_contract_selected), model));
                    }
                }
            } else {
                // The title can be null for a group id the grouper does not name.
                String title = grouper.getTitle(context, group.getId());
                listItems.add(new SectionListItem(context, title));
                addContractItems(listItems, group.getElements(), contracts);
            }
        }

        return listItems;
    }


    private void addContractItems(List<ListItem> listItems, List<Contract> contracts, SelectionEntityList<Contract> selection) {
        for (Contract contract : contracts) {
            SelectionModel<Contract> model = selection.getSelectionModel(contract);
            // Rows come from the component factory, so the shop decides the row class. Each row
            // receives its contract and selection model before it is added.
            SelectableContractListItem item = _componentFactory.createSelectableContractListItem(_context);
            item.setContract(contract);
            item.setSelectionModel(model);
            listItems.add(item);
        }
    }

}
