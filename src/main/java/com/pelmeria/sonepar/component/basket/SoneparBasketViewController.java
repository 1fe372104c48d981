/*
 * Adds a selected-contract header above the basket's position list and keeps it in step with the
 * user's role and contract choice. The header is shown only while the role grants READ_CONTRACT.
 * The controller observes the role, the selected contract and the contract observable currently
 * chosen. When the selection changes it moves its subscription to the new contract, and contract
 * updates rewrite the header text. onDestroy removes all three registrations before the base
 * teardown.
 */
package com.pelmeria.sonepar.component.basket;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.common.widget.HeaderView;
import com.pelmeria.android.component.basket.BasketViewController;
import com.pelmeria.android.component.common.positionlists.PositionListView;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.model.user.contract.ContractObserver;
import com.pelmeria.android.model.user.contract.SelectedContract;
import com.pelmeria.android.model.user.contract.SelectedContractObserver;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.contract.ContractSelectionViewController;
import com.pelmeria.sonepar.model.authorization.SoneparPermission;

public class SoneparBasketViewController extends BasketViewController
		implements SelectedContractObserver, RoleObserver, ContractObserver {

	private static final boolean LOG_DEBUG = false;

	private Context _context;
	private HeaderView _contractHeader;
	private View _view;
	private Contract.Observable _contractObservable;

	@Override
	public View onCreateView(LayoutInflater inflater) {
		_context = getContext();
		// The base onCreateView is not called; this method builds and wires the list itself.
		_view = inflater.inflate(R.layout.position_list_view, null);
		_positionListView = (PositionListView) _view.findViewById(R.id.list);
		
		View header = getContractItem(inflater);
		// The header must exist before the permission check below, since hideContractItem works on
		// _contractHeader.
		_positionListView.addHeaderView(header);
		if (!getApp().getUser_2().hasPermission(SoneparPermission.READ_CONTRACT)) {
			hideContractItem();
		}
		setupPositionListView(_positionListView);
		getApp().getUser_2().addRoleObserver(this);
		return _view;
	}

	@Override
	public void onDestroy() {
		getApp().getUser_2().removeRoleObserver(this);
		getApp().getUser_2().getSelectedContract().removeObserver(this);
		if (_contractObservable != null) {
			_contractObservable.removeObserver(this);
			// Cleared so the controller keeps no reference to the contract after teardown.
			_contractObservable = null;
		}
		super.onDestroy();
	}

	protected View getContractItem(LayoutInflater inflater) {
		_contractHeader = new HeaderView(getContext());
		// Inflating into _contractHeader attaches the row to it, and the method returns the
		// header, not the inflated row.
		View view = inflater.inflate(R.layout.list_item_selected_contract, _contractHeader);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ContractSelectionViewController.class);
				getNavigationController().addViewController(intent);
			}
		});
		User user = getApp().getUser_2();
		// Registered here with true as the second argument. This observer is removed in
		// onDestroy.
		user.getSelectedContract().addObserver(this, true);
		return _contractHeader;
	}

	@Override
	public void onSelectedContractUpdated(SelectedContract selectedContract) {
		// A null selection is ignored and leaves the header and subscription as they were.
		if (selectedContract != null) {
			Contract.Observable contractObservable = selectedContract.getContract();
			if (_contractObservable != null) {
				_contractObservable.removeObserver(this);
			}
			_contractObservable = contractObservable;
			// With no contract behind the selection there is nothing to observe, so the header is
			// set to the no-contract text directly.
			if (contractObservable != null) {
				contractObservable.addObserver(this);
			} else {
				updateContractView(null);
			}
		}
	}

	@Override
	public void onContractUpdated(Contract contract) {
		updateContractView(contract);
	}

	protected void updateContractView(Contract contract) {
		TextView textView = (TextView) _contractHeader.findViewById(R.id.text);
		String contractName = null;
		if (contract != null) {
			contractName = contract.getName();
		}
		// A missing contract and a contract without a name both fall back to the no-contract text.
		if (contractName == null) {
			contractName = getContext().getString(R.string.no_contract_selected);
		}
		textView.setText(contractName);

	}

	@Override
	public void onRoleUpdated(Role role) {
		if (role.hasPermission(SoneparPermission.READ_CONTRACT)) {
			showContractItem();
		} else {
			hideContractItem();
		}
	}

	private void showContractItem() {
		_contractHeader.show();
	}

	private void hideContractItem() {
		_contractHeader.hide();
	}
}
