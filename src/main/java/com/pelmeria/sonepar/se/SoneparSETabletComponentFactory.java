/*
 * Provides the SE variant's tablet implementations by overriding factory methods of
 * SoneparTabletComponentFactory. It returns the same types and classes as
 * SoneparSEComponentFactory for every matching method, and adds one override for the list view
 * controller class. Each create method constructs a new object per call from the arguments it is
 * given, and this class holds no fields, so it imposes no call order. Keep the two factories in
 * step when changing a shared method.
 */
package com.pelmeria.sonepar.se;

import android.content.Context;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.validation.AsyncValidator;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.account.address.AddressDetailFieldFactory;
import com.pelmeria.android.component.account.address.AddressFormatter;
import com.pelmeria.android.component.account.address.ContactAddressParser;
import com.pelmeria.android.component.account.address.StreetNumberContactAddressParser;
import com.pelmeria.android.component.account.address.validation.RemoteAddressValidator;
import com.pelmeria.android.component.account.shoppinglist.ShoppingListViewController;
import com.pelmeria.android.component.checkout.CheckoutActivity;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.common.positionedit.AvailabilityHeaderController;
import com.pelmeria.android.component.common.stock.StockVisualizationStrategy;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.component.order.orderdetail.OrderDetailListItemFactory;
import com.pelmeria.android.component.search.ScanHelper;
import com.pelmeria.android.component.storelocator.StoreLocatorHelper;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.service.core.CoreServiceConfig;
import com.pelmeria.android.storelocator.ClusterMapHelper;
import com.pelmeria.scanner.zxing.ZXingScanHelper;
import com.pelmeria.sonepar.SoneparTabletComponentFactory;
import com.pelmeria.sonepar.se.component.account.address.SoneparSEAddressDetailFieldFactory;
import com.pelmeria.sonepar.se.component.account.address.SoneparSEAddressFormatter;
import com.pelmeria.sonepar.se.component.account.orderdetail.SoneparSEOrderDetailListItemFactory;
import com.pelmeria.sonepar.se.component.catalog.articledetail.availability.SoneparSEAvailabilityViewController;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutManager;
import com.pelmeria.sonepar.se.component.common.positionedit.SoneparSEAvailabilityHeaderController;
import com.pelmeria.sonepar.se.component.common.stock.SoneparSEStockVisualizationStrategy;
import com.pelmeria.sonepar.se.component.order.SoneparSETabbedOrdersViewController;
import com.pelmeria.sonepar.se.component.world.SoneparSEWorldViewController;
import com.pelmeria.sonepar.se.service.core.SoneparSECoreServiceConfig;

public class SoneparSETabletComponentFactory extends SoneparTabletComponentFactory 
{
    /**
     * The store locator helper is the shared ClusterMapHelper, created anew on each call.
     */
    @Override
    public StoreLocatorHelper createStoreLocatorHelper() {
        return new ClusterMapHelper();
    }
    
    @Override
    public Class<? extends ViewController> getAvailabilityViewControllerClass() {
        return SoneparSEAvailabilityViewController.class;
    }
    
    @Override
    public Class<? extends ViewController> getOrderViewControllerClass() {
        return SoneparSETabbedOrdersViewController.class;
    }
    
    @Override
    public Class<? extends ViewController> getWorldViewControllerClass() {
        return SoneparSEWorldViewController.class;
    }
    
    /**
     * Every call yields a separate SoneparSECoreServiceConfig; callers wanting one instance must
     * keep the result.
     */
    @Override
    public CoreServiceConfig createCoreServiceConfig() {
        return new SoneparSECoreServiceConfig();
    }
    
    /**
     * Scanning relies on the ZXing-based helper from the shared scanner package.
     */
    @Override
    public ScanHelper createScanHelper() {
        return new ZXingScanHelper();
    }
    
    /**
     * Only this override is absent from SoneparSEComponentFactory; the list view controller class
     * is the shared ShoppingListViewController, not an SE-specific one.
     */
    @Override
    public Class<? extends ViewController> getListViewControllerClass() {
        return ShoppingListViewController.class;
    }
    
    /**
     * The given context goes straight to the SE address field factory.
     */
    @Override
    public AddressDetailFieldFactory createAddressDetailFieldFactory(Context context) {
        return new SoneparSEAddressDetailFieldFactory(context);
    }
    
    @Override
    public AddressFormatter createAddressFormatter() {
        return new SoneparSEAddressFormatter();
    }
    
    /**
     * The checkout activity is passed unchanged to the SE checkout manager.
     */
    @Override
    public CheckoutManager createCheckoutManager(CheckoutActivity activity) {
        return new SoneparSECheckoutManager(activity);
    }
    
    /**
     * Address checks use the generic RemoteAddressValidator tied to the given activity.
     */
    @Override
    public AsyncValidator<Address> createAddressValidator(ActivityBase activity) {
        return new RemoteAddressValidator(activity);
    }
    
    /**
     * Context is forwarded to the SE availability header controller and not kept by the factory.
     */
    @Override
    public AvailabilityHeaderController createAvailabilityHeaderController(Context context) {
        return new SoneparSEAvailabilityHeaderController(context);
    }
    
    /**
     * Context, cell factory and navigation controller are forwarded in order to the SE
     * order-detail item factory.
     */
    @Override
    public OrderDetailListItemFactory createOrderDetailListItemFactory(Context context, CellFactory cellFactory, NavigationController navController) {
        return new SoneparSEOrderDetailListItemFactory(context, cellFactory, navController);
    }
    
    /**
     * Parses contact addresses with the shared StreetNumberContactAddressParser.
     */
    @Override
    public ContactAddressParser createContactAddressParser() {
        return new StreetNumberContactAddressParser();
    }
    
    /**
     * Stock display uses the SE strategy, a fresh object per call.
     */
    @Override
    public StockVisualizationStrategy createStockVisualizationStrategy() {
        return new SoneparSEStockVisualizationStrategy();
    }
}
