/*
 * Builds the resource configuration for Sonepar apps on top of CoreServiceConfig. It lists which
 * resource ids belong to the local, shop and user domains, and it turns on user bidirectional
 * sync. It adds six resources to the inherited list and replaces the shop, address and stock
 * resources. It also maps HomeFields to SoneparHomeFieldsImpl. Each create method takes the
 * resource URL and bulk URL and builds a storage descriptor and a Resource. It then sets the model
 * class, URLs and sync strategies and returns the Resource; subclasses override single create
 * methods to change one resource.
 */
package com.pelmeria.sonepar.service.core;

import com.pelmeria.android.ifxcore.BidiSyncMode;
import com.pelmeria.android.ifxcore.ConfigurationException;
import com.pelmeria.android.ifxcore.OverrideClassRegistry;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.StorageDescriptor;
import com.pelmeria.android.ifxcore.StoreType;
import com.pelmeria.android.ifxcore.syncstrategy.BidiSyncStrategyServerWins;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyClear;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyDiff;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyFull;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyIncrDel;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyNoSync;
import com.pelmeria.android.model.shop.price.NoPrice;
import com.pelmeria.android.model.shop.price.OnRequestPrice;
import com.pelmeria.android.model.shop.price.RebatePrice;
import com.pelmeria.android.model.shop.price.ScalePrice;
import com.pelmeria.android.model.shop.price.StandardPrice;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.address.Address;
import com.pelmeria.android.resources.home.HomeFields;
import com.pelmeria.android.resources.news.NewsEntry;
import com.pelmeria.android.resources.news.NewsGroup;
import com.pelmeria.android.resources.price.Price;
import com.pelmeria.android.resources.shop.Shop;
import com.pelmeria.android.resources.stock.Stock;
import com.pelmeria.android.service.core.CoreServiceConfig;
import com.pelmeria.papercatalog.resources.CatalogBookmarkList;
import com.pelmeria.papercatalog.resources.PaperCatalog;
import com.pelmeria.papercatalog.resources.PaperCatalogInfo;
import com.pelmeria.papercatalog.resources.PaperCatalogResourceId;
import com.pelmeria.sonepar.model.shop.SoneparShop;
import com.pelmeria.sonepar.resources.SoneparHomeFieldsImpl;

import java.util.List;

public class SoneparCoreServiceConfig extends CoreServiceConfig {
	public SoneparCoreServiceConfig() {
	}

    @Override
    public int[] getLocalDomainResourceIds() {
        // Each of the three domain methods builds a new array on every call, so callers get their
        // own copy; the ids are plain numbers, not ResourceId constants.
        return new int[] { 204, 205, 108 };
    }

    @Override
    public int[] getShopDomainResourceIds() {
        return new int[] { 16, 2, 6, 9, 5, 19, 100000, 15, 18, 17, 22, 23, 1, 8, 7 };
    }

    @Override
    public int[] getUserDomainResourceIds() {
		return new int[] { 104, 101, 105, 112, 109, 102, 111, 103, 110, 113, 100 };
    }

	@Override
	public boolean isUserBidiSyncEnabled() {
		// Always true here; each resource still sets its own BidiSyncMode, such as WHEN_MODIFIED
		// for address and DISABLED for net price.
		return true;
	}

	@Override
	public List<Resource> getResources(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
		// The list from super must accept add, since six resources are appended to it. The create
		// calls dispatch virtually, so when a subclass overrides one, as the SE config does for
		// the bookmark list, that override changes what is added here.
		List<Resource> resources = super.getResources(resourceUrl, resourceBulkUrl);
		resources.add(createNetPriceResource(resourceUrl, resourceBulkUrl));
		resources.add(createCatalogBookmarkListResource(resourceUrl, resourceBulkUrl));
		resources.add(createNewsEntryResource(resourceUrl, resourceBulkUrl));
		resources.add(createPaperCatalogResource(resourceUrl, resourceBulkUrl));
		resources.add(createPaperCatalogInfoResource(resourceUrl, resourceBulkUrl));
		resources.add(createNewsGroupResource(resourceUrl, resourceBulkUrl));
		return resources;
	}

