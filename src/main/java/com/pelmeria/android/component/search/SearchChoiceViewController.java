/*
 * Shows a list of search options, and ListItemClickListener handles taps on them. Text search is
 * always offered. Quick-add search appears only when the hasQuickAddSearch config flag is set, and
 * scanning only when the ScanHelper from the component factory reports a usable status. Each
 * option is preceded by its own separator item.
 */
package com.pelmeria.android.component.search;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.ListItemClickListener;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SeparatorListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.search.listitems.QuickSearchListItem;
import com.pelmeria.android.component.search.listitems.ScannerListItem;
import com.pelmeria.android.component.search.listitems.TextSearchListItem;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Component view controller to present options for a department search.
 *
 * Allows to choose from search/scan/quickadd and opens the appropriate view.
 *
 */
public class SearchChoiceViewController extends ViewController {

    public SearchChoiceViewController() {
        super();
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.search_choice);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {

        Context context = getContext();
        View view = layoutInflater.inflate(R.layout.list_view, null);

        ListView listView = (ListView)view.findViewById(R.id.list);
        List<ListItem> listItems = getListItems();
        ListItemAdapter listAdapter = new ListItemAdapter(context, listItems);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ListItemClickListener());

        return view;
    }

    protected List<ListItem> getListItems() {
        Context context = getContext();
        List<ListItem> listItems = new ArrayList<ListItem>();

        listItems.add(new SeparatorListItem(context));
        listItems.add(new TextSearchListItem(context, this));

        // The list is built in order: separator and text search, then optionally separator and
        // quick search, then optionally separator and scanner.
        if (getApp().getConfigBool(R.bool.hasQuickAddSearch)) {
            listItems.add(new SeparatorListItem(context));
            listItems.add(new QuickSearchListItem(context, this));
        }

        // The component factory decides which ScanHelper is used, so the status comes from
        // whatever helper it creates.
        ScanHelper scanHelper = getApp().getComponentFactory().createScanHelper();
        ScannerStatus scannerStatus = scanHelper.getScannerStatus(context);

        // A missing autofocus still allows scanning. Any status other than OK or
        // AUTOFOCUS_UNAVAILABLE leaves out the scanner option and only logs it, for example
        // "Scanner not available: BAD_LICENSE".
        if ((scannerStatus == ScannerStatus.OK) || (scannerStatus == ScannerStatus.AUTOFOCUS_UNAVAILABLE)) {
            listItems.add(new SeparatorListItem(context));
            listItems.add(new ScannerListItem(context, this));

        } else {
            Log.e("IFXShop", "Scanner not available: " + scannerStatus);

        }

        return listItems;
    }

}
