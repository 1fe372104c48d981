/*
 * Builds one SoneparCombinedPrice per loader and feeds it net and gross price observables fetched
 * from the ResourceModelManager. The first load reads the selected contract and the user's price
 * visibility, and registers for later changes to both. A price kind is fetched only while its
 * visibility flag is set, and visibility or contract changes trigger refetches. _contract, kept
 * across callbacks, decides the arguments of the net price request.
 */
package com.pelmeria.sonepar.model.shop.price;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceLoader;
import com.pelmeria.android.model.shop.price.PriceObserver;
import com.pelmeria.android.model.user.PriceVisibilityListener;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.model.user.contract.ContractObserver;
import com.pelmeria.android.model.user.contract.SelectedContract;
import com.pelmeria.android.model.user.contract.SelectedContractObserver;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.sonepar.R;

/**
 * Loads the net and gross price independently, each only while it is visible to the user,
 * and combines them in a {@link SoneparCombinedPrice}.
 */
public class SoneparPriceLoader implements PriceLoader, SelectedContractObserver, PriceVisibilityListener, ContractObserver
{
	protected static final boolean LOG_DEBUG = false;

	protected App _app;
	protected Ident32 _ident;
	/**
	 * Created by the first load call and reused by later calls.
	 */
	protected SoneparCombinedPrice _combinedPrice;
	protected Price.Observable _netPriceObservable;
	protected Price.Observable _grossPriceObservable;
	protected boolean _netPriceVisible;
	protected boolean _grossPriceVisible;
	/**
	 * The contract observable currently watched; onSelectedContractUpdated removes the old one
	 * before adding the new, so at most one is observed.
	 */
	protected Contract.Observable _contractObservable;
	protected IdentByteArray _selectedContractId;
	protected SelectedContract _selectedContract;
	protected Contract _contract;
	
	public SoneparPriceLoader(int id)
	{
		_app = App.getInstance();
		_ident = new Ident32(id);
	}
	
	public synchronized Price.Observable load()
	{
		// Only the first call builds the combined price and registers the observers; later calls
		// go straight to refetching.
		if (_combinedPrice == null)
		{
			_combinedPrice = new SoneparCombinedPrice();
			_combinedPrice.setUseGrossPriceFallback(_app.getConfigBool(R.bool.useGrossPriceFallback));
			_combinedPrice.setId(_ident);
			
			User user = _app.getUser_2();
			// Register as SelectedContractObserver to react to changes
			_selectedContract = user.getSelectedContract();
				_selectedContractId = _selectedContract.getSelectedContractId();
				Contract.Observable contractObservable = _selectedContract.getContract();
				_contract = contractObservable != null ? contractObservable.getModel() : null;
			_selectedContract.addObserver(this, true);
			
			_grossPriceVisible = user.isGrossPriceVisible();
			_netPriceVisible = user.isNetPriceVisible();
			user.addPriceVisibilityListener(this, true);
		}
		
			// Runs on every call, so each repeated load requests the visible prices again and
			// passes the new observables to the combined price.
			loadGrossPriceIfVisible();
			loadNetPriceIfVisible();
		
		return _combinedPrice.getObservable();
	}
	
	@Override
	public Price.Observable loadPrice() 
	{
		return load();
	}
	
	@Override
	public Price.Observable loadPrice(PriceObserver observer) 
	{
		Price.Observable obs = load();
		// The observer is attached to the combined observable, so it is notified whenever either
		// underlying price changes state.
		obs.addObserver(observer, true);
		return obs;
	}	
		
	protected void loadNetPriceIfVisible()
	{
		if (_netPriceVisible)
		{
			loadNetPrice();
		}
	}
	
	protected void loadGrossPriceIfVisible()
	{
		if (_grossPriceVisible)
		{
			loadGrossPrice();
		}
	}
	
	protected void loadNetPrice()
	{
			ResourceModelManager resourceModelManager = _app.getResourceModelManager();
			Ident id = null;
			// The current contract's id becomes a request argument; without a contract the request
			// carries no arguments.
			if(_contract != null)
				id = new Ident32WithArgs(_ident.getId32(), "contractId="+_contract.getId());
			else
				id = new Ident32WithArgs(_ident.getId32(), (String) null);
			
			Price price = (Price) resourceModelManager.getModel(ResourceId.NET_PRICE, id);
			_netPriceObservable = price.getObservable();
			_netPriceObservable.setVisible(_netPriceVisible);
			_combinedPrice.setNetPrice(_netPriceObservable);
	}
	
	protected void loadGrossPrice()
	{
		ResourceModelManager resourceModelManager = _app.getResourceModelManager();
		// Gross prices are keyed by the bare product id, so contract changes never refetch them.
		Price price = (Price) resourceModelManager.getModel(ResourceId.PRICE, _ident);
		_grossPriceObservable = price.getObservable();
		_grossPriceObservable.setVisible(_grossPriceVisible);
		_combinedPrice.setGrossPrice(_grossPriceObservable);
	}

	@Override
	public void onSelectedContractUpdated(SelectedContract selectedContract)
	{
		if (selectedContract != null)
		{
			Contract.Observable contractObservable = selectedContract.getContract();
			if (_contractObservable != null)
			{
				_contractObservable.removeObserver(this);
			}
			_contractObservable = contractObservable;
			// With a contract observable present, the net price reload waits for
			// onContractUpdated; without one, the contract is cleared and the net price reloads at
			// once.
			if (_contractObservable != null)
			{
				_contractObservable.addObserver(this);
			}
			else
			{
				_contract = null;
				loadNetPriceIfVisible();
			}
		}
	}

	@Override
	public void onContractUpdated(Contract model)
	{
		// Identity check: the same Contract instance arriving again causes no reload.
		if (model != _contract)
		{
			_contract = model;
			loadNetPriceIfVisible();
		}
	}

	@Override
	public void onPriceVisibilityChanged(boolean grossPriceVisible, boolean netPriceVisible)
	{
		// Each kind acts only on a real change. Turning true fetches the price and shows it;
		// turning false fetches nothing and marks the old observable invisible, so
		// SoneparCombinedPrice stops choosing it as best price.
		if (grossPriceVisible != _grossPriceVisible)
		{
			_grossPriceVisible = grossPriceVisible;
			loadGrossPriceIfVisible();
			
			if (_grossPriceObservable != null)
			{
				_grossPriceObservable.setVisible(_grossPriceVisible);
			}
		}
		if (netPriceVisible != _netPriceVisible)
		{
			_netPriceVisible = netPriceVisible;
			loadNetPriceIfVisible();
			
			if (_netPriceObservable != null)
			{
				_netPriceObservable.setVisible(_netPriceVisible);
			}
		}
	}
}
