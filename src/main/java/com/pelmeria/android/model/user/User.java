/*
 * Acts as the app's current-user facade, combining persisted local state (credentials, session,
 * role, selections) from LocalUser with server-synced profile data from SyncedUser. It also lazily
 * creates the user's basket, lists and managers. Most getters create or load their backing object
 * on first use and cache it in a field. Changes to the synced user, the role or the
 * price-visibility setting are re-broadcast to three separate observer sets. clearCredentials and
 * clearUserData tear this state down so the next getter call starts fresh.
 */
package com.pelmeria.android.model.user;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.android.model.shop.Shop;
import com.pelmeria.android.model.shop.currency.Currency;
import com.pelmeria.android.model.shop.currency.CurrencyList;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.android.model.shop.warehouse.UserWarehouseList;
import com.pelmeria.android.model.shop.warehouse.Warehouse;
import com.pelmeria.android.model.user.address.AddressList;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.contract.ContractList;
import com.pelmeria.android.model.user.contract.SelectedContract;
import com.pelmeria.android.model.user.favoritelist.FavoriteList;
import com.pelmeria.android.model.user.order.OrderManager;
import com.pelmeria.android.model.user.shoppinglist.ShoppingListManager;
import com.pelmeria.android.resources.person.Person;
import com.pelmeria.android.resources.principal.Principal;
import com.pelmeria.android.resources.user.LocalUser;
import com.pelmeria.android.resources.user.UserFields;
import com.pelmeria.android.service.core.CoreService;

public class User implements SyncedUserObserver
{

	private static final boolean LOG_DEBUG = false;
	/**
	 * Static, so the anonymous flag is shared by every User instance rather than held per object.
	 */
	private static boolean _anonymous = false;
	
	/**
	 * Values stored through setAccountType and returned by getAccountType.
	 */
	public final static int USER_ACCOUNT_TYPE_PRIVATE = 0;
	public final static int USER_ACCOUNT_TYPE_COMPANY = 1;

	// **
	// * members
	// **

	protected App _app;
	protected LocalUser _localUser;
	protected SelectedContract _selectedContract;
	protected SyncedUser _syncedUser;
	/**
	 * Holds either an explicitly cached id or the synced default copied in by getWarehouseId;
	 * resetWarehouse and onUserUpdated set it back to null.
	 */
	protected Integer _warehouseId;						// lazy loaded
	protected Basket _basket;
	protected FavoriteList _favorites;
	protected ShoppingListManager _shoppingListManager;
	protected OrderManager _orderManager;
	protected UserWarehouseList _warehouseList;
	protected AddressList _addressList;
	protected Shop _shop;
	protected ContractList _contractList;
	protected PriceVisibility _priceVisibility;


	// **
	// * Constructors
	// **

	public User()
	{
		_app = App.getInstance();
	}




	// **
	// * Observable getter
	// **
	
	protected Observable<UserObserver> _observable = new Observable<UserObserver>(new Observable.Notifier<UserObserver>() {
		
		// The what and message arguments are ignored; each observer simply receives this user.
		@Override
		public void notifyObserver(UserObserver observer, int what, Object message)
		{
			observer.onUserUpdated(User.this);
		}
	});
	
	/**
	 * Delivers role and setting changes to PriceVisibilityListeners; notifyRoleObservers and
	 * setPriceVisibilitySetting both fire it.
	 */
	protected PriceVisibilityObservable _priceVisibilityObservable = new PriceVisibilityObservable(this);
	
	private Observable<UserObserver> getObservable()
	{
		return _observable;
	}
	
	public void addObserver(UserObserver observer)
	{
		getObservable().addObserver(observer);
	}
	
	/**
	 * With notifyNow, only the new observer is called at once, not the others already registered.
	 */
	public void addObserver(UserObserver observer, boolean notifyNow)
	{
		getObservable().addObserver(observer);
		if (notifyNow)
			observer.onUserUpdated(this);
	}
	
	public void removeObserver(UserObserver observer)
	{
		getObservable().removeObserver(observer);
	}
	
