/*
 * Builds the sync setup for the shop client. It sorts resource ids into local, shared, shop, user
 * and analytics domains, creates one Resource descriptor per id, and defines auto-sync timing per
 * domain. getResources calls one protected create method per resource. Each method pairs a
 * StorageDescriptor with a resources-package class, usually a model-package class set through
 * setModelClass, and init and update sync strategies. The constructor runs init first, which fills
 * _fieldConfiguration; several create methods hand that same object to their Resource, so it must
 * exist before getResources runs. Subclasses can override the create methods, domain lists,
 * isUserBidiSyncEnabled and overrideClasses.
 */
package com.pelmeria.android.service.core;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.AutoSyncConfig;
import com.pelmeria.android.ifxcore.BidiSyncMode;
import com.pelmeria.android.ifxcore.ConfigurationException;
import com.pelmeria.android.ifxcore.FieldConfiguration;
import com.pelmeria.android.ifxcore.KeyDerivationMode;
import com.pelmeria.android.ifxcore.OverrideClassRegistry;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.StorageDescriptor;
import com.pelmeria.android.ifxcore.StorageSizeLimit;
import com.pelmeria.android.ifxcore.StoreType;
import com.pelmeria.android.ifxcore.search.attribute.meta.AttributeMeta;
import com.pelmeria.android.ifxcore.syncstrategy.BidiSyncStrategyClientWins;
import com.pelmeria.android.ifxcore.syncstrategy.BidiSyncStrategyNoSync;
import com.pelmeria.android.ifxcore.syncstrategy.BidiSyncStrategyServerWins;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyClear;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyDiff;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyFull;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyIncrDel;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.icon.Icon;
import com.pelmeria.android.model.shop.price.NoPrice;
import com.pelmeria.android.model.shop.price.OnRequestPrice;
import com.pelmeria.android.model.shop.price.RebatePrice;
import com.pelmeria.android.model.shop.price.ScalePrice;
import com.pelmeria.android.model.shop.price.StandardPrice;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.EmptyPosition;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.android.model.user.position.UnavailableArticlePosition;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.about.About;
import com.pelmeria.android.resources.address.Address;
import com.pelmeria.android.resources.article.Article;
import com.pelmeria.android.resources.article.ArticleDetail;
import com.pelmeria.android.resources.article.ListArticleGroup;
import com.pelmeria.android.resources.article.SearchArticleGroup;
import com.pelmeria.android.resources.contract.Contract;
import com.pelmeria.android.resources.contract.SelectedContract;
import com.pelmeria.android.resources.department.Department;
import com.pelmeria.android.resources.document.Document;
import com.pelmeria.android.resources.document.DocumentInfo;
import com.pelmeria.android.resources.favorites.FavoriteList;
import com.pelmeria.android.resources.home.Home;
import com.pelmeria.android.resources.image.Image;
import com.pelmeria.android.resources.information.Information;
import com.pelmeria.android.resources.lists.ShoppingList;
import com.pelmeria.android.resources.order.DeliveryDetail;
import com.pelmeria.android.resources.order.Order;
import com.pelmeria.android.resources.order.OrderDetail;
import com.pelmeria.android.resources.position.ConfigArticleReference;
import com.pelmeria.android.resources.position.EmptyReference;
import com.pelmeria.android.resources.position.Position;
import com.pelmeria.android.resources.position.StandardArticleReference;
import com.pelmeria.android.resources.position.UnavailableArticleReference;
import com.pelmeria.android.resources.price.Price;
import com.pelmeria.android.resources.shop.Currency;
import com.pelmeria.android.resources.shop.Shop;
import com.pelmeria.android.resources.shop.ShopConfigurationList;
import com.pelmeria.android.resources.shop.Warehouse;
import com.pelmeria.android.resources.stock.Stock;
import com.pelmeria.android.resources.store.Store;
import com.pelmeria.android.resources.supplier.Supplier;
import com.pelmeria.android.resources.user.SyncedUser;
import com.pelmeria.android.service.analytics.model.AnalyticsMessage;
import com.pelmeria.android.service.analytics.model.TrackMetaData;
import com.pelmeria.android.util.ArrayUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Besides the field configuration, the array-returning domain and index getters build a new array
 * on each call. A caller may modify a returned array without changing what later calls return.
 */
public class CoreServiceConfig {
    /**
     * Sentinel for "no domain". getAutoSyncConfigs compares the user domain id against it to
     * decide whether to include a user domain. A real domain id of -1 would therefore be treated
     * as absent.
     */
    public static final int NO_DOMAIN_ID = -1;

    /**
     * Index ids. getShopDomainIndexIds returns only ARTICLE_INDEX_ID and DEPARTMENT_INDEX_ID, so
     * no index getter here returns CONFIG_ARTICLE_INDEX_ID.
     */
    public static final int ARTICLE_INDEX_ID = 1;
    public static final int DEPARTMENT_INDEX_ID = 2;
    public static final int CONFIG_ARTICLE_INDEX_ID = 3;