	@Override
	protected Resource createShopResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
		// No URL is set on the shop resource; it takes SoneparShop as its model class, a full sync
		// first and diff updates after.
		StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null, 1, 65536);
		Resource resource = new Resource(ResourceId.SHOP, "SHOP", desc, 1, Shop.class);
        resource.setModelClass(SoneparShop.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
		return resource;
	}

    @Override
    protected Resource createAddressResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        // Address uses bidi mode WHEN_MODIFIED with server-wins strategies for both the initial
        // and update syncs; it also receives the inherited _fieldConfiguration, which the shop
        // resource does not.
        StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null, 32, 65536);
        Resource resource = new Resource(ResourceId.ADDRESS, "ADDRESS", desc, 5, Address.class, _fieldConfiguration);
        resource.setModelClass(com.pelmeria.android.model.user.address.Address.class);
        resource.setBidiSyncMode(BidiSyncMode.WHEN_MODIFIED);
        resource.setInitSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        return resource;
    }

    @Override
	protected Resource createStockResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
		// Stock sets only the per-item URL and a refresh age of 1800; after the full initial sync,
		// updates use SyncStrategyNoSync. The SE config overrides this to add the bulk URL and
		// diff updates.
		StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null);
		Resource resource = new Resource(ResourceId.STOCK, "STOCK", desc, 1, Stock.class);
        resource.setModelClass(com.pelmeria.android.model.shop.stock.Stock.class);
        resource.setUrl(resourceUrl);
        resource.setRefreshAge(1800);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyNoSync.getStrategy());
		return resource;
	}

	protected Resource createPaperCatalogResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
		// Paper catalogs are the only FILE-backed store here; every other resource uses KV.
		// Progress reporting is on, the initial sync clears, and updates go through
		// SyncStrategyIncrDel with argument 1000.
		StorageDescriptor desc = new StorageDescriptor(StoreType.FILE, null);
		Resource resource = new Resource(PaperCatalogResourceId.PAPER_CATALOG, "PAPERCATALOG", desc, 1, PaperCatalog.class);
		resource.setModelClass(com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog.class);
        resource.setUrl(resourceUrl);
        resource.setProgressReportEnabled(true);
        resource.setInitSyncStrategy(SyncStrategyClear.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyIncrDel.getStrategy(1000));
		return resource;
	}
	
	protected Resource createPaperCatalogInfoResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
		// Catalog info, like the news entries and news groups below, sets no URL and uses a full
		// initial sync followed by diff updates.
		StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null);
		Resource resource = new Resource(PaperCatalogResourceId.PAPER_CATALOG_INFO, "PAPERCATALOGINFO", desc, 1, PaperCatalogInfo.class);
		resource.setModelClass(com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
		return resource;
	}

	protected Resource createNewsEntryResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
		StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null);
		Resource resource = new Resource(ResourceId.NEWS_ENTRY, "NEWSENTRY", desc, 1, NewsEntry.class);
		resource.setModelClass(com.pelmeria.android.model.shop.news.NewsEntry.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
		return resource;
	}
	
	protected Resource createNewsGroupResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
		StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null);
		Resource resource = new Resource(ResourceId.NEWS_GROUP, "NEWSGROUP", desc, 1, NewsGroup.class);
		resource.setModelClass(com.pelmeria.android.model.shop.news.NewsGroup.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
		return resource;
	}

	protected Resource createNetPriceResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
		// registerSubModel pairs each price model class with the resource class of the same name,
		// five pairs in all.
		StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null);
		Resource resource = new Resource(ResourceId.NET_PRICE, "NETPRICE", desc, 2, Price.class);
		resource.setModelClass(com.pelmeria.android.model.shop.price.Price.class);
		resource.registerSubModel(StandardPrice.class, com.pelmeria.android.resources.price.StandardPrice.class);
		resource.registerSubModel(RebatePrice.class, com.pelmeria.android.resources.price.RebatePrice.class);
		resource.registerSubModel(ScalePrice.class, com.pelmeria.android.resources.price.ScalePrice.class);
		resource.registerSubModel(OnRequestPrice.class, com.pelmeria.android.resources.price.OnRequestPrice.class);
		resource.registerSubModel(NoPrice.class, com.pelmeria.android.resources.price.NoPrice.class);
        // Both URLs are set, the refresh age is 7200, four times stock's 1800, and bidi sync is
        // disabled.
        resource.setUrl(resourceUrl);
        resource.setBulkUrl(resourceBulkUrl);
        resource.setRefreshAge(7200);
        resource.setBidiSyncMode(BidiSyncMode.DISABLED);
		return resource;
	}

    protected Resource createCatalogBookmarkListResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException
    {
        // The bookmark list uses bidi mode WHEN_MODIFIED with server-wins strategies for both
        // syncs; the SE config overrides this method without those settings.
        StorageDescriptor desc = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(PaperCatalogResourceId.CATALOG_BOOKMARK_LIST, "CATALOGBOOKMARKLIST", desc, 1, CatalogBookmarkList.class);
        resource.setModelClass(com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkList.class);
        resource.setBidiSyncMode(BidiSyncMode.WHEN_MODIFIED);
        resource.setInitSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        return resource;
    }

    @Override
    public void overrideClasses(OverrideClassRegistry _registry)
    {
		// HomeFields is mapped before super runs, so the base class's registrations come after it.
		// An SE subclass's own calls come later still, after its super call, and the SE config
		// maps HomeFields again to SoneparSEHomeFields.
		_registry.setOverrideClass(HomeFields.class, SoneparHomeFieldsImpl.class);
		super.overrideClasses(_registry);
    }
}