	protected void notifyObservers()
	{
		// The 0 code is ignored by the notifier above.
		getObservable().notifyObservers(0);
	}

	protected App getApp()
	{
		return (_app);
	}
	
	
	protected LocalUser getLocalUser()
	{
		// Loaded from storage once; if nothing is stored, a fresh LocalUser is used, so callers
		// never get null.
		if (_localUser == null)
		{
			_localUser = LocalUser.load();
			if (_localUser == null)
			{
				// initial
				_localUser = new LocalUser();
			}
		}
		return (_localUser);
	}


	protected SyncedUser getSyncedUser()
	{
		if (_syncedUser == null)
		{
			// May still return null if nothing can be loaded; every caller below checks for that.
			// A null result is retried on the next call because the field stays null.
			_syncedUser = SyncedUser.loadSynchronously();
			if (_syncedUser != null)
				_syncedUser.addObserver(this, false);
		}
		return (_syncedUser);
	}

	public Basket getBasket()
	{
		if (_basket == null)
		{
			_basket = getApp().getComponentFactory().createBasket();
		}
		return (_basket);
	}

	/**
	 * Calls the getters only for their lazy-creation side effects; the results are discarded.
	 */
	public void preLoadResources()
	{
		getShoppingListManager();
		getUserWarehouseList();
		getCurrency();
		getContractList();
	}

	public int getSelectedShopId()
	{
		return (getLocalUser().getSelectedShopId());
	}

	public void setSelectedShopId(int selectedShopId)
	{
		getLocalUser().setSelectedShopId(selectedShopId);
	}

	public boolean isLoggedIn()
	{
		LocalUser localUser = getLocalUser();
		// All three of principal, password and session id must be present; a principal without a
		// session counts as logged out.
		return ( (localUser.getPrincipal() != null) && (localUser.getPassword() != null) && (localUser.getSessionId() != null));
	}

	public Principal getPrincipal()
	{
		return (getLocalUser().getPrincipal());
	}

	public String getPassword()
	{
		return (getLocalUser().getPassword());
	}

	public String getSessionId()
	{
		return (getLocalUser().getSessionId());
	}

	public void setSessionId(String sessionId)
	{
		// Updates both the stored session and the core service, keeping them in step;
		// clearCredentials relies on this by passing null.
		getLocalUser().setSessionId(sessionId);
		_app.getCoreService().setSessionId(sessionId);
	}

	public String getLanguage()
	{
		return (getLocalUser().getLanguage());
	}

	public int getAccountType()
	{
		return (getLocalUser().getAccountType());
	}

	public ShoppingListManager getShoppingListManager()
	{
		if (_shoppingListManager == null)
		{
			_shoppingListManager = new ShoppingListManager(getApp());

		}
		return (_shoppingListManager);
	}

	public FavoriteList getFavoriteList()
	{
		if (_favorites == null)
		{
			// A single fixed id, so there is one favourites list per installation, loaded if
			// stored and created otherwise.
			final byte[] id = new byte[]
			{ 0 };
			_favorites = FavoriteList.load(id);
			if (_favorites == null)
			{
				_favorites = FavoriteList.create(id);
			}

		}
		return (_favorites);
	}

	public OrderManager getOrderManager()
	{
		if (_orderManager == null)
		{
			_orderManager = new OrderManager(getApp());
		}
		return (_orderManager);
	}

	public AddressList getAddressList()
	{
		if (_addressList == null)
			_addressList = new AddressList();
		return (_addressList);
	}

	public void setPrincipal(Principal principal)
	{
		// A non-null principal ends anonymous mode, while null leaves the flag unchanged.
		if (principal != null)
			_anonymous = false;
		getLocalUser().setPrincipal(principal);
	}

	public void setPassword(String password)
	{
		getLocalUser().setPassword(password);
	}

	public void setLanguage(String language)
	{
		getLocalUser().setLanguage(language);
	}

	public void setAccountType(int accountType)
	{
		getLocalUser().setAccountType(accountType);
	}

