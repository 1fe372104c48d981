/*
 * Supplies the Sonepar variants of the app's pluggable parts: configuration, event handling,
 * formatters, loaders, strategies and the ViewController classes that screens are built from.
 * Callers ask the factory for an object or a class instead of naming concrete types, so a subclass
 * (such as the tablet factory) can swap any single part by overriding one method. Each create
 * method returns a new instance on every call, and the get…Class methods return class objects to
 * be instantiated elsewhere. The stock loader method is the only one here that chooses between
 * implementations at run time.
 */
package com.pelmeria.sonepar;

import android.content.Context;

import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.WebserviceErrorHandler;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.account.address.AddressDetailFieldFactory;
import com.pelmeria.android.component.account.address.AddressDetailViewController;
import com.pelmeria.android.component.account.address.AddressFormatter;
import com.pelmeria.android.component.account.address.ContactPersonParser;
import com.pelmeria.android.component.checkout.CheckoutActivity;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.common.positionedit.PositionDialogFactory;
import com.pelmeria.android.component.common.socialmedia.MessageComposer;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.component.news.NewsEventFactory;
import com.pelmeria.android.component.order.OrderListItemFactory;
import com.pelmeria.android.component.order.orderdetail.OrderDetailListItemFactory;
import com.pelmeria.android.component.search.SearchChoiceViewController;
import com.pelmeria.android.component.search.attribute.AttributeSearchViewController;
import com.pelmeria.android.event.handler.DefaultEventHandler;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.IdGenerator;
import com.pelmeria.android.model.authorization.RoleFactory;
import com.pelmeria.android.model.shop.price.PriceLoader;
import com.pelmeria.android.model.shop.stock.DefaultStockLoader;
import com.pelmeria.android.model.shop.stock.PermissionAwareStockLoader;
import com.pelmeria.android.model.shop.stock.RefreshingStockLoader;
import com.pelmeria.android.model.shop.stock.StockLoader;
import com.pelmeria.android.model.shop.stock.StockLoaderType;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.model.user.lists.addpositionstrategy.AddPositionStrategy;
import com.pelmeria.android.model.user.lists.addpositionstrategy.DefaultAddPositionStrategy;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.android.service.core.CoreServiceConfig;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogAvailabilityStrategy;
import com.pelmeria.sonepar.component.SoneparMainActivity;
import com.pelmeria.sonepar.component.SoneparPhoneRootViewController;
import com.pelmeria.sonepar.component.account.SoneparAccountViewController;
import com.pelmeria.sonepar.component.account.address.SoneparAddressDetailFieldFactory;
import com.pelmeria.sonepar.component.account.address.SoneparAddressFormatter;
import com.pelmeria.sonepar.component.account.address.SoneparContactPersonParser;
import com.pelmeria.sonepar.component.account.address.SoneparDeliveryAddressViewController;
import com.pelmeria.sonepar.component.account.contract.ContractFormatter;
import com.pelmeria.sonepar.component.account.contract.ContractListItem;
import com.pelmeria.sonepar.component.account.contract.ContractSorter;
import com.pelmeria.sonepar.component.account.contract.SoneparContractFormatter;
import com.pelmeria.sonepar.component.account.contract.SoneparEditContractViewController;
import com.pelmeria.sonepar.component.account.orderdetail.SoneparOrderDetailListItemFactory;
import com.pelmeria.sonepar.component.account.orderdetail.SoneparOrderDetailViewController;
import com.pelmeria.sonepar.component.basket.SoneparBasketViewController;
import com.pelmeria.sonepar.component.catalog.DefaultPaperCatalogAvailabilityStrategy;
import com.pelmeria.sonepar.component.catalog.SoneparDepartmentViewController;
import com.pelmeria.sonepar.component.catalog.articledetail.SoneparArticleDetailViewController;
import com.pelmeria.sonepar.component.catalog.tableviewcells.SoneparCatalogCellFactory;
import com.pelmeria.sonepar.component.checkout.SoneparCheckoutManager;
import com.pelmeria.sonepar.component.checkout.SoneparCheckoutWebserviceErrorHandler;
import com.pelmeria.sonepar.component.common.positionedit.SoneparPositionDialogFactory;
import com.pelmeria.sonepar.component.common.socialmedia.SoneparMessageComposer;
import com.pelmeria.sonepar.component.contract.ContractGrouper;
import com.pelmeria.sonepar.component.contract.SelectableContractListItem;
import com.pelmeria.sonepar.component.news.SoneparNewsEventFactory;
import com.pelmeria.sonepar.component.search.QuickAddViewController;
import com.pelmeria.sonepar.component.world.SoneparWorldViewController;
import com.pelmeria.sonepar.event.handler.SoneparRootEventHandler;
import com.pelmeria.sonepar.model.SoneparIdGenerator;
import com.pelmeria.sonepar.model.authorization.SoneparRoleFactory;
import com.pelmeria.sonepar.model.shop.price.SoneparPriceLoader;
import com.pelmeria.sonepar.model.user.lists.SoneparShoppingListComparator;
import com.pelmeria.sonepar.service.core.SoneparCoreServiceConfig;

