/*
 * Supplies the app's shared services, loaders, strategies, list item builders, dialogs and the
 * classes of its view controllers and activities, so that a subclass can replace any one of them
 * by overriding a single method. createInstance reads a class name from a string resource, builds
 * that class reflectively through its no-argument constructor and only then stores the App in
 * _app, which many create methods hand to what they build. Every create method that does not
 * return null builds a new object on each call and keeps no state besides _app. The base class
 * returns null from createWarehouseStockAdapter, createCheckoutManager,
 * getQuickAddViewControllerClass and getWorldViewControllerClass.
 */
package com.pelmeria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.WebserviceErrorHandler;
import com.pelmeria.android.common.dialog.ModalEventHandler;
import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.validation.AsyncValidator;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.MainActivity;
import com.pelmeria.android.component.PhoneRootViewController;
import com.pelmeria.android.component.account.AccountViewController;
import com.pelmeria.android.component.account.address.AddressDetailFieldFactory;
import com.pelmeria.android.component.account.address.AddressDetailViewController;
import com.pelmeria.android.component.account.address.AddressFormatter;
import com.pelmeria.android.component.account.address.AddressListItem;
import com.pelmeria.android.component.account.address.AddressSorter;
import com.pelmeria.android.component.account.address.ContactAddressParser;
import com.pelmeria.android.component.account.address.ContactPersonParser;
import com.pelmeria.android.component.account.address.DefaultAddressFormatter;
import com.pelmeria.android.component.account.address.DefaultContactAddressParser;
import com.pelmeria.android.component.account.address.DefaultContactPersonParser;
import com.pelmeria.android.component.account.address.DeliveryAddressViewController;
import com.pelmeria.android.component.account.address.validation.DummyAddressValidator;
import com.pelmeria.android.component.account.lists.ListDetailViewController;
import com.pelmeria.android.component.account.shoppinglist.ShoppingListViewController;
import com.pelmeria.android.component.articleconfigurator.ArticleConfigurationController;
import com.pelmeria.android.component.articleconfigurator.ConfigArticleController;
import com.pelmeria.android.component.basket.BasketViewController;
import com.pelmeria.android.component.catalog.DepartmentViewController;
import com.pelmeria.android.component.catalog.articledetail.ArticleAvailabilityStrategy;
import com.pelmeria.android.component.catalog.articledetail.ArticleDetailViewController;
import com.pelmeria.android.component.catalog.articledetail.availability.AvailabilityViewController;
import com.pelmeria.android.component.catalog.tableviewcells.ArticleLongClickListener;
import com.pelmeria.android.component.catalog.tableviewcells.CatalogCellFactory;
import com.pelmeria.android.component.checkout.CheckoutActivity;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.address.CheckoutAddressListItem;
import com.pelmeria.android.component.common.ImageSizeManager;
import com.pelmeria.android.component.common.positionedit.AvailabilityHeaderController;
import com.pelmeria.android.component.common.positionedit.DefaultPositionEditController;
import com.pelmeria.android.component.common.positionedit.PositionDialogArgs;
import com.pelmeria.android.component.common.positionedit.PositionDialogFactory;
import com.pelmeria.android.component.common.positionedit.PositionEditController;
import com.pelmeria.android.component.common.positionedit.quantityedit.QuantityEditConfig;
import com.pelmeria.android.component.common.positionlists.PositionLongClickListener;
import com.pelmeria.android.component.common.socialmedia.MessageComposer;
import com.pelmeria.android.component.common.stock.DefaultStockVisualizationStrategy;
import com.pelmeria.android.component.common.stock.StockVisualizationStrategy;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.component.favorites.FavoriteListViewController;
import com.pelmeria.android.component.info.AppInfoViewController;
import com.pelmeria.android.component.news.NewsEventFactory;
import com.pelmeria.android.component.openurl.DefaultOpenUrlHandler;
import com.pelmeria.android.component.openurl.OpenUrlHandler;
import com.pelmeria.android.component.order.OrderListItemFactory;
import com.pelmeria.android.component.order.OrdersViewController;
import com.pelmeria.android.component.order.orderdetail.OrderDetailListItemFactory;
import com.pelmeria.android.component.scanner.BarcodeHandlerChain;
import com.pelmeria.android.component.scanner.BarcodeSearchHandler;
import com.pelmeria.android.component.scanner.BarcodeTransformerChain;
import com.pelmeria.android.component.scanner.BarcodeURLHandler;
import com.pelmeria.android.component.scanner.CodabarStripStartStopCharsTransformer;
import com.pelmeria.android.component.search.CatalogSearchResult;
import com.pelmeria.android.component.search.ScanHelper;
import com.pelmeria.android.component.search.SearchEngine;
import com.pelmeria.android.component.search.SearchViewController;
import com.pelmeria.android.component.search.attribute.model.AttributeSearch;
import com.pelmeria.android.component.storelocator.StoreLocatorHelper;
import com.pelmeria.android.component.supplier.SupplierViewController;
import com.pelmeria.android.event.handler.DefaultEventHandler;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.DefaultMigrator;
import com.pelmeria.android.model.IdGenerator;
import com.pelmeria.android.model.Migrator;
import com.pelmeria.android.model.authorization.RoleFactory;
import com.pelmeria.android.model.shop.price.DefaultPriceEngine;
import com.pelmeria.android.model.shop.price.DefaultPriceLoader;
import com.pelmeria.android.model.shop.price.PriceEngine;
import com.pelmeria.android.model.shop.price.PriceLoader;
import com.pelmeria.android.model.shop.quantity.Quantity;
import com.pelmeria.android.model.shop.stock.DefaultStockLoader;
import com.pelmeria.android.model.shop.stock.PermissionAwareStockLoader;
import com.pelmeria.android.model.shop.stock.StockLoader;
import com.pelmeria.android.model.shop.stock.StockLoaderType;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.addpositionstrategy.AddPositionStrategy;
import com.pelmeria.android.model.user.lists.addpositionstrategy.UpdateExistingPositionStrategy;
import com.pelmeria.android.model.user.order.Order;
import com.pelmeria.android.model.user.order.OrderManager;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.android.model.user.position.StandardArticlePositionPriceLoader;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.android.model.user.shoppinglist.ShoppingListManager;
import com.pelmeria.android.resources.position.DefaultPositionFactory;
import com.pelmeria.android.service.analytics.Tracker;
import com.pelmeria.android.service.analytics.engine.SyncTrackerEngine;
import com.pelmeria.android.service.analytics.engine.TrackerEngine;
import com.pelmeria.android.service.core.CoreServiceConfig;
import com.pelmeria.android.service.localization.DeviceUILanguageStrategy;
import com.pelmeria.android.service.localization.UILanguageStrategy;
import com.pelmeria.android.service.login.DefaultLoginLogoStrategy;
import com.pelmeria.android.service.login.LoginDialog;
import com.pelmeria.android.service.login.LoginLogoStrategy;
import com.pelmeria.android.service.login.LoginManager;
import com.pelmeria.android.service.login.LoginManagerImpl;
import com.pelmeria.android.service.shopselection.ShopSelectionManager;
import com.pelmeria.android.service.shopselection.ShopSelectionManagerImpl;
import com.pelmeria.android.service.sync.DefaultSyncLogoStrategy;
import com.pelmeria.android.service.sync.SyncLogoStrategy;