    /**
     * Fixed ids returned unchanged by getConfigurationDomainId and getLocalDomainId. They differ
     * from each other and from NO_DOMAIN_ID, so neither can be taken for the sentinel.
     */
    public static final int CONFIGURATION_DOMAIN = 0;
    public static final int LOCAL_DOMAIN = 0x1234;

    protected FieldConfiguration _fieldConfiguration;
    protected int[] _localDomainResourceIds;
    protected int[] _sharedDomainResourceIds;
    protected int[] _shopDomainResourceIds;
    protected int[] _userDomainResourceIds;

    /**
     * init runs inside the constructor. An override of init in a subclass therefore executes
     * before that subclass's own field initializers and constructor body, and cannot rely on the
     * subclass's fields being set yet.
     */
    public CoreServiceConfig() {
        super();
        init();
    }

    /**
     * Both resources listed here have create methods that set either BidiSyncStrategyNoSync or no
     * sync strategy at all.
     */
    public int[] getLocalDomainResourceIds() {
        return new int[]{
                ResourceId.FAVORITE_LIST,
                ResourceId.EXTERNAL_IMAGE,
        };
    }

    /**
     * ICON and IMAGE appear both here and in getShopDomainResourceIds, so one resource id can
     * belong to more than one domain list. Code that merges these arrays can see duplicates.
     */
    public int[] getSharedDomainResourceIds() {
        return new int[]{
                ResourceId.ICON,
                ResourceId.IMAGE,
                ResourceId.PRICE,
                ResourceId.SHOP_CONFIGURATIONS,
                ResourceId.STOCK,
        };
    }

    /**
     * Twelve shop-level ids. INDEX_META's resource uses the same Full/Diff strategy pair as most
     * catalogue resources.
     */
    public int[] getShopDomainResourceIds() {
        return new int[]{
                ResourceId.SHOP,
                ResourceId.HOME,
                ResourceId.ARTICLE,
                ResourceId.DEPARTMENT,
                ResourceId.ARTICLE_DETAIL,
                ResourceId.WAREHOUSE,
                ResourceId.CURRENCY,
                ResourceId.ICON,
                ResourceId.IMAGE,
                ResourceId.INFORMATION,
                ResourceId.ABOUT,
                ResourceId.INDEX_META,
        };
    }

    /**
     * Each id listed here is built by a create method that passes _fieldConfiguration to its
     * Resource. CONTRACT and SELECTED_CONTRACT are also built by getResources but are not in this
     * list.
     */
    public int[] getUserDomainResourceIds() {
        return new int[]{
                ResourceId.SYNCED_USER,
                ResourceId.BASKET_POSITION,
                ResourceId.LIST,
                ResourceId.ORDER,
                ResourceId.ORDER_DETAIL,
                ResourceId.DELIVERY_DETAIL,
                ResourceId.ADDRESS,
        };
    }

    /**
     * Both ids here are built with client-wins strategies. getAutoSyncConfigForAnalyticsDomain
     * supplies the auto-sync setup for the domain that holds them.
     */
    public int[] getAnalyticsDomainResourceIds() {
        return new int[]{
                ResourceId.ANALYTICS_MESSAGE,
                ResourceId.ANALYTICS_METADATA,
        };
    }

    /**
     * Returns null rather than an empty array, so callers must null-check before reading a length
     * or iterating.
     */
    public int[] getSharedIndexIds() {
        return null;
    }

    /**
     * Returns the two shop index ids in the order 1, 2.
     */
    public int[] getShopDomainIndexIds() {
        return new int[]{
                ARTICLE_INDEX_ID,
                DEPARTMENT_INDEX_ID,
        };
    }