import java.util.Comparator;

public class SoneparComponentFactory extends ComponentFactory {

	@Override
	public CoreServiceConfig createCoreServiceConfig() {
		return new SoneparCoreServiceConfig();
	}

	@Override
	public EventHandler createEventHandler(ActivityBase owner, NavigationController navigationController, EventHandler parentEventHandler) {
		// The handlers form a chain: DefaultEventHandler takes the caller's parent handler, and
		// SoneparRootEventHandler takes that default handler as its own parent. The outermost
		// Sonepar handler is what callers receive and install on their controller.
		EventHandler baseEventHandler = new DefaultEventHandler(owner, navigationController, parentEventHandler);
		EventHandler sonepareEventHandler = new SoneparRootEventHandler(owner, navigationController, baseEventHandler);
		return sonepareEventHandler;
	}

	@Override
	public IdGenerator createIdGenerator() {
		return new SoneparIdGenerator();
	}

	@Override
	public MessageComposer createMessageComposer(Context context) {
		// _app is inherited from ComponentFactory and is not set in this class.
		return new SoneparMessageComposer(_app, context);
	}

	@Override
	public Comparator<ShoppingList> createShoppingListComparator() {
		return new SoneparShoppingListComparator();
	}

	@Override
	public Class<? extends ViewController> getAddressDetailViewControllerClass() {
		// Uses the shared AddressDetailViewController, while the delivery address screen below
		// uses a Sonepar subclass.
		return AddressDetailViewController.class;
	}

	@Override
	public CheckoutManager createCheckoutManager(CheckoutActivity checkoutActivity) {
		return new SoneparCheckoutManager(checkoutActivity);
	}

	@Override
	public Class<? extends ViewController> getSearchViewControllerClass() {
		return SearchChoiceViewController.class;
	}

	@Override
	public Class<? extends ViewController> getAccountViewControllerClass() {
		return SoneparAccountViewController.class;
	}

	@Override
	public Class<? extends ViewController> getArticleDetailViewControllerClass() {
		return SoneparArticleDetailViewController.class;
	}

	@Override
	public CellFactory createCatalogCellFactory(Context context, EventHandler eventHandler) {
		return new SoneparCatalogCellFactory(context, eventHandler);
	}

	@Override
	public Class<? extends ViewController> getBasketViewControllerClass() {
		return SoneparBasketViewController.class;
	}

	@Override
	public Class<? extends ViewController> getCatalogViewControllerClass() {
		return SoneparDepartmentViewController.class;
	}

	@Override
	public Class<?> getMainActivityClass() {
		return SoneparMainActivity.class;
	}

	@Override
	public RoleFactory createRoleFactory() {
		return new SoneparRoleFactory();
	}

	@Override
	public NewsEventFactory createNewsEventFactory(Context context) {
		return new SoneparNewsEventFactory(context);
	}

	@Override
	public AddPositionStrategy createAddQuantityStrategy() {
		// Returns the shared default strategy bound to the application object, not a Sonepar
		// subclass.
		return new DefaultAddPositionStrategy(_app);
	}

	@Override
	public PositionDialogFactory createPositionDialogFactory() {
		return new SoneparPositionDialogFactory();
	}