import java.util.Comparator;

/**
 * <p/>
 * ComponentFactory class used to create the common instances of some classes in case the project flavors
 * wanted to use a custom one.
 * <p/>
 *
 * @see App
 */
public class ComponentFactory {

	/**
	 * Set only by createInstance, after the constructor has run, so a subclass constructor still
	 * sees it as null. A factory made with plain new keeps it null, and methods such as
	 * createBasket or createPriceEngine would then pass null on.
	 */
	protected App _app;

	/**
	 * The string resource classComponentFactory must give the fully qualified name of
	 * ComponentFactory or a subclass with an accessible no-argument constructor. For example, if
	 * it names the base class itself, the defaults below are used unchanged; if it names an
	 * unrelated class, the cast fails with a ClassCastException, which is wrapped below.
	 */
	public static ComponentFactory createInstance(App app) {
		Context appContext = app.getApplicationContext();
		String clazz = appContext.getString(com.pelmeria.ifxshop.R.string.classComponentFactory);
		try {
			// Class.forName also runs the named class's static initializer; an error thrown there
			// is an Error, not an Exception, so it passes through the catch block unwrapped.
			Class<?> factoryClass = Class.forName(clazz);
			ComponentFactory instance = (ComponentFactory) factoryClass.newInstance();
			instance._app = app;
			return instance;
		} catch (Exception e) {
			// Every Exception (class not found, no access, a failing constructor, the wrong type)
			// is rethrown as a RuntimeException that keeps the original message and cause, so
			// callers have no checked exception to handle.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public CoreServiceConfig createCoreServiceConfig() {
		return new CoreServiceConfig();
	}

	public ImageSizeManager createImageSizeManager() {
		return new ImageSizeManager();
	}

	public IdGenerator createIdGenerator() {
		return new IdGenerator();
	}

	public ScanHelper createScanHelper() {
		return new ScanHelper();
	}

	public StoreLocatorHelper createStoreLocatorHelper() {
		return new StoreLocatorHelper();
	}

	/**
	 * Returns a class token rather than an instance; the bounded wildcard lets a subclass return a
	 * User subtype.
	 */
	public Class<? extends User> getUserClass() {
		return User.class;
	}

	/**
	 * EventHandler.
	 */
	public EventHandler createEventHandler(ActivityBase activity, NavigationController navigationController, EventHandler parentEventHandler) {
		// parentEventHandler is forwarded as given, null included, so the caller decides where the
		// new handler sits in the chain of handlers.
		return new DefaultEventHandler(activity, navigationController, parentEventHandler);
	}

	public EventHandler createModalEventHandler(ActivityBase activity, NavigationController navigationController, EventHandler parentEventHandler) {
		// Takes the same three arguments as createEventHandler and differs only in the handler
		// class it builds, so callers choose modal handling by which of the two methods they call.
		return new ModalEventHandler(activity, navigationController, parentEventHandler);
	}

	/**
	 * CellFactory.
	 */
	public CellFactory createCatalogCellFactory(Context context, EventHandler eventHandler) {
		// The declared return type is the general CellFactory, so an override may return any cell
		// factory for the catalog while callers stay unchanged.
		return new CatalogCellFactory(context, eventHandler);
	}

	/**
	 * ArticleAvailabilityStrategy.
	 */
	public ArticleAvailabilityStrategy createArticleAvailabilityStrategy(Context context) {
		return new ArticleAvailabilityStrategy(context);
	}

	/**
	 * MessageComposer
	 */
	public MessageComposer createMessageComposer(Context context) {
		// Unlike most create methods, this one passes both the App held in _app and the caller's
		// context.
		return new MessageComposer(_app, context);
	}

	/**
	 * Migration
	 */
	public Migrator createMigrator() {
		return new DefaultMigrator(_app);
	}

	public Comparator<ShoppingList> createShoppingListComparator() {
		return new ShoppingList.NameComparator();
	}

	public Comparator<Order> createOrderComparator() {
		return new Order.DateAndNameComparator();
	}

	public AddPositionStrategy createAddQuantityStrategy() {
		return new UpdateExistingPositionStrategy(_app);
	}

	public Tracker createTracker(Context appContext, TrackerEngine trackerEngine) {
		// The engine comes in as a parameter instead of being made by createTrackerEngine here, so
		// the caller decides which engine instance the tracker uses.
		return new Tracker(_app, appContext, trackerEngine);
	}

	public TrackerEngine createTrackerEngine() {
		// The isAnalyticsEnabled flag is read once, at the moment the engine is built, and handed
		// to its constructor.
		return new SyncTrackerEngine(_app, _app.getConfigBool(com.pelmeria.ifxshop.R.bool.isAnalyticsEnabled));
	}

	public ShoppingListManager createShoppingListManager() {
		return new ShoppingListManager(_app);
	}

	public OrderManager createOrderManager() {
		return new OrderManager(_app);
	}

	public RoleFactory createRoleFactory() {
		return new RoleFactory();
	}

	public NewsEventFactory createNewsEventFactory(Context context) {
		return new NewsEventFactory(context);
	}

	public Basket createBasket() {
		// Each call creates a separate Basket bound to _app.
		return new Basket(_app);
	}

	public PriceLoader createPriceLoader(int shopId) {
		// The shop id goes through unchanged; its range is not checked here.
		return new DefaultPriceLoader(shopId);
	}

	/**
	 * The type argument is ignored here, so every type gets the same kind of loader. Subclasses can
	 * use it to pick a different loader.
	 */
	public StockLoader createStockLoader(int stockId, StockLoaderType type) {
		// The plain loader is wrapped, so callers receive the PermissionAwareStockLoader with the
		// DefaultStockLoader for stockId held inside it.
		StockLoader sl = new DefaultStockLoader(stockId);
		return new PermissionAwareStockLoader(sl);
	}

	public PriceEngine createPriceEngine() {
		return new DefaultPriceEngine(_app);
	}

	public AddressSorter createAddressSorter() {
		return new AddressSorter();
	}

	public StockVisualizationStrategy createStockVisualizationStrategy() {
		return new DefaultStockVisualizationStrategy();
	}

	public ListItemAdapter createWarehouseStockAdapter(Context context, int shopId) {
		// The base class has no warehouse stock adapter, so callers get null unless a subclass
		// overrides this.
		return null;
	}

	public BarcodeTransformerChain createBarcodeSearchTransformerChain() {
		// A new chain is built on each call and holds just the
		// CodabarStripStartStopCharsTransformer; an override can add further transformers before
		// returning.
		BarcodeTransformerChain chain = new BarcodeTransformerChain();
		chain.addBarcodeTransformer(new CodabarStripStartStopCharsTransformer());

		return chain;
	}

	public BarcodeHandlerChain createBarcodeHandlerChain(SearchEngine<CatalogSearchResult> searchEngine, EventHandler eventHandler, Context context) {
		// Both handlers share the same searchEngine instance. The search handler is registered
		// before the URL handler, and only the URL handler also gets the context.
		BarcodeHandlerChain chain = new BarcodeHandlerChain();
		chain.addBarcodeHandler(new BarcodeSearchHandler(searchEngine));
		chain.addBarcodeHandler(new BarcodeURLHandler(searchEngine, context));

		return chain;
	}

	public WebserviceErrorHandler createWebserviceErrorHandler() {
		return new WebserviceErrorHandler();
	}

	public OpenUrlHandler createOpenUrlHandler(Context context, EventHandler eventHandler) {
		return new DefaultOpenUrlHandler(_app, context, eventHandler);
	}

	public AddressFormatter createAddressFormatter() {
		return new DefaultAddressFormatter();
	}

	public OrderListItemFactory createOrderListItemFactory(Context context, NavigationController navigationController) {
		return new OrderListItemFactory(context, navigationController);
	}

	public OrderDetailListItemFactory createOrderDetailListItemFactory(Context context, CellFactory cellFactory, NavigationController navigationController) {
		return new OrderDetailListItemFactory(context, cellFactory, navigationController);
	}

	public UILanguageStrategy createUILanguageStrategy() {
		return new DeviceUILanguageStrategy();
	}

	public PositionDialogFactory createPositionDialogFactory() {
		return new PositionDialogFactory();
	}

	public DefaultPositionFactory createPositionFactory() {
		return new DefaultPositionFactory();
	}

	public AdapterView.OnItemLongClickListener createPositionLongClickListener(App app, Context context) {
		return new PositionLongClickListener(app, context);
	}

	public AdapterView.OnItemLongClickListener createArticleLongClickListener(Context context) {
		return new ArticleLongClickListener(context);
	}

	public AvailabilityHeaderController createAvailabilityHeaderController(Context context) {
		return new AvailabilityHeaderController(context);
	}

	public ShopSelectionManager createShopSelectionManager() {
		return new ShopSelectionManagerImpl();
	}

	public LoginManager createLoginManager() {
		return new LoginManagerImpl();
	}

	public ContactAddressParser createContactAddressParser() {
		return new DefaultContactAddressParser();
	}

	public ContactPersonParser createContactPersonParser() {
		return new DefaultContactPersonParser();
	}

	public AddressDetailFieldFactory createAddressDetailFieldFactory(Context context) {
		return new AddressDetailFieldFactory(context);
	}

	public Dialog createLoginDialog(Context context, LoginDialog.Callback callback) {
		return new LoginDialog(context, callback);
	}

	public AttributeSearch createAttributeSearch() {
		// The search is built through its Builder; both ignored ids are constants defined on
		// AttributeSearch itself.
		AttributeSearch.Builder builder = new AttributeSearch.Builder();
		// Attribute ids that are left out of the attribute search
		builder.setIgnoredAttributeIds(new int[]{AttributeSearch.LOCKED_ATTRIBUTE, AttributeSearch.SORT_RANK_ATTRIBUTE});
		return builder.build();
	}

	/**
	 * Unlike createPriceLoader, which works from a shop id, this loader is tied to the single
	 * position passed in.
	 */
	public PriceLoader createStandardArticlePositionPriceLoader(StandardArticlePosition position) {
		return new StandardArticlePositionPriceLoader(position);
	}

	/**
	 * StartActivity builds its launch Intent from this class, so overriding it changes which
	 * activity opens after shop setup.
	 */
	public Class<?> getMainActivityClass() {
		return MainActivity.class;
	}

	public ViewController createRootViewController() {
		// Returns a new instance, whereas the view controller methods below return class tokens.
		return new PhoneRootViewController();
	}

	public Class<? extends ViewController> getCatalogViewControllerClass() {
		return DepartmentViewController.class;
	}

	public Class<? extends ViewController> getArticleDetailViewControllerClass() {
		return ArticleDetailViewController.class;
	}

	public Class<? extends ViewController> getBasketViewControllerClass() {
		return BasketViewController.class;
	}

	public Class<? extends ViewController> getAccountViewControllerClass() {
		return AccountViewController.class;
	}

	public Class<? extends ViewController> getInfoViewControllerClass() {
		return AppInfoViewController.class;
	}

	public Class<? extends ViewController> getSearchViewControllerClass() {
		return SearchViewController.class;
	}

	public Class<? extends ViewController> getTextSearchViewControllerClass() {
		// Text search reuses SearchViewController, the same class that
		// getSearchViewControllerClass returns.
		return SearchViewController.class;
	}

	public Class<? extends ViewController> getQuickAddViewControllerClass() {
		// The base class has no quick add controller and returns null.
		return null;
	}

	public Class<? extends ViewController> getListViewControllerClass() {
		return ShoppingListViewController.class;
	}

	public Class<? extends ViewController> getListDetailViewControllerClass() {
		return ListDetailViewController.class;
	}

	public Class<? extends ViewController> getOrderDetailViewControllerClass() {
		// Order details reuse ListDetailViewController, the same class that
		// getListDetailViewControllerClass returns.
		return ListDetailViewController.class;
	}

	public Class<? extends ViewController> getSupplierViewControllerClass() {
		return SupplierViewController.class;
	}

	public Class<? extends ViewController> getFavoriteViewControllerClass() {
		return FavoriteListViewController.class;
	}

	public Class<? extends ViewController> getOrderViewControllerClass() {
		return OrdersViewController.class;
	}

	public Class<? extends ViewController> getDeliveryAddressViewControllerClass() {
		return DeliveryAddressViewController.class;
	}

	public Class<? extends ViewController> getAvailabilityViewControllerClass() {
		return AvailabilityViewController.class;
	}

	public Class<? extends ViewController> getWorldViewControllerClass() {
		// Returns null, because the base class has no world view controller.
		return null;
	}

	public ConfigArticleController createConfigArticleViewController(ActivityBase activity, Context context, EventHandler eventHandler) {
		return new ArticleConfigurationController(activity, eventHandler);
	}

	public LoginLogoStrategy createLoginLogoStrategy() {
		return new DefaultLoginLogoStrategy();
	}

	public SyncLogoStrategy createSyncLogoStrategy() {
		return new DefaultSyncLogoStrategy();
	}

	public AddressListItem createAddressListItem(Context context) {
		return new AddressListItem(context);
	}

	public Class<? extends ViewController> getAddressDetailViewControllerClass() {
		return AddressDetailViewController.class;
	}

	public AsyncValidator<Address> createAddressValidator(ActivityBase activity) {
		return new DummyAddressValidator();
	}

	public PositionEditController createPositionEditController(Context context, Position position, Quantity orgQuantity, QuantityEditConfig quantityEditConfig, PositionDialogArgs positionDialogArgs,
			EventHandler eventHandler) {
		// All six arguments go to DefaultPositionEditController in the same order, with
		// orgQuantity forwarded as given.
		return new DefaultPositionEditController(context, position, orgQuantity, quantityEditConfig, positionDialogArgs, eventHandler);
	}

	public Class<? extends Activity> getCheckoutActivityClass() {
		// A class token, as with getMainActivityClass, so a subclass can have its own checkout
		// activity launched.
		return CheckoutActivity.class;
	}

	public CheckoutManager createCheckoutManager(CheckoutActivity context) {
		// Returns null, because the base class builds no checkout manager.
		return null;
	}

	public CheckoutAddressListItem createCheckoutAddressListItem(Context context) {
		return new CheckoutAddressListItem(context);
	}
}
