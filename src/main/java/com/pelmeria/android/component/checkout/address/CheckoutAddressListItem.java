package com.pelmeria.android.component.checkout.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.RadioButtonController;
import com.pelmeria.android.common.lists.items.SelectableListItem;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.address.AddressObserver;
import com.pelmeria.ifxshop.R;

/**
 * List row for one address in the checkout's address choice: the formatted address with a radio
 * button bound to the row's selection model. Unlike the account's AddressListItem it is always
 * enabled, whatever the edit permissions.
 */
public class CheckoutAddressListItem extends ListItem implements AddressObserver, SelectableListItem<SelectionModel<Address>>
{
	private TextView _textView;
	private RadioButtonController _radioButtonController;
	private Address _address;
	private SelectionModel<Address> _selectionModel;

	public CheckoutAddressListItem(Context context)
	{
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_checkable_text_multiline, null);
		_textView = (TextView) view.findViewById(R.id.text);
		_radioButtonController = new RadioButtonController(context, (ViewGroup) view.findViewById(R.id.widget_frame));
		setView(view);
	}

	public void setAddress(Address address)
	{
		// Detaches from the previous address so a reused row stops reacting to its old entity.
		if (_address != null)
		{
			_address.removeObserver(this);
		}
		_address = address;
		address.addObserver(this, true);
	}

	public Address getAddress()
	{
		return _address;
	}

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

	@Override
	public void onAddressUpdated(Address address)
	{
		_textView.setText(getApp().getComponentFactory().createAddressFormatter().format(address));
	}

	@Override
	protected void onClick()
	{
		_selectionModel.toggleSelection();
	}
}
