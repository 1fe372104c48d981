/*
 * Adapts the Sonepar factory for tablets by overriding only the parts that differ. It adds a
 * tablet layer to the event handler chain and swaps the search, article detail, basket, order
 * detail and root controllers for tablet variants. It also names a tablet checkout activity.
 * Several overrides return the same objects as the parent methods, and everything not overridden
 * comes from SoneparComponentFactory.
 */
package com.pelmeria.sonepar;

import android.app.Activity;
import android.content.Context;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.WebserviceErrorHandler;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.account.address.AddressDetailFieldFactory;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.component.order.OrderListItemFactory;
import com.pelmeria.android.component.order.orderdetail.OrderDetailListItemFactory;
import com.pelmeria.android.component.search.SearchViewController;
import com.pelmeria.android.event.handler.DefaultEventHandler;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.event.handler.TabletDefaultEventHandler;
import com.pelmeria.android.model.shop.stock.DefaultStockLoader;
import com.pelmeria.android.model.shop.stock.PermissionAwareStockLoader;
import com.pelmeria.android.model.shop.stock.RefreshingStockLoader;
import com.pelmeria.android.model.shop.stock.StockLoader;
import com.pelmeria.android.model.shop.stock.StockLoaderType;
import com.pelmeria.sonepar.component.SoneparTabletRootViewController;
import com.pelmeria.sonepar.component.account.address.SoneparAddressDetailFieldFactory;
import com.pelmeria.sonepar.component.account.orderdetail.SoneparOrderDetailListItemFactory;
import com.pelmeria.sonepar.component.account.orderdetail.SoneparTabletOrderDetailViewController;
import com.pelmeria.sonepar.component.basket.SoneparTabletBasketViewController;
import com.pelmeria.sonepar.component.catalog.articledetail.SoneparTabletArticleDetailViewController;
import com.pelmeria.sonepar.component.checkout.SoneparCheckoutWebserviceErrorHandler;
import com.pelmeria.sonepar.component.checkout.SoneparTabletCheckoutActivity;
import com.pelmeria.sonepar.event.handler.SoneparTabletRootEventHandler;

public class SoneparTabletComponentFactory extends SoneparComponentFactory {

	@Override
	public EventHandler createEventHandler(ActivityBase owner, NavigationController navigationController, EventHandler parentEventHandler) {
		// The chain has three layers: DefaultEventHandler over the caller's parent,
		// TabletDefaultEventHandler over that, and SoneparTabletRootEventHandler outermost. The
		// variable is reassigned so that each layer takes the previous one as its parent.
		EventHandler baseEventHandler = new DefaultEventHandler(owner, navigationController, parentEventHandler);
		baseEventHandler = new TabletDefaultEventHandler(owner, navigationController, baseEventHandler);
		EventHandler sonepareEventHandler = new SoneparTabletRootEventHandler(owner, navigationController, baseEventHandler);
		return sonepareEventHandler;
	}

	@Override
	public Class<? extends Activity> getCheckoutActivityClass() {
		// The phone factory shown does not override this method, so only tablets get the Sonepar
		// checkout activity from here.
		return SoneparTabletCheckoutActivity.class;
	}

	@Override
	public Class<? extends ViewController> getSearchViewControllerClass() {
		// Tablets use the plain SearchViewController, where phones use SearchChoiceViewController.
		return SearchViewController.class;
	}

	@Override
	public Class<? extends ViewController> getArticleDetailViewControllerClass() {
		return SoneparTabletArticleDetailViewController.class;
	}

	@Override
	public Class<? extends ViewController> getBasketViewControllerClass() {
		return SoneparTabletBasketViewController.class;
	}

	@Override
	public AddressDetailFieldFactory createAddressDetailFieldFactory(Context context) {
		// Builds the same object as the parent method.
		return new SoneparAddressDetailFieldFactory(context);
	}

	@Override
	public WebserviceErrorHandler createWebserviceErrorHandler() {
		return new SoneparCheckoutWebserviceErrorHandler();
	}

	@Override
	public Class<? extends ViewController> getOrderDetailViewControllerClass() {
		return SoneparTabletOrderDetailViewController.class;
	}

	@Override
	public OrderListItemFactory createOrderListItemFactory(Context context, NavigationController navigationController) {
		// As in the parent, one factory class serves both lists and details, and the list variant
		// gets null for its cell factory.
		return new SoneparOrderDetailListItemFactory(context, null, navigationController);
	}

	@Override
	public OrderDetailListItemFactory createOrderDetailListItemFactory(Context context, CellFactory cellFactory, NavigationController navigationController) {
		return new SoneparOrderDetailListItemFactory(context, cellFactory, navigationController);
	}

	@Override
	public ViewController createRootViewController() {
		// Replaces the phone root with the tablet root controller.
		return new SoneparTabletRootViewController();
	}

    @Override
    public StockLoader createStockLoader(int stockId, StockLoaderType type) {
		// Repeats the parent's selection without calling super: ARTICLE_DETAIL and AVAILABILITY
		// get a refreshing loader, any other type gets a default loader, and all are wrapped for
		// permissions. A change to either copy does not reach tablets or phones unless it is made
		// in both.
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

		loader = new PermissionAwareStockLoader(loader);
		return loader;
    }

}
