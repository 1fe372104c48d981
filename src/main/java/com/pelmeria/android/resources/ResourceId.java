/*
 * Defines the integer ids that select resource types across the app, grouped by comments into
 * catalog content, user status, URL data, metadata and images. Callers pass these ids to the core
 * service or the model manager to pick a resource, so changing a value here changes which resource
 * gets selected.
 */
package com.pelmeria.android.resources;

public class ResourceId {

    /**
     * Catalog resources use the range 1 to 21.
     */
    public static final int SHOP = 1;
    public static final int ARTICLE = 2;
    public static final int PRICE = 3;
    public static final int STOCK = 4;
    public static final int DEPARTMENT = 5;
    public static final int ARTICLE_DETAIL = 6;
    public static final int WAREHOUSE = 7;
    public static final int STORE = 8;
    public static final int CURRENCY = 9;
    public static final int SUPPLIER = 10;
    public static final int SUPPLIER_DEPARTMENT = 11;
    public static final int IMAGE = 12;
    public static final int ICON = 13;
    public static final int DOCUMENT = 14;
    public static final int INFORMATION = 15;
    public static final int ABOUT = 16;

    public static final int NEWS_GROUP = 17;
    public static final int NEWS_ENTRY = 18;
    public static final int HOME = 19;

    public static final int ARTICLE_GROUP = 20;
    /**
     * LIST_ARTICLE_GROUP has the same value as ARTICLE_GROUP, so both select the same resource.
     */
    public static final int LIST_ARTICLE_GROUP = 20;
    public static final int SEARCH_ARTICLE_GROUP = 21;

    //
    // user status
    //
    public static final int SYNCED_USER = 100;   //SyncedUser
    /**
     * User-status ids continue from SYNCED_USER at 100 up to 113.
     */
    public static final int BASKET_POSITION = 101;
    public static final int LIST = 102;          //ShoppingList
    public static final int ORDER = 103;
    public static final int ADDRESS = 104;
    public static final int ANALYTICS_MESSAGE = 106;
    public static final int ANALYTICS_METADATA = 107;
    public static final int FAVORITE_LIST = 108;
    public static final int DELIVERY_DETAIL = 109;
    public static final int ORDER_DETAIL = 110;
    public static final int NET_PRICE = 111;
    public static final int CONTRACT = 112;
    public static final int SELECTED_CONTRACT = 113;

    //
    // url data
    //
    public static final int DATA = 202;

    //
    // meta data
    //
    public static final int INDEX_META = 100000;
    /**
     * SETTINGS, STRING and DOCUMENT_INFO take 200, 201 and 203 around DATA at 202, while
     * INDEX_META stands apart at 100000.
     */
    public static final int SETTINGS = 200;
    public static final int STRING = 201;
    public static final int DOCUMENT_INFO = 203;

    //
    // image
    //
    public static final int CACHED_IMAGE = 204;
    public static final int EXTERNAL_IMAGE = 205;

    public static final int SHOP_CONFIGURATIONS = 0;
}
