/*
 * Shows one address as a multi-line list row that observes both the address and the user's role.
 * Address updates refresh the formatted text and the read-only flag. Role updates refresh the
 * update and delete permissions. Both kinds of update then recompute the enabled state and the
 * accessory icon, so the row reflects whichever update arrived last.
 */
package com.pelmeria.android.component.account.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.address.AddressObserver;
import com.pelmeria.ifxshop.R;

public class AddressListItem extends ListItem implements AddressObserver, RoleObserver
{
	/**
	 * Field initializers run after the superclass constructor returns, so this inflater is ready
	 * when the constructor body inflates the row layout.
	 */
	private LayoutInflater _layoutInflater = LayoutInflater.from(_context);
	private TextView _textView;
	private ViewGroup _accessoryFrame;
	private Address _address;
	private boolean _readOnly;
	private boolean _hasEditPermission;
	private boolean _hasDeletePermission;
	
	public AddressListItem(Context context)
	{
		super(context);
		View view = _layoutInflater.inflate(R.layout.list_item_checkable_text_multiline, null);
		_textView = (TextView)view.findViewById(R.id.text);
		_accessoryFrame = (ViewGroup)view.findViewById(R.id.widget_frame);
		setView(view);
		getApp().getUser_2().addRoleObserver(this, true);
	}
	
	public void setAddress(Address address)
	{
		// Unregistering from the previous address keeps a reused row from being rewritten by that
		// address's updates; the new address must be non-null.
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
	
	private void updateEnabled()
	{
		boolean enabled = false;
		if (_address != null)
		{
			// Example: an address that is not read-only, with no edit permission but with delete
			// permission, gives an enabled row; a read-only address gives a disabled row whatever
			// the permissions.
			enabled = !_readOnly && (_hasEditPermission || _hasDeletePermission);
		}
		setEnabled(enabled);
	}
	
	private void updateAccessoryView()
	{
		if (_address != null)
		{
			// Clearing first stops repeated updates from stacking icons. Without edit permission
			// the frame stays empty; otherwise it shows a lock for a read-only address or a caret.
			_accessoryFrame.removeAllViews();	
			if (_hasEditPermission)
			{
				if (_readOnly)
				{
					_layoutInflater.inflate(R.layout.list_locked, _accessoryFrame);
				}
				else
				{
					_layoutInflater.inflate(R.layout.caret, _accessoryFrame);
				}
			}
		}
	}
	
	protected CharSequence addressToString(Address address)
	{
		ComponentFactory componentFactory = App.getInstance().getComponentFactory();
		AddressFormatter formatter = componentFactory.createAddressFormatter();
		return formatter.format(address);
	}
	
	@Override
	public void onAddressUpdated(Address address)
	{
		CharSequence text = addressToString(address);
		setText(text);
		_readOnly = address.isReadOnly();
		updateEnabled();
		updateAccessoryView();
	}

	@Override
	public void onRoleUpdated(Role role)
	{
		_hasEditPermission = role.hasPermission(Permission.UPDATE_ADDRESS);
		_hasDeletePermission = role.hasPermission(Permission.DELETE_ADDRESS);
		updateEnabled();
		updateAccessoryView();
	}
	
	private void setText(CharSequence text)
	{
		_textView.setText(text);
	}
}
