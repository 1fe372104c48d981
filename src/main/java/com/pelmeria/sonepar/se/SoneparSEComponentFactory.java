/*
 * Supplies the SE variant's implementations by overriding factory methods inherited from
 * SoneparComponentFactory. Each create method builds a new object on every call and passes any
 * given Context, activity or helper straight to that object's constructor; the factory keeps no
 * state. The get...Class methods hand back class objects, so no view controller is created here.
 * SoneparSETabletComponentFactory repeats these same overrides, so a change made here needs the
 * same change there.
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
import com.pelmeria.sonepar.SoneparComponentFactory;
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

public class SoneparSEComponentFactory extends SoneparComponentFactory 
{
    /**
     * ClusterMapHelper comes from the shared storelocator package; a new helper is returned on
     * each call.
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
     * A new config object is made per call, so code needing a single shared configuration must
     * hold on to the returned one.
     */
    @Override
    public CoreServiceConfig createCoreServiceConfig() {
        return new SoneparSECoreServiceConfig();
    }
    
    /**
     * Barcode scanning uses the ZXing-based helper from the shared scanner package.
     */
    @Override
    public ScanHelper createScanHelper() {
        return new ZXingScanHelper();
    }
    
    /**
     * The context is forwarded unchecked to the SE field factory's constructor.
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
     * The checkout activity is handed to SoneparSECheckoutManager's constructor as is.
     */
    @Override
    public CheckoutManager createCheckoutManager(CheckoutActivity activity) {
        return new SoneparSECheckoutManager(activity);
    }
    
    /**
     * Validation uses the generic RemoteAddressValidator bound to the given activity, not an
     * SE-specific validator.
     */
    @Override
    public AsyncValidator<Address> createAddressValidator(ActivityBase activity) {
        return new RemoteAddressValidator(activity);
    }
    
    /**
     * The context is passed to the SE availability header controller without being stored here.
     */
    @Override
    public AvailabilityHeaderController createAvailabilityHeaderController(Context context) {
        return new SoneparSEAvailabilityHeaderController(context);
    }
    
    /**
     * All three arguments reach the SE item factory unchanged and in the same order.
     */
    @Override
    public OrderDetailListItemFactory createOrderDetailListItemFactory(Context context, CellFactory cellFactory, NavigationController navController) {
        return new SoneparSEOrderDetailListItemFactory(context, cellFactory, navController);
    }
    
    /**
     * Contact addresses are parsed with the shared StreetNumberContactAddressParser rather than an
     * SE class.
     */
    @Override
    public ContactAddressParser createContactAddressParser() {
        return new StreetNumberContactAddressParser();
    }
    
    /**
     * Stock display follows the SE strategy; a fresh instance is created per call.
     */
    @Override
    public StockVisualizationStrategy createStockVisualizationStrategy() {
        return new SoneparSEStockVisualizationStrategy();
    }
}
