/*
 * Checkout step for picking one delivery address. onCreateView wraps the user's addresses in a
 * single-choice selection list, with the id stored in the model as the initial selection, or the
 * user's default delivery address id when none is stored. A row factory builds one radio-button
 * item per address. The controller observes the selection and enables Next only while an address
 * is selected. onContinue writes the selected address's id into the model and then asks the
 * checkout manager for the next step.
 */
package com.pelmeria.android.component.checkout.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.lists.EntityIdInitialSelectionStrategy;
import com.pelmeria.android.common.lists.ListItemClickListener;
import com.pelmeria.android.common.lists.SelectionEntityListItemAdapter;
import com.pelmeria.android.common.lists.SelectionEntityListItemFactory;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.account.address.SortedAddressList;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.SelectionEntityList;
import com.pelmeria.android.model.entitylist.SelectionEntityListObserver;
import com.pelmeria.android.model.selection.ChoiceMode;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkout step that lets the user pick one of his delivery addresses and writes its id back to the
 * model. The chosen address is preselected, else the user's default delivery address, else the
 * first.
 */
public class DeliveryAddressViewController extends CheckoutViewController implements SelectionEntityListObserver<SelectionModel<Address>>
{
	/**
	 * Supplied by the constructor; read when the view is built and written in onContinue.
	 */
	private DeliveryAddressModel _model;

	/**
	 * The addresses shown, built by getAddressList.
	 */
	protected EntityList<Address> _addressList;

	/**
	 * Created in onCreateView; onContinue and onSelectionUpdated read it, so they rely on the view
	 * having been built first.
	 */
	protected SelectionEntityList<Address> _selectionList;

	public DeliveryAddressViewController(CheckoutManager checkoutManager, CheckoutState state, DeliveryAddressModel model)
	{
		super(checkoutManager, state);
		_model = model;
	}

	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.delivery_address);
	}

	/**
	 * The user's addresses, default delivery address first; built once.
	 */
	protected EntityList<Address> getAddressList()
	{
		// Built on the first call and cached, so a second onCreateView reuses the same
		// SortedAddressList.
		if (_addressList == null)
		{
			_addressList = new SortedAddressList(getApp().getUser_2().getAddressList().getEntityList());
		}
		return _addressList;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		ListView listView = (ListView) layoutInflater.inflate(R.layout.checkout_listview, null);
		listView.setOnItemClickListener(new ListItemClickListener());

		// A choice already stored in the model takes precedence over the user's default.
		IdentByteArray selectedId = getModel().getSelectedDeliveryAddressId();
		if (selectedId == null)
		{
			// This fallback may itself be null when the user has no default delivery address id.
			selectedId = getApp().getUser_2().getDefaultDeliveryAddressId();
		}
		_selectionList = new SelectionEntityList<Address>(getAddressList(), ChoiceMode.SINGLE);
		_selectionList.setInitialSelectionStrategy(new EntityIdInitialSelectionStrategy<Address>(selectedId));
		// Registered with notify, so the next item follows the initial selection at once.
		_selectionList.addSelectionObserver(this, true);

		final Context context = getContext();
		final ComponentFactory componentFactory = getApp().getComponentFactory();
		SelectionEntityListItemFactory<Address> factory = new SelectionEntityListItemFactory<Address>()
		{
			@Override
			public List<ListItem> buildListItems(SelectionEntityList<Address> selectionList)
			{
				List<ListItem> listItems = new ArrayList<ListItem>();
				// Rows follow the entity list's order. Each row gets that address's own selection
				// model, so its radio button shows and changes the shared single selection.
				for (Address address : selectionList.getEntityList().getEntities())
				{
					CheckoutAddressListItem item = componentFactory.createCheckoutAddressListItem(context);
					item.setAddress(address);
					item.setSelectionModel(selectionList.getSelectionModel(address));
					listItems.add(item);
				}
				return listItems;
			}
		};
		// The adapter builds its rows from the selection list through the factory above.
		listView.setAdapter(new SelectionEntityListItemAdapter<Address>(context, _selectionList, factory));
		return listView;
	}

	@Override
	public void onAppear()
	{
		super.onAppear();
		getApp().getTracker().trackAppView(DefaultTrackCategory.Checkout, DefaultTrackContext.Checkout, "DeliveryAddress");
	}

	@Override
	protected void onContinue()
	{
		SelectionModel<Address> selectionModel = _selectionList.getSelectedModel();
		// With nothing selected, the step stays and the model is not changed.
		if (selectionModel != null)
		{
			// Only the id of the selected address is stored, not the address itself.
			getModel().setSelectedDeliveryAddressId(selectionModel.getObject().getId());
			getCheckoutManager().next(this, CheckoutTransition.NEXT);
		}
	}

	@Override
	public void onSelectionUpdated(SelectionEntityList entity)
	{
		// Next is enabled only while an address is selected; the item may not exist yet.
		MenuItem nextItem = getNextButton();
		if (nextItem != null)
		{
			// For example, when the initial id matches an address, getSelectedModel is non-null
			// and Next is enabled. With no match and no later selection, Next stays disabled.
			nextItem.setEnabled(_selectionList.getSelectedModel() != null);
		}
	}

	public DeliveryAddressModel getModel()
	{
		return _model;
	}
}