    /**
     * Builds every Resource descriptor in a fixed order: catalogue and shop resources first, then
     * user, contract, analytics, index-meta and external-image resources, 36 entries in all. If
     * any create method throws ConfigurationException, the whole call aborts and no partial list
     * is returned. Both URLs are passed unchanged to every create method, but only some of them
     * call setUrl with resourceUrl.
     */
    public List<Resource> getResources(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        LinkedList<Resource> resources = new LinkedList<Resource>();
        resources.add(createShopConfigurationsResource(resourceUrl, resourceBulkUrl));
        resources.add(createShopResource(resourceUrl, resourceBulkUrl));
        resources.add(createArticleResource(resourceUrl, resourceBulkUrl));
        resources.add(createPriceResource(resourceUrl, resourceBulkUrl));
        resources.add(createStockResource(resourceUrl, resourceBulkUrl));
        resources.add(createDepartmentResource(resourceUrl, resourceBulkUrl));
        // STORE is created here but appears in none of the domain-id arrays above. The same holds
        // for SEARCH_ARTICLE_GROUP, LIST_ARTICLE_GROUP, DOCUMENT_INFO, DOCUMENT, SUPPLIER,
        // SUPPLIER_DEPARTMENT and CACHED_IMAGE.
        resources.add(createStoreResource(resourceUrl, resourceBulkUrl));
        resources.add(createArticleDetailResource(resourceUrl, resourceBulkUrl));
        resources.add(createSearchArticleGroupResource(resourceUrl, resourceBulkUrl));
        resources.add(createListArticleGroupResource(resourceUrl, resourceBulkUrl));
        resources.add(createWarehouseResource(resourceUrl, resourceBulkUrl));
        resources.add(createCurrencyResource(resourceUrl, resourceBulkUrl));
        resources.add(createIconResource(resourceUrl, resourceBulkUrl));
        resources.add(createImageResource(resourceUrl, resourceBulkUrl));
        resources.add(createDocumentInfoResource(resourceUrl, resourceBulkUrl));
        resources.add(createDocumentResource(resourceUrl, resourceBulkUrl));
        resources.add(createSupplierResource(resourceUrl, resourceBulkUrl));
        // The fallback id named by the DEPARTMENT resource is created here as well, so both ids
        // end up in the returned list.
        resources.add(createSupplierDepartmentResource(resourceUrl, resourceBulkUrl));
        resources.add(createInformationResource(resourceUrl, resourceBulkUrl));
        resources.add(createAboutResource(resourceUrl, resourceBulkUrl));
        resources.add(createHomeResource(resourceUrl, resourceBulkUrl));

        // The second group starts with the user resource. Several resources from here on receive
        // _fieldConfiguration and bidi strategies.
        resources.add(createUserResource(resourceUrl, resourceBulkUrl));
        resources.add(createBasketPositionResource(resourceUrl, resourceBulkUrl));
        resources.add(createFavoriteListResource(resourceUrl, resourceBulkUrl));
        resources.add(createListResource(resourceUrl, resourceBulkUrl));
        resources.add(createOrderResource(resourceUrl, resourceBulkUrl));
        resources.add(createOrderDetailResource(resourceUrl, resourceBulkUrl));
        resources.add(createDeliveryDetailResource(resourceUrl, resourceBulkUrl));
        resources.add(createAddressResource(resourceUrl, resourceBulkUrl));
        resources.add(createCachedImageResource(resourceUrl, resourceBulkUrl));
        resources.add(createContractResource(resourceUrl, resourceBulkUrl));
        resources.add(createSelectedContractResource(resourceUrl, resourceBulkUrl));
        resources.add(createAnalyticsHitResource(resourceUrl, resourceBulkUrl));
        resources.add(createAnalyticsMetaDataResource(resourceUrl, resourceBulkUrl));
        resources.add(createIndexMetaResource(resourceUrl, resourceBulkUrl));
        resources.add(createExternalImageResource(resourceUrl, resourceBulkUrl));
        return resources;
    }

    /**
     * Reads the tenant id from the app's integer config resource on every call. This method caches
     * nothing.
     */
    public int getTenantId() {
        return App.getInstance().getConfigInt(R.integer.tenantId);
    }

    public int getConfigurationDomainId() {
        return CONFIGURATION_DOMAIN;
    }

    public int getLocalDomainId() {
        return LOCAL_DOMAIN;
    }

    /**
     * Returns false here. BASKET_POSITION and LIST are then built without an explicit bidi sync
     * mode, and FAVORITE_LIST without DISABLED. A subclass returning true makes the first two use
     * WHEN_MODIFIED and the favorite list DISABLED. It is consulted during getResources, so its
     * answer at that moment is the one that counts.
     */
    public boolean isUserBidiSyncEnabled() {
        return false;
    }

    /**
     * Returns the instance created by init, the same object passed to every Resource that takes a
     * field configuration.
     */
    public FieldConfiguration getFieldConfig() {
        return _fieldConfiguration;
    }

    /**
     * Indicate the current version of the sync protocol.
     *
     * @return protocol version to send to the server
     */
    public int getSyncProtocolVersion() {
        return 1;
    }

