/*
 * Adjusts the Sonepar resource configuration for the SE variant. It changes how order,
 * order-detail, stock and catalog-bookmark-list resources are built, reports sync protocol version
 * 30, and maps five field base classes to SE subclasses, plus StandardArticleFields to
 * SoneparStandardArticleFields. The create methods override hooks of the parent configuration, so
 * a parent that calls one of them, such as SoneparCoreServiceConfig.getResources calling
 * createCatalogBookmarkListResource, gets the SE version.
 */
package com.pelmeria.sonepar.se.service.core;

import com.pelmeria.android.ifxcore.BidiSyncMode;
import com.pelmeria.android.ifxcore.ConfigurationException;
import com.pelmeria.android.ifxcore.OverrideClassRegistry;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.StorageDescriptor;
import com.pelmeria.android.ifxcore.StoreType;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyDiff;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyFull;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.article.StandardArticleFields;
import com.pelmeria.android.resources.contract.ContractFields;
import com.pelmeria.android.resources.home.HomeFields;
import com.pelmeria.android.resources.order.Order;
import com.pelmeria.android.resources.order.OrderDetail;
import com.pelmeria.android.resources.order.OrderFields;
import com.pelmeria.android.resources.shop.WarehouseFields;
import com.pelmeria.android.resources.stock.Stock;
import com.pelmeria.android.resources.user.UserFields;
import com.pelmeria.papercatalog.resources.CatalogBookmarkList;
import com.pelmeria.papercatalog.resources.PaperCatalogResourceId;
import com.pelmeria.sonepar.resources.SoneparStandardArticleFields;
import com.pelmeria.sonepar.se.resources.SoneparSEContractFields;
import com.pelmeria.sonepar.se.resources.SoneparSEHomeFields;
import com.pelmeria.sonepar.se.resources.SoneparSEOrderFields;
import com.pelmeria.sonepar.se.resources.SoneparSEUserFields;
import com.pelmeria.sonepar.se.resources.SoneparSEWarehouseFields;
import com.pelmeria.sonepar.service.core.SoneparCoreServiceConfig;

public class SoneparSECoreServiceConfig extends SoneparCoreServiceConfig {
    @Override
    protected Resource createOrderResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        // Only the bulk URL is used, through setAllUrl; the resourceUrl argument is not read here.
        StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null, 16, 262144);
        Resource resource = new Resource(ResourceId.ORDER, "ORDER", desc, 5, Order.class, _fieldConfiguration);
        resource.setModelClass(com.pelmeria.android.model.user.order.Order.class);
        resource.setBidiSyncMode(BidiSyncMode.DISABLED);
        resource.setAllUrl(resourceBulkUrl);
        resource.setRefreshAge(1800);
        // Insertion order is kept for orders only; the order-detail resource does not set it.
        resource.setMaintainInsertionOrder(true);
        return resource;
    }

    @Override
    protected Resource createOrderDetailResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        // Uses the same storage, bidi mode and refresh age as the order resource, but takes the
        // per-item URL instead of the bulk one and a PositionModelRegistry for its models.
        StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null, 16, 262144);
        Resource resource = new Resource(ResourceId.ORDER_DETAIL, "ORDERDETAIL", desc, 5, OrderDetail.class, _fieldConfiguration);
        resource.setModelRegistry(new PositionModelRegistry());
        resource.setModelClass(com.pelmeria.android.model.user.order.OrderDetail.class);
        resource.setBidiSyncMode(BidiSyncMode.DISABLED);
        resource.setUrl(resourceUrl);
        resource.setRefreshAge(1800);
        return resource;
    }

    @Override
    protected Resource createStockResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        // Unlike the parent's stock resource, this one also sets the bulk URL, and updates use
        // SyncStrategyDiff instead of SyncStrategyNoSync; the initial sync stays full.
        StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.STOCK, "STOCK", desc, 1, Stock.class);
        resource.setModelClass(com.pelmeria.android.model.shop.stock.Stock.class);
        resource.setUrl(resourceUrl);
        resource.setBulkUrl(resourceBulkUrl);
        resource.setRefreshAge(1800);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    @Override
    protected Resource createCatalogBookmarkListResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException
    {
        // Sets no bidi mode and no sync strategies, so the parent's WHEN_MODIFIED mode and
        // server-wins strategies are not applied, and the Resource keeps whatever it starts with.
        // SoneparCoreServiceConfig.getResources calls this method, so an SE config adds this
        // version.
        StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(PaperCatalogResourceId.CATALOG_BOOKMARK_LIST, "CATALOGBOOKMARKLIST", desc, 1, CatalogBookmarkList.class);
        resource.setModelClass(com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkList.class);
        return resource;
    }

    @Override
    public int getSyncProtocolVersion()
    {
        return 30;
    }

    @Override
    public void overrideClasses(OverrideClassRegistry _registry)
    {
        // super runs first, so the parent's HomeFields mapping to SoneparHomeFieldsImpl and the
        // base registrations after it are made before these calls; these lines come last for the
        // same base classes.
        super.overrideClasses(_registry);
        _registry.setOverrideClass(UserFields.class, SoneparSEUserFields.class);
        _registry.setOverrideClass(ContractFields.class, SoneparSEContractFields.class);
        _registry.setOverrideClass(OrderFields.class, SoneparSEOrderFields.class);
        _registry.setOverrideClass(WarehouseFields.class, SoneparSEWarehouseFields.class);
        _registry.setOverrideClass(HomeFields.class, SoneparSEHomeFields.class);
        _registry.setOverrideClass(StandardArticleFields.class, SoneparStandardArticleFields.class);
    }
}