	@Override
	public PriceLoader createPriceLoader(int id) {
		// A new loader is created for each id passed in.
		return new SoneparPriceLoader(id);
	}

	@Override
	public Class<? extends ViewController> getDeliveryAddressViewControllerClass() {
		return SoneparDeliveryAddressViewController.class;
	}

	@Override
	public Class<? extends ViewController> getTextSearchViewControllerClass() {
		return AttributeSearchViewController.class;
	}

	@Override
	public Class<? extends ViewController> getQuickAddViewControllerClass() {
		return QuickAddViewController.class;
	}

	public Class<? extends ViewController> getEditContractViewControllerClass() {
		return SoneparEditContractViewController.class;
	}

	@Override
	public AddressFormatter createAddressFormatter() {
		return new SoneparAddressFormatter();
	}

	@Override
	public Class<? extends ViewController> getWorldViewControllerClass() {
		return SoneparWorldViewController.class;
	}

	@Override
	public AddressDetailFieldFactory createAddressDetailFieldFactory(Context context) {
		return new SoneparAddressDetailFieldFactory(context);
	}

	@Override
	public WebserviceErrorHandler createWebserviceErrorHandler() {
		return new SoneparCheckoutWebserviceErrorHandler();
	}

	/**
	 * Each call builds a fresh list item for the given context. The selectable variant below is a
	 * separate class.
	 */
	public ContractListItem createContractListItem(Context context) {
		return new ContractListItem(context);
	}

	public SelectableContractListItem createSelectableContractListItem(Context context) {
		return new SelectableContractListItem(context);
	}

	public ContractFormatter createContractFormatter() {
		return new SoneparContractFormatter();
	}

	/**
	 * ContractSorter is handed out as a plain Comparator<Contract>, so callers can sort with it
	 * directly.
	 */
	public Comparator<Contract> createContractSorter() {
		return new ContractSorter();
	}

	public ContractGrouper createContractGrouper() {
		return new ContractGrouper();
	}

	@Override
	public Class<? extends ViewController> getOrderDetailViewControllerClass() {
		return SoneparOrderDetailViewController.class;
	}

	@Override
	public OrderListItemFactory createOrderListItemFactory(Context context, NavigationController navigationController) {
		// The same SoneparOrderDetailListItemFactory class serves both order lists and order
		// details. The list variant passes null for the cell factory, while the detail variant
		// below passes the caller's cell factory through.
		return new SoneparOrderDetailListItemFactory(context, null, navigationController);
	}

	@Override
	public OrderDetailListItemFactory createOrderDetailListItemFactory(Context context, CellFactory cellFactory, NavigationController navigationController) {
		return new SoneparOrderDetailListItemFactory(context, cellFactory, navigationController);
	}

	public PaperCatalogAvailabilityStrategy createPaperCatalogAvailabilityStrategy(Context context) {
		return new DefaultPaperCatalogAvailabilityStrategy(context);
	}

	@Override
	public ContactPersonParser createContactPersonParser() {
		return new SoneparContactPersonParser();
	}

	@Override
	public ViewController createRootViewController() {
		// The phone root controller. The tablet factory overrides this to return a tablet root.
		return new SoneparPhoneRootViewController();
	}

	@Override
	public StockLoader createStockLoader(int stockId, StockLoaderType type) {
		// Picks the inner loader by use: ARTICLE_DETAIL and AVAILABILITY get a
		// RefreshingStockLoader, and every other type gets a DefaultStockLoader. For example, (42,
		// AVAILABILITY) gives RefreshingStockLoader(42), while (42, any other type) gives
		// DefaultStockLoader(42). A null type throws NullPointerException at the switch.
		StockLoader loader;
		switch (type) {
		case ARTICLE_DETAIL:
		case AVAILABILITY:
			loader = new RefreshingStockLoader(stockId);
			break;
		default:
			loader = new DefaultStockLoader(stockId);
			break;
		}

		// Every loader, whichever branch made it, is wrapped in PermissionAwareStockLoader, so
		// callers always receive the wrapper rather than the inner loader.
		loader = new PermissionAwareStockLoader(loader);
		return loader;
	}

}
