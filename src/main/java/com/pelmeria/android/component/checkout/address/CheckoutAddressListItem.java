package com.pelmeria.android.component.checkout.address;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.RadioButtonController;
import com.pelmeria.android.common.lists.items.SelectableListItem;
import com.pelmeria.android.component.account.address.AddressListItem;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.ifxshop.R;

/**
 * List row for one address in the checkout's address choice: the account's AddressListItem with a
 * radio button bound to the row's selection model in place of its caret. Unlike the account's row
 * it is always enabled, whatever the edit permissions.
 */
public class CheckoutAddressListItem extends AddressListItem implements SelectableListItem<SelectionModel<Address>>
{
	private RadioButtonController _radioButtonController;
	private SelectionModel<Address> _selectionModel;

	public CheckoutAddressListItem(Context context)
	{
		super(context);
		// The radio button is put into the layout's widget_frame, so the row layout must contain
		// that id.
		_radioButtonController = new RadioButtonController(context, (ViewGroup) getView().findViewById(R.id.widget_frame));
	}

	/**
	 * The same model drives the radio button and the row's click. It must be set before the first
	 * click, since onClick uses it without a null check.
	 */
	public void setSelectionModel(SelectionModel<Address> selectionModel)
	{
		_selectionModel = selectionModel;
		_radioButtonController.setSelectionModel(selectionModel);
	}

	@Override
	public SelectionModel<Address> getSelectionModel()
	{
		return _selectionModel;
	}

	/**
	 * Sets the text only: the row stays enabled and keeps its radio button.
	 */
	@Override
	public void onAddressUpdated(Address address)
	{
		((TextView) getView().findViewById(R.id.text)).setText(addressToString(address));
	}

	/**
	 * The permissions to edit addresses don't apply to the choice.
	 */
	@Override
	public void onRoleUpdated(Role role)
	{
	}

	@Override
	protected void onClick()
	{
		// A click anywhere on the row toggles this row's model. Whether other rows are cleared
		// depends on the selection list's choice mode.
		_selectionModel.toggleSelection();
	}
}
