/*
 * Menu list item that shows and edits which prices the user sees. At construction it registers as
 * a price visibility listener and rebuilds its label from the gross and net flags whenever they
 * change. A click opens a dialog with two switches preset from the user's current setting.
 * Building the dialog also registers the item as a role observer, which hides each switch whose
 * read permission the role lacks. OK stores a new PriceVisibility built from both switches.
 */
package com.pelmeria.android.component.account.listitems;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.android.model.user.PriceVisibility;
import com.pelmeria.android.model.user.PriceVisibilityListener;
import com.pelmeria.android.model.user.User;
import com.pelmeria.ifxshop.R;

public class PriceVisibilityListItem extends MenuListItem implements PriceVisibilityListener, RoleObserver {

	private static final boolean LOG_DEBUG = false;
	
	// members
	private Switch _switchGrossPrice;
	/**
	 * Both switch fields stay null until the first dialog is built and then point at the latest
	 * dialog's views; onRoleUpdated checks for null before touching them.
	 */
	private Switch _switchNetPrice;

	// constructors

	public PriceVisibilityListItem(Context context) {
		// No initial text is passed; the label text is set by onPriceVisibilityChanged.
		super(context, R.drawable.act_hide_price, context.getString(R.string.price_visibility), null);
		// update label if price visibility changes
		getApp().getUser_2().addPriceVisibilityListener(this, true);
	}

	// methods

	@Override
	protected void onClick() {
		showSelectionDialog();
	}

	private void showSelectionDialog() {

		Context context = _context;
		final User user = getApp().getUser_2();
		final PriceVisibility visibility = user.getPriceVisibilitySetting();

		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setTitle(R.string.price_visibility);

		View view = LayoutInflater.from(context).inflate(R.layout.price_visibility_dialog, null);
		builder.setView(view);

		_switchGrossPrice = (Switch) view.findViewById(R.id.switch_gross_price);		
		_switchGrossPrice.setChecked(visibility.isGrossPriceVisible());

		_switchNetPrice = (Switch) view.findViewById(R.id.switch_net_price);
		_switchNetPrice.setChecked(visibility.isNetPriceVisible());
		
		// Registration comes after both switches are assigned, since onRoleUpdated only changes
		// switches that are non-null. Each dialog opening registers again.
		user.addRoleObserver(this, true);
		
		builder.setPositiveButton(_context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				boolean isGrossPriceVisible = _switchGrossPrice.isChecked();
				boolean isNetPriceVisible = _switchNetPrice.isChecked();

				// Both flags are taken from the switches even when one is hidden, so a hidden
				// switch saves its preset value unchanged.
				PriceVisibility newVisibility = new PriceVisibility(isGrossPriceVisible, isNetPriceVisible);
				user.setPriceVisibilitySetting(newVisibility);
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

	@Override
	public void onPriceVisibilityChanged(boolean grossPriceVisible, boolean netPriceVisible) {

		String text;
		
		Context context = _context;

		// Cases are checked from both visible down to none, so each of the four combinations maps
		// to one label. For example, gross false and net true takes the second branch and shows
		// the net-price text.
		if (netPriceVisible && grossPriceVisible) {
			text = context.getString(R.string.price_visibility_gross_and_net_price);
			
		} else if (netPriceVisible) {
			text = context.getString(R.string.price_visibility_net_price);
			
		} else if (grossPriceVisible) {
			text = context.getString(R.string.price_visibility_gross_price);
			
		} else {
			text = context.getString(R.string.price_visibility_no_price);
		}
		
		setText(text);
	}

	@Override
	public void onRoleUpdated(Role role) {

		if (_switchGrossPrice != null){
			boolean hasGrossPricePermission = role.hasPermission(Permission.READ_GROSS_PRICE);
			// A role without READ_GROSS_PRICE removes the switch from the layout with GONE, not
			// just making it invisible.
			_switchGrossPrice.setVisibility(hasGrossPricePermission ? View.VISIBLE : View.GONE);
		}
		
		if (_switchNetPrice != null){
			boolean hasNetPricePermission = role.hasPermission(Permission.READ_NET_PRICE);
			_switchNetPrice.setVisibility(hasNetPricePermission ? View.VISIBLE : View.GONE);
		}
	}
}