	public void setSelectedDeliveryAddressId(byte[] selectedDeliveryAddressId)
	{
		getLocalUser().setSelectedDeliveryAddressId(selectedDeliveryAddressId);
	}

	public void setSelectedDeliveryMethodIndex(int selectedDeliveryMethodIndex)
	{
		getLocalUser().setSelectedDeliveryMethodIndex(selectedDeliveryMethodIndex);
	}

	public void setSelectedPaymentMethodId(byte[] selectedPaymentMethodId)
	{
		getLocalUser().setSelectedPaymentMethodId(selectedPaymentMethodId);
	}

	public byte[] getSelectedPaymentMethodId()
	{
		return (getLocalUser().getSelectedPaymentMethodId());
	}

	public void setShopConfigurationsHash(int shopSpecifierHash)
	{
		getLocalUser().setShopConfigurationsHash(shopSpecifierHash);
	}

	public int getShopConfigurationsHash()
	{
		return (getLocalUser().getShopConfigurationsHash());
	}


	/**
	 * Returns the first currency id listed by the app's shop. Example: ids {7, 3} resolve currency
	 * 7. With no shop or an empty or null id array, it returns null.
	 */
	public synchronized Currency getCurrency()
	{
		Currency currency = null;
		Shop shop = _app.getShop();
		if (shop != null)
		{
			int[] currencyIds = shop.getCurrencyIds();
			if (currencyIds != null && currencyIds.length > 0)
			{
				int currencyId = currencyIds[0];
				CurrencyList currencyList = shop.getCurrencyList();
				currency = currencyList.getCurrency(currencyId);
				
			}
		}
		
		return currency;
	}



	/**
	 * Persists only when the local user was already loaded; nothing loaded means nothing changed.
	 */
	public void save()
	{
		if (_localUser != null)
			_localUser.save();
	}

	public void clearCredentials()
	{
		// Clears the session first so the core service drops it before the stored credentials go.
		// Role and price-visibility listeners then learn of the change.
		setSessionId(null);
		_anonymous = true;
		getLocalUser().clearCredentials();
		notifyRoleObservers();
		
	}
	
	public void clearUserData()
	{
		clearCredentials();
		
		// The cleared local state is saved at once so it survives a restart.
		LocalUser localUser = getLocalUser();
		localUser.clearUserData();
		localUser.save();
		
		CoreService coreService = _app.getCoreService();
		// The per-user lists and the user domain are only wiped when the core service has a user
		// domain.
		if (coreService.hasUserDomain())
		{	
			getAddressList().deleteAll();
			getShoppingListManager().deleteAll();
			getOrderManager().deleteAll();
			getBasket().deleteAll();
			
			// The contract list and selection are only touched if already created, so no load is
			// triggered here.
			if (_contractList != null)
				_contractList.deleteAll();
			if (_selectedContract != null)
				_selectedContract.setSelectedContractId(null);
					
			if (_syncedUser != null)
			{
				// Dropping the reference makes the next getSyncedUser reload from storage.
				_syncedUser.removeObserver(this);
				_syncedUser = null;
			}
					
			int userDomainId = coreService.getUserDomainId();
			coreService.getResourceManager().deleteDomainSynchronously(userDomainId);
		}
	}

	public String getName()
	{
		String name = null;
		SyncedUser user = getSyncedUser();
		if (user != null)
		{
			Person person = user.getPerson();
			if (person != null)
				name = person.getName();
		}
		return (name);
	}

    /*
     * Cached warehouse id; falls back to the synced user's default warehouse.
     */
	public synchronized  Integer getWarehouseId()
	{
		// If nothing is cached, the synced default is read and cached. Example: the cache is null
		// and the default is 12, so 12 is stored and returned. If no synced user exists, null is
		// stored and the lookup repeats next time.
		Integer warehouseId = _warehouseId;
		if (warehouseId == null)
		{
			SyncedUser syncedUser = getSyncedUser();
			if (syncedUser != null)
			{
				warehouseId = syncedUser.getDefaultWarehouseId();
			}
		}
		_warehouseId = warehouseId;
		return (warehouseId);
	}