    /**
     * Returns one or two configs. Example: shared 5, private 7 and user NO_DOMAIN_ID give a single
     * periodic config for {5, 7}. With user 9 the result is the periodic config for {5, 7, 9} plus
     * a second config for {9} alone with a local-change trigger. The user domain is then covered
     * by both configs.
     */
    public List<AutoSyncConfig> getAutoSyncConfigs(int sharedDomainId, int privateDomainId, int userDomainId) {
        ArrayList<AutoSyncConfig> result = new ArrayList<AutoSyncConfig>();

        // Shop domains
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(sharedDomainId);
        list.add(privateDomainId);
        // Only a real user domain joins the periodic group. Skipping the sentinel keeps -1 out of
        // the domain array.
        if (userDomainId != CoreServiceConfig.NO_DOMAIN_ID) {
            list.add(userDomainId);
        }
        AutoSyncConfig config = new AutoSyncConfig(ArrayUtil.toArray(list), false);
        config.setSyncInterval(300, 1.0); // 300 sec.
        // Unlike the user-only config below, this one also syncs when the app enters the
        // background.
        config.setSyncWhenEnteringBackground(1.0);
        result.add(config);

        // User domain
        if (userDomainId != CoreServiceConfig.NO_DOMAIN_ID) {
            // Built only when a user domain exists. It sets a local-change trigger but no periodic
            // interval and no background sync.
            config = new AutoSyncConfig(new int[]{userDomainId}, false);
            config.setSyncOnLocalChangeTrigger(15.0, 5.0);    // 15s, 5s timeout
            result.add(config);
        }

        return result;
    }

    /**
     * Combines the same local-change trigger as the user-domain config with background sync. There
     * is no sentinel check, so a NO_DOMAIN_ID argument ends up in the config unchanged.
     */
    public AutoSyncConfig getAutoSyncConfigForAnalyticsDomain(int analyticsDomainId) {
        AutoSyncConfig config = new AutoSyncConfig(new int[]{analyticsDomainId}, false);
        config.setSyncOnLocalChangeTrigger(15.0, 5.0);    // 15s, 5s timeout
        config.setSyncWhenEnteringBackground(1.0);
        return config;
    }


