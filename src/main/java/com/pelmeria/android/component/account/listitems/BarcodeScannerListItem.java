/*
 * Menu list item that lets the user pick a barcode scanner type in a single-choice dialog and
 * stores the choice in shared preferences. Each click reads the saved scanner name and pre-checks
 * it in a list built from every ScannerType in declaration order. On OK, the checked type's enum
 * name is written back under the same key.
 */
package com.pelmeria.android.component.account.listitems;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.component.scanner.ScannerType;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;

public class BarcodeScannerListItem extends MenuListItem {
	
	// members
	private ScannerType _scannerType;
	
	// constructors
	
	public BarcodeScannerListItem(Context context) {
		super(context, R.drawable.act_scanner, context.getString(R.string.search_choice_barcode_scanner), null);
	}
	
	// accessors & mutators
	
	@Override
	public View getView(){
		return super.getView();
	}

	@Override
	public void onClick() {
		showSelectionDialog();
	}
	
	private void showSelectionDialog() {

		final SharedPreferences sharedPreferences = getContext().getSharedPreferences("com.pelmeria", 0);
		String scannerName = sharedPreferences.getString("com.pelmeria.scanner", null);		
		// The stored name is null until a choice has been saved; the second argument is the
		// fallback type passed to get.
		_scannerType = ScannerType.get(scannerName, ScannerType.ANDROID_VISION);
		
		Context context = _context;
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setTitle(R.string.search_choice_barcode_scanner);
		
		ArrayList<CharSequence> items = new ArrayList<CharSequence>();
		for (ScannerType type : ScannerType.values()){
			CharSequence item = type.getLabel();
			items.add(item);
		}
		
		// Rows are added in values() order, so a type's ordinal is its row index; for example, the
		// third constant is row 2.
		int checkedItem = _scannerType.ordinal();
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, R.layout.select_dialog_singlechoice, items);
		// A null item listener means tapping a row only moves the check mark; the choice is read
		// when OK is pressed.
		builder.setSingleChoiceItems(adapter, checkedItem, null);
		
		builder.setPositiveButton(_context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				AlertDialog alertDialog = (AlertDialog) dialog;
				ListView listView = alertDialog.getListView();
				int checkedPosition = listView.getCheckedItemPosition();

				// Maps the checked row back to its type by the same index-equals-ordinal rule.
				_scannerType = ScannerType.values()[checkedPosition];
				// Stored as the enum name, the same form read back on the next click; apply()
				// writes the change asynchronously.
				sharedPreferences.edit().putString("com.pelmeria.scanner", _scannerType.name()).apply();
			}
		});

		builder.setNegativeButton(_context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				/*
				 * User clicked cancel, just dismiss the dialog, do nothing.
				 */
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