	/**
	 * Unlike getWarehouseId, this always reads the synced user and never touches the cache.
	 */
	public synchronized Integer getDefaultWarehouseId()
	{
		Integer warehouseId = null;
		SyncedUser syncedUser = getSyncedUser();
		if (syncedUser != null)
		{
			warehouseId = syncedUser.getDefaultWarehouseId();
		}
		
		return (warehouseId);
	}

	/**
	 * Null when there is no shop, no warehouse id, or the shop's list lacks that id.
	 */
	public Warehouse.Observable getWarehouse()
	{
		Warehouse warehouse = null;
		Shop shop = _app.getShop();
		Integer warehouseId = getWarehouseId();
		if ((shop != null) && (warehouseId != null))
		{
			warehouse = shop.getWarehouseList().getWarehouse(warehouseId);
		}
		return (warehouse != null) ? warehouse.getObservable() : null;
	}

	public UserWarehouseList getUserWarehouseList()
	{
		if (_warehouseList == null)
		{
			_warehouseList = new UserWarehouseList();
		}
		return _warehouseList;
	}

	/**
	 * Uses the synced default store, not getPreferredStoreIds. It returns null under the same
	 * conditions as getWarehouse.
	 */
	public Store.Observable getStore()
	{
		Store store = null;
		Shop shop = _app.getShop();
		Integer storeId = getDefaultStoreId();
		if ((shop != null) && (storeId != null))
		{
			store = shop.getStoreList().getStore(storeId);
		}
		return (store != null) ? store.getObservable() : null;
	}

	public IdentByteArray getDefaultDeliveryAddressId()
	{
		IdentByteArray defaultDeliveryAddressId = null;
		SyncedUser user = getSyncedUser();
		if (user != null)
			defaultDeliveryAddressId = user.getDefaultDeliveryAddressId();
		return (defaultDeliveryAddressId);
	}

	public IdentByteArray getDefaultInvoiceAddressId()
	{
		IdentByteArray defaultInvoiceAddressId = null;
		SyncedUser user = getSyncedUser();
		if (user != null)
			defaultInvoiceAddressId = user.getDefaultInvoiceAddressId();
		return (defaultInvoiceAddressId);
	}

	public int[] getPreferredStoreIds()
	{
		int[] preferredStoreIds = null;
		SyncedUser user = getSyncedUser();
		if (user != null)
			preferredStoreIds = user.getPreferredStoreIds();
		return (preferredStoreIds);
	}

	public Integer getDefaultStoreId()
	{
		Integer defaultStoreId = null;
		SyncedUser user = getSyncedUser();
		if (user != null)
			defaultStoreId = user.getDefaultStoreId();
		return (defaultStoreId);
	}

	public Person getPerson()
	{
		Person person = null;
		SyncedUser user = getSyncedUser();
		if (user != null)
			person = user.getPerson();
		return (person);
	}

	public UserFields getFields()
	{
		UserFields fields = null;
		SyncedUser user = getSyncedUser();
		if (user != null)
			fields = user.getFields();
		return (fields);
	}

	public synchronized void resetWarehouse()
	{
		_warehouseId = null;
	}

	public ContractList getContractList()
	{
		if (_contractList == null)
			_contractList = new ContractList();
		return (_contractList);
	}


	/**
	 * Loaded once, or created if nothing is stored, so getSelectedContractId's null check never
	 * fails after this.
	 */
	public SelectedContract getSelectedContract()
	{
		if (_selectedContract == null)
		{
			_selectedContract = SelectedContract.loadSynchronously();
			if (_selectedContract == null)
				_selectedContract = SelectedContract.create();
		}
		return (_selectedContract);
	}

	public IdentByteArray getSelectedContractId()
	{
		IdentByteArray selectedContractId = null;
		SelectedContract selectedContract = getSelectedContract();
		if (selectedContract != null)
			selectedContractId = selectedContract.getSelectedContractId();
		return (selectedContractId);
	}

	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();