    /**
     * Like SHOP, this starts with a full sync and updates by diff. Unlike SHOP, it also gets
     * setUrl(resourceUrl).
     */
    protected Resource createShopConfigurationsResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, 1, 65536);
        Resource resource = new Resource(ResourceId.SHOP_CONFIGURATIONS, "SHOPCONFIGURATIONS", storage, 1, ShopConfigurationList.class);
        // The constructor takes the resources-package class, while setModelClass takes the
        // model-package class with the same simple name. Both are written fully qualified because
        // the simple names clash with the import.
        resource.setModelClass(com.pelmeria.android.model.shop.shopconfig.ShopConfigurationList.class);
        resource.setUrl(resourceUrl);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    protected Resource createShopResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, 1, 65536);
        Resource resource = new Resource(ResourceId.SHOP, "SHOP", storage, 1, Shop.class);
        resource.setModelClass(com.pelmeria.android.model.shop.Shop.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Uses the two-argument StorageDescriptor with a null size-limit array, like most catalogue
     * resources here.
     */
    protected Resource createHomeResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.HOME, "HOME", storage, 1, Home.class);
        resource.setModelClass(com.pelmeria.android.model.shop.home.Home.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Resource: Article
     */
    protected Resource createArticleResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        // Passes _fieldConfiguration, unlike the other catalogue resources in the first group.
        Resource resource = new Resource(ResourceId.ARTICLE, "ARTICLE", storage, 1, Article.class, _fieldConfiguration);
        resource.setModelClass(com.pelmeria.android.model.shop.article.Article.class);
        // Each registerSubModel call pairs a model-package article subclass with its
        // resources-package counterpart. StandardArticle and ConfigArticle each get their own
        // class pair instead of only the generic Article pair.
        resource.registerSubModel(StandardArticle.class, com.pelmeria.android.resources.article.StandardArticle.class);
        resource.registerSubModel(ConfigArticle.class, com.pelmeria.android.resources.article.ConfigArticle.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());

        return resource;
    }

    /**
     * Resource: Price
     */
    protected Resource createPriceResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.PRICE, "PRICE", storage, 1, Price.class);
        resource.setModelClass(com.pelmeria.android.model.shop.price.Price.class);
        // Five price kinds are registered. A price kind added elsewhere needs its own
        // registerSubModel line here to get a class pair.
        resource.registerSubModel(StandardPrice.class, com.pelmeria.android.resources.price.StandardPrice.class);
        resource.registerSubModel(RebatePrice.class, com.pelmeria.android.resources.price.RebatePrice.class);
        resource.registerSubModel(ScalePrice.class, com.pelmeria.android.resources.price.ScalePrice.class);
        resource.registerSubModel(OnRequestPrice.class, com.pelmeria.android.resources.price.OnRequestPrice.class);
        resource.registerSubModel(NoPrice.class, com.pelmeria.android.resources.price.NoPrice.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Resource: Stock
     */
    protected Resource createStockResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.STOCK, "STOCK", storage, 1, Stock.class);
        resource.setModelClass(com.pelmeria.android.model.shop.stock.Stock.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Resource: Department
     */
    protected Resource createDepartmentResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        // SUPPLIER_DEPARTMENT is built with the same Department resources class, so records found
        // through the fallback have the same type.
        Resource resource = new Resource(ResourceId.DEPARTMENT, "DEPARTMENT", storage, 1, Department.class);
        resource.setModelClass(com.pelmeria.android.model.shop.department.Department.class);
        // falls back to SUPPLIERDEPARTMENT
        resource.setFallbackResourceId(ResourceId.SUPPLIER_DEPARTMENT, KeyDerivationMode.SAME_KEY);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Resource: Store
     */
    protected Resource createStoreResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.STORE, "STORE", storage, 1, Store.class);
        resource.setModelClass(com.pelmeria.android.model.shop.store.Store.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Resource: ArticleDetail
     */
    protected Resource createArticleDetailResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.ARTICLE_DETAIL, "ARTICLEDETAIL", storage, 1, ArticleDetail.class);
        resource.setModelClass(com.pelmeria.android.model.shop.articledetail.ArticleDetail.class);
        // Detail records use SyncStrategyClear on init and SyncStrategyIncrDel with 5000 on
        // update, the same pair ICON uses, rather than the Full/Diff pair ARTICLE uses.
        resource.setUrl(resourceUrl);
        resource.setInitSyncStrategy(SyncStrategyClear.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyIncrDel.getStrategy(5000));
        return resource;
    }

    /**
     * Resource: SearchArticleGroup
     */
    protected Resource createSearchArticleGroupResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.SEARCH_ARTICLE_GROUP, "SEARCHARTICLEGROUP", storage, 1, SearchArticleGroup.class);
        resource.setModelClass(com.pelmeria.android.model.shop.article.SearchArticleGroup.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Resource: ListArticleGroup
     */
    protected Resource createListArticleGroupResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.LIST_ARTICLE_GROUP, "LISTARTICLEGROUP", storage, 1, ListArticleGroup.class);
        resource.setModelClass(com.pelmeria.android.model.shop.article.ListArticleGroup.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Resource: Warehouse
     */
    protected Resource createWarehouseResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, 1, 65536);
        Resource resource = new Resource(ResourceId.WAREHOUSE, "WAREHOUSE", storage, 1, Warehouse.class);
        resource.setModelClass(com.pelmeria.android.model.shop.warehouse.Warehouse.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Resource: Currency
     */
    protected Resource createCurrencyResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, 1, 65536);
        Resource resource = new Resource(ResourceId.CURRENCY, "CURRENCY", storage, 1, Currency.class);
        resource.setModelClass(com.pelmeria.android.model.shop.currency.Currency.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * ICON uses a KV store capped at 10000 elements. IMAGE and EXTERNAL_IMAGE use FILE stores
     * capped at 1000, and CACHED_IMAGE one capped at 2000. Its resources class is Image while its
     * model class is Icon.
     */
    protected Resource createIconResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        // The descriptor takes an array of limits; only a single max-element limit is given here.
        StorageSizeLimit[] sizeLimits = new StorageSizeLimit[1];
        sizeLimits[0] = StorageSizeLimit.sizeLimitWithMaxElements(10000);
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, sizeLimits);
        Resource resource = new Resource(ResourceId.ICON, "ICON", storage, 2, Image.class);
        resource.setModelClass(Icon.class);
        resource.setUrl(resourceUrl);
        resource.setInitSyncStrategy(SyncStrategyClear.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyIncrDel.getStrategy(5000));
        return resource;
    }

    /**
     * CACHED_IMAGE gets only storage and a class. Unlike IMAGE, it has no model class, URL or sync
     * strategies.
     */
    protected Resource createCachedImageResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageSizeLimit[] sizeLimits = new StorageSizeLimit[1];
        sizeLimits[0] = StorageSizeLimit.sizeLimitWithMaxElements(2000);
        StorageDescriptor storage = new StorageDescriptor(StoreType.FILE, sizeLimits);
        return new Resource(ResourceId.CACHED_IMAGE, "CACHED_IMAGE", storage, 2, Image.class);
    }

    /**
     * The update strategy gets 1000, matching the 1000-element cap. ICON pairs 5000 with its 10000
     * cap.
     */
    protected Resource createImageResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageSizeLimit[] sizeLimits = new StorageSizeLimit[1];
        sizeLimits[0] = StorageSizeLimit.sizeLimitWithMaxElements(1000);
        StorageDescriptor storage = new StorageDescriptor(StoreType.FILE, sizeLimits);
        Resource resource = new Resource(ResourceId.IMAGE, "IMAGE", storage, 2, Image.class);
        resource.setModelClass(com.pelmeria.android.model.shop.image.Image.class);
        resource.setUrl(resourceUrl);
        resource.setInitSyncStrategy(SyncStrategyClear.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyIncrDel.getStrategy(1000));
        return resource;
    }

    protected Resource createExternalImageResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageSizeLimit[] sizeLimits = new StorageSizeLimit[1];
        sizeLimits[0] = StorageSizeLimit.sizeLimitWithMaxElements(1000);
        StorageDescriptor storage = new StorageDescriptor(StoreType.FILE, sizeLimits);
        Resource resource = new Resource(ResourceId.EXTERNAL_IMAGE, "EXTERNALIMAGE", storage, 3, Image.class);
        resource.setModelClass(com.pelmeria.android.model.shop.image.Image.class);
        resource.setUrl(resourceUrl);
        // Marked external and given no sync strategies. The accepted content-type list holds the
        // single type "image/jpeg".
        resource.setExternal(true);
        resource.setAcceptedContentTypes(new String[]{"image/jpeg"});
        return resource;
    }

    protected Resource createDocumentResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageSizeLimit[] sizeLimits = new StorageSizeLimit[1];
        sizeLimits[0] = StorageSizeLimit.sizeLimitWithMaxElements(1000);
        StorageDescriptor storage = new StorageDescriptor(StoreType.FILE, sizeLimits);
        Resource resource = new Resource(ResourceId.DOCUMENT, "DOCUMENT", storage, 1, Document.class);
        resource.setUrl(resourceUrl);
        // DOCUMENT is the only resource here with progress reporting enabled, and it sets no model
        // class.
        resource.setProgressReportEnabled(true);
        resource.setInitSyncStrategy(SyncStrategyClear.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyIncrDel.getStrategy(1000));
        return resource;
    }

    /**
     * DOCUMENT_INFO sets only storage and a class: no model class, URL or strategies.
     */
    protected Resource createDocumentInfoResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        return new Resource(ResourceId.DOCUMENT_INFO, "DOCUMENTINFO", storage, 1, DocumentInfo.class);
    }

    /**
     * Resource: Supplier
     */
    protected Resource createSupplierResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.SUPPLIER, "SUPPLIER", storage, 1, Supplier.class);
        resource.setModelClass(com.pelmeria.android.model.shop.supplier.Supplier.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Resource: SupplierDepartment
     */
    protected Resource createSupplierDepartmentResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        // Uses Department like DEPARTMENT but sets no model class. DEPARTMENT names this id as its
        // fallback.
        Resource resource = new Resource(ResourceId.SUPPLIER_DEPARTMENT, "SUPPLIERDEPARTMENT", storage, 1, Department.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Resource: Information
     */
    protected Resource createInformationResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.INFORMATION, "INFORMATION", storage, 1, Information.class);
        resource.setModelClass(com.pelmeria.android.model.shop.information.Information.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Resource: About
     */
    protected Resource createAboutResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.ABOUT, "ABOUT", storage, 1, About.class);
        resource.setModelClass(com.pelmeria.android.model.shop.about.About.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Bidi-Resource: User.
     */
    protected Resource createUserResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, 1, 65536);
        // Registered under the name "PROFILE" with id SYNCED_USER. It uses
        // BidiSyncStrategyServerWins for both phases and never sets a bidi sync mode, whatever
        // isUserBidiSyncEnabled returns.
        Resource resource = new Resource(ResourceId.SYNCED_USER, "PROFILE", storage, 1, SyncedUser.class, _fieldConfiguration);
        resource.setModelClass(com.pelmeria.android.model.user.SyncedUser.class);
        resource.setInitSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        return resource;
    }

    /**
     * Bidi-Resource: Position.
     */
    protected Resource createBasketPositionResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.BASKET_POSITION, "BASKETPOSITION", storage, 5, Position.class, _fieldConfiguration);
        // PositionModelRegistry picks the model subclass from each position's reference type. LIST
        // and ORDER_DETAIL each get their own instance of the same registry class.
        resource.setModelRegistry(new PositionModelRegistry());
        resource.setModelClass(com.pelmeria.android.model.user.position.Position.class);
        // Only set when the hook returns true. With the default false, the Resource keeps whatever
        // mode it starts with.
        if (isUserBidiSyncEnabled()) {
            resource.setBidiSyncMode(BidiSyncMode.WHEN_MODIFIED);
        }
        // Init uses client-wins and update uses server-wins. LIST uses server-wins for both, and
        // ADDRESS uses the same client/server pairing as this one.
        resource.setInitSyncStrategy(BidiSyncStrategyClientWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        // Insertion order is also kept for FAVORITE_LIST, ORDER and CONTRACT.
        resource.setMaintainInsertionOrder(true);
        return resource;
    }

    /**
     * Bidi-Resource: FavoriteList.
     */
    protected Resource createFavoriteListResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.FAVORITE_LIST, "FAVORITELIST", storage, 5, FavoriteList.class, _fieldConfiguration);
        resource.setModelClass(com.pelmeria.android.model.user.favoritelist.FavoriteList.class);
        // With bidi sync enabled, the mode here is DISABLED rather than WHEN_MODIFIED. Both
        // strategies are NoSync, and FAVORITE_LIST is in the local domain list.
        if (isUserBidiSyncEnabled()) {
            resource.setBidiSyncMode(BidiSyncMode.DISABLED);
        }
        resource.setInitSyncStrategy(BidiSyncStrategyNoSync.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyNoSync.getStrategy());
        resource.setMaintainInsertionOrder(true);
        return resource;
    }

    /**
     * Bidi-Resource: ShoppingList.
     */
    protected Resource createListResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, 256, 1024 * 1024);
        Resource resource = new Resource(ResourceId.LIST, "SHOPPINGLIST", storage, 5, ShoppingList.class, _fieldConfiguration);
        // Shares the position registry with BASKET_POSITION and ORDER_DETAIL, so the
        // reference-based model choice applies here too.
        resource.setModelRegistry(new PositionModelRegistry());
        resource.setModelClass(com.pelmeria.android.model.user.shoppinglist.ShoppingList.class);
        if (isUserBidiSyncEnabled()) {
            resource.setBidiSyncMode(BidiSyncMode.WHEN_MODIFIED);
        }
        // Server-wins for both phases, unlike BASKET_POSITION, whose init sync is client-wins.
        resource.setInitSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        return resource;
    }

    /**
     * Resource: Order
     */
    protected Resource createOrderResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, 16, 16 * 16384);
        Resource resource = new Resource(ResourceId.ORDER, "ORDER", storage, 5, Order.class, _fieldConfiguration);
        resource.setModelClass(com.pelmeria.android.model.user.order.Order.class);
        // ORDER keeps insertion order but has no model registry, unlike ORDER_DETAIL. Its bidi
        // mode is not gated on isUserBidiSyncEnabled.
        resource.setMaintainInsertionOrder(true);
        resource.setInitSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        return resource;
    }

    /**
     * Resource: OrderDetail
     */
    protected Resource createOrderDetailResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, 16, 16 * 16384);
        Resource resource = new Resource(ResourceId.ORDER_DETAIL, "ORDERDETAIL", storage, 5, OrderDetail.class, _fieldConfiguration);
        // Order details get the position registry, so their records resolve to the same position
        // subclasses as the basket.
        resource.setModelRegistry(new PositionModelRegistry());
        resource.setModelClass(com.pelmeria.android.model.user.order.OrderDetail.class);
        resource.setInitSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        return resource;
    }

    /**
     * Resource: DeliveryDetail
     */
    protected Resource createDeliveryDetailResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        // FILE store with no size-limit array. DELIVERY_DETAIL sets a URL and a refresh age but no
        // sync strategies, and it is the only resource here that calls setRefreshAge.
        StorageDescriptor storage = new StorageDescriptor(StoreType.FILE, null);
        Resource resource = new Resource(ResourceId.DELIVERY_DETAIL, "DELIVERYDETAIL", storage, 5, DeliveryDetail.class, _fieldConfiguration);
        resource.setModelClass(com.pelmeria.android.model.user.order.DeliveryDetail.class);
        resource.setUrl(resourceUrl);
        resource.setRefreshAge(60 * 30); // 30 min
        return resource;
    }

    /**
     * Address Resource.
     */
    protected Resource createAddressResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, 32, 64 * 1024);
        Resource resource = new Resource(ResourceId.ADDRESS, "ADDRESS", storage, 5, Address.class, _fieldConfiguration);
        resource.setModelClass(com.pelmeria.android.model.user.address.Address.class);
        // Client-wins init and server-wins update, the same pairing as BASKET_POSITION. Unlike the
        // basket, it does not keep insertion order.
        resource.setInitSyncStrategy(BidiSyncStrategyClientWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        return resource;
    }

    /**
     * Contract Resource.
     */
    protected Resource createContractResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, 32, 64 * 1024);
        // CONTRACT is not given _fieldConfiguration, unlike ADDRESS, which uses the same storage
        // values.
        Resource resource = new Resource(ResourceId.CONTRACT, "CONTRACT", storage, 5, Contract.class);
        resource.setModelClass(com.pelmeria.android.model.user.contract.Contract.class);
        resource.setInitSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        resource.setMaintainInsertionOrder(true);
        return resource;
    }

    /**
     * SelectedContract Resource.
     */
    protected Resource createSelectedContractResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        Resource resource = new Resource(ResourceId.SELECTED_CONTRACT, "SELECTEDCONTRACT", storage, 1, SelectedContract.class);
        resource.setModelClass(com.pelmeria.android.model.user.contract.SelectedContract.class);
        // Sets WHEN_MODIFIED unconditionally, without the isUserBidiSyncEnabled check that
        // BASKET_POSITION and LIST make.
        resource.setBidiSyncMode(BidiSyncMode.WHEN_MODIFIED);
        resource.setInitSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyServerWins.getStrategy());
        return resource;
    }

    /**
     * Resource: AnalyticsHit.
     */
    protected Resource createAnalyticsHitResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null);
        // Registered under the name "LOGMESSAGE". It is the only resource here using
        // WHEN_MODIFIED_DELETE_WHEN_SYNCED, set together with client-wins for both phases.
        Resource resource = new Resource(ResourceId.ANALYTICS_MESSAGE, "LOGMESSAGE", storage, 1, AnalyticsMessage.class, _fieldConfiguration);
        resource.setInitSyncStrategy(BidiSyncStrategyClientWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyClientWins.getStrategy());
        resource.setBidiSyncMode(BidiSyncMode.WHEN_MODIFIED_DELETE_WHEN_SYNCED);
        return resource;
    }

    /**
     * Resource: TrackMetaData.
     */
    protected Resource createAnalyticsMetaDataResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, 1, 16384);
        Resource resource = new Resource(ResourceId.ANALYTICS_METADATA, "LOGMETADATA", storage, 1, TrackMetaData.class, _fieldConfiguration);
        resource.setInitSyncStrategy(BidiSyncStrategyClientWins.getStrategy());
        resource.setUpdateSyncStrategy(BidiSyncStrategyClientWins.getStrategy());
        // ALWAYS mode, unlike the analytics message resource, which uses the delete-when-synced
        // variant.
        resource.setBidiSyncMode(BidiSyncMode.ALWAYS);
        return resource;
    }


    /**
     * IndexMeta: Meta data about keyword indexes
     */
    protected Resource createIndexMetaResource(String resourceUrl, String resourceBulkUrl) throws ConfigurationException {
        StorageDescriptor storage = new StorageDescriptor(StoreType.KV, null, false);
        // The resources class is AttributeMeta from the search attribute package. No model class
        // is set.
        Resource resource = new Resource(ResourceId.INDEX_META, "INDEXMETA", storage, 1, AttributeMeta.class);
        resource.setInitSyncStrategy(SyncStrategyFull.getStrategy());
        resource.setUpdateSyncStrategy(SyncStrategyDiff.getStrategy());
        return resource;
    }

    /**
     * Must assign _fieldConfiguration, because the create methods pass that field straight into
     * Resource constructors. An override that skips the assignment leaves those resources with
     * null.
     */
    protected void init() {
        // The anonymous configuration returns -1 as the type of every field tag and never reports
        // a field as removed, whatever tag is asked.
        _fieldConfiguration = new FieldConfiguration() {
            @Override
            public short getFieldType(int fieldTag) {
                return -1;
            }

            @Override
            public boolean isFieldRemoved(int fieldTag) {
                return false;
            }
        };
    }

    /**
     * Empty hook. The base class registers no overrides, so this method leaves the passed registry
     * as it is.
     */
    public void overrideClasses(OverrideClassRegistry overrideClassRegistry) {
    }

    /**
     * Returns a new array with head's elements followed by tail's. Example: head {4, 7} and tail
     * {9} give {4, 7, 9}, length 3. Neither argument may be null, since both lengths are read. An
     * empty array on either side yields a copy of the other.
     */
    protected int[] concatArrays(int[] head, int[] tail) {
        int[] ret = new int[head.length + tail.length];
        System.arraycopy(head, 0, ret, 0, head.length);
        System.arraycopy(tail, 0, ret, head.length, tail.length);
        return ret;
    }

    /**
     * Chooses the model class for a position record from the runtime type of its reference. It is
     * set on BASKET_POSITION, LIST and ORDER_DETAIL.
     */
    public static class PositionModelRegistry extends Resource.ModelRegistry {
        @Override
        public Class<?> getModelClass(Object proto) {
            // A proto that is not a Position, including null, goes straight to the base registry.
            if (proto instanceof Position) {
                Position position = (Position) proto;
                // The checks run in this order and the first instanceof match wins. A null
                // reference matches none of them and falls through to the base registry.
                if (position.getReference() instanceof StandardArticleReference) {
                    return StandardArticlePosition.class;
                } else if (position.getReference() instanceof ConfigArticleReference) {
                    return ConfigArticlePosition.class;
                } else if (position.getReference() instanceof UnavailableArticleReference) {
                    return UnavailableArticlePosition.class;
                } else if (position.getReference() instanceof EmptyReference) {
                    return EmptyPosition.class;
                } else {
                    // A reference of any other type defers to the base registry's choice.
                    return super.getModelClass(proto);
                }
            } else {
                return super.getModelClass(proto);
            }
        }
    }
}
