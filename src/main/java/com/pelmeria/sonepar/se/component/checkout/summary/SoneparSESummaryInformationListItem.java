/*
 * Shows a list of text lines as one list item: a summary-information layout whose table gets one
 * row per string, in list order.
 */
package com.pelmeria.sonepar.se.component.checkout.summary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.sonepar.se.R;

import java.util.List;

/**
 * The Class SoneparSESummaryInformationListItem.
 * 
 */
public class SoneparSESummaryInformationListItem extends ListItem {

	private List<String> _informationEntries;
	private LayoutInflater _layoutInflater;
	
	/**
	 * Instantiates a new summary information list item.
	 * 
	 * @param informationEntries
	 *            the information entries
	 */
	public SoneparSESummaryInformationListItem(Context context, List<String> informationEntries) {
		super(context);
		_informationEntries = informationEntries;
		_layoutInflater = LayoutInflater.from(context);
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView() {
		// The view is built once and cached in _view. Later calls return it unchanged, so entries
		// changed after the first call are not shown.
		if (_view != null) {
			return _view;
		}

		// Inflated without a parent, hence the lint suppression. An empty list yields a table with
		// no rows.
		_view = _layoutInflater.inflate(R.layout.list_item_summary_information, null);
		TableLayout tableLayout = (TableLayout) _view.findViewById(R.id.table);
		for (String text : _informationEntries) {
			TableRow tableRow = buildTableRow(text);
			tableLayout.addView(tableRow);
		}

		return _view;
	}

	@SuppressLint("InflateParams")
	private TableRow buildTableRow(String text) {
		// Each row comes from its own inflation of the row layout, so rows share no view objects.
		TableRow tableRow = (TableRow) _layoutInflater.inflate(R.layout.table_row_summary_information, null);
		TextView textView = (TextView) tableRow.findViewById(R.id.text);
		textView.setText(text);
		return tableRow;
	}

}
