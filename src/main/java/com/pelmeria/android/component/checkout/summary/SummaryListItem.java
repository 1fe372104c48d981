/*
 * Renders the checkout summary as a table. It shows a subtotal row when present, one row per fee
 * position in list order, then a total row when present. The table is built on the first getView
 * and cached in _view, and amounts are formatted as currency through the app's PriceEngine.
 */
package com.pelmeria.android.component.checkout.summary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.shop.price.PriceEngine;
import com.pelmeria.android.model.shop.price.PriceValue;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.types.Summary;
import com.pelmeria.xml.types.SummaryFeePosition;

import java.util.List;

public class SummaryListItem
extends ListItem
{
	private Summary _summary;

	private LayoutInflater _layoutInflater;

	public SummaryListItem(Context context, Summary summary) {
		super(context);
		_summary = summary;
		_layoutInflater = LayoutInflater.from(context);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView() {
		if(_view == null) {
			_view = _layoutInflater.inflate(R.layout.list_item_summary, null);
			
            // Subtotal and fee rows are inserted at explicit indices 0, 1, 2 and so on, so they
            // come before any rows the layout already holds.
            int row = 0;
            TableLayout table = (TableLayout) _view.findViewById(R.id.table);

            // Subtotal
            Integer subTotal = _summary.getSubTotal();
            if(subTotal != null) {
	            String path = getFormattedPriceWithCurrency(subTotal);
	            
	            TableRow subtotalRow = buildTableRow(R.string.subtotal, path);
	            table.addView(subtotalRow, row++);
            }
            
            // Additional fees
            List<SummaryFeePosition> summaryPositions = _summary.getFeePosition();
            for(SummaryFeePosition summaryPosition : summaryPositions) {
                
            	// amount
                String path = null;
                Integer amount = summaryPosition.getAmount();
                if(amount != null) {
                	path = getFormattedPriceWithCurrency(amount);
                }
                
                // name
                String name = summaryPosition.getName();
                
                // Add row
                TableRow tableRow = buildTableRow(name, path);
                table.addView(tableRow, row++);
            }
            
            // Total
            Integer total = _summary.getTotal();
        	if(total != null) {
        		String path = getFormattedPriceWithCurrency(total);
                TableRow totalFeeRow = buildTableRow(R.string.total, path);
                // Added without an index, so the total lands after every other row in the table.
                // With a subtotal and two fees, those take indices 0 to 2 and the total goes last.
                table.addView(totalFeeRow);
        	}
		}
		
		return _view;
	}
	
    /**
     * Resolves the label from a string resource, then delegates to the text overload.
     */
    protected TableRow buildTableRow(int labelResource, String valuePath) {
        String labelPath = _context.getString(labelResource);
        return buildTableRow(labelPath, valuePath);
    }
	
	@SuppressLint("InflateParams")
	protected TableRow buildTableRow(String labelPath, String valuePath) {
		TableRow tableRow = (TableRow) _layoutInflater.inflate(R.layout.table_row_summary, null);
		
        TextView labelView = (TextView) tableRow.findViewById(R.id.label);
        TextView valueView = (TextView) tableRow.findViewById(R.id.value);
        labelView.setText(labelPath);
        valueView.setText(valuePath);
        
		return tableRow;
	}

    /**
     * Wraps the amount in a PriceValue from the app-wide PriceEngine to get a currency-formatted
     * string.
     */
    protected String getFormattedPriceWithCurrency(int price) {
	    App app = App.getInstance();
	    PriceEngine priceEngine = app.getPriceEngine();
        PriceValue priceValue = new PriceValue(priceEngine, price);
        String path = priceValue.getFormattedValueWithCurrency();
        return path;
    }
}