		buf.append("User: ");
		return (buf.toString());
	}


	// **
	// * Roles
	// **
	
	public Role getRole()
	{
		return (getLocalUser().getRole());
	}
	
	public void setRole(Role newRole)
	{
		LocalUser lu = getLocalUser();
		lu.setRole(newRole);
		// Fires both role observers and price-visibility listeners, since visibility depends on
		// role permissions.
		notifyRoleObservers();
	}
		
	private void notifyRoleObservers()
	{
		_roleObservable.notifyObservers(0);
		_priceVisibilityObservable.notifyVisibilityChanged();
	}
	
	protected Observable<RoleObserver> _roleObservable = new Observable<RoleObserver>(
			new Observable.Notifier<RoleObserver>()
			{	
				@Override
				public void notifyObserver(RoleObserver observer, int what, Object message)
				{
					// Reads the role at delivery time, so observers see the current value.
					observer.onRoleUpdated(User.this.getRole());
				}
			});
	
	public void addRoleObserver(RoleObserver observer)
	{
		addRoleObserver(observer, false);
	}
	
	public void addRoleObserver(RoleObserver observer, boolean notifyNow)
	{
		_roleObservable.addObserver(observer);
		if (notifyNow)
			observer.onRoleUpdated(getRole());
	}
	
	public void removeRoleObserver(RoleObserver observer)
	{
		_roleObservable.removeObserver(observer);
	}
	
	
	// **
	// * Permission related
	// **
	
	public boolean hasPermission(Permission permission)
	{
		Role role = getRole();
		return role.hasPermission(permission);
	}
	
	public boolean isStockVisible()
	{
		return hasPermission(Permission.READ_STOCK);
	}
	
	public boolean isGrossPriceVisible()
	{
		// Both the role permission and the user's own setting must allow it. The setting alone
		// cannot reveal a price the role forbids.
		return hasPermission(Permission.READ_GROSS_PRICE) && getPriceVisibilitySetting().isGrossPriceVisible();
	}
		
	public boolean isNetPriceVisible()
	{
		return hasPermission(Permission.READ_NET_PRICE) && getPriceVisibilitySetting().isNetPriceVisible();
	}
	
	public boolean isPriceVisible()
	{
		// True if either gross or net price may be shown.
		return isGrossPriceVisible() || isNetPriceVisible();
	}
	
	public PriceVisibility getPriceVisibilitySetting()
	{
		if (_priceVisibility == null)
			 _priceVisibility = PriceVisibility.loadPriceVisibilitySetting();
		return _priceVisibility;
	}
		
	public void setPriceVisibilitySetting(PriceVisibility newSetting)
	{
		PriceVisibility oldSetting = getPriceVisibilitySetting();
		// newSetting must not be null because equals is called on it. An equal setting causes no
		// save and no notification.
		if (!newSetting.equals(oldSetting))
		{
			_priceVisibility = newSetting;
			PriceVisibility.savePriceVisibilitySetting(newSetting);
			_priceVisibilityObservable.notifyVisibilityChanged();
		}
	}

	
	
	// **
	// * User State
	// **
	
	public boolean isAnonymous() {
		return _anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		_anonymous = anonymous;
	}

	

	public void addPriceVisibilityListener(
			PriceVisibilityListener priceVisibilityListener)
	{
		_priceVisibilityObservable.addObserver(priceVisibilityListener);
	}
	
	
	public void addPriceVisibilityListener(
			PriceVisibilityListener priceVisibilityListener, boolean notifyNow)
	{
		_priceVisibilityObservable.addObserver(priceVisibilityListener);
		if(notifyNow)
			_priceVisibilityObservable.notifyObserver(priceVisibilityListener, 0);
		
	}
	
	
	public void removePriceVisibilityListener(
			PriceVisibilityListener priceVisibilityListener)
	{
		_priceVisibilityObservable.removeObserver(priceVisibilityListener);
	}

	@Override
	public void onUserUpdated(SyncedUser syncedUser)
	{
		// Clears the cached warehouse before notifying, so observers calling getWarehouseId get
		// the updated synced default.
		resetWarehouse();
		notifyObservers();
	}

}
