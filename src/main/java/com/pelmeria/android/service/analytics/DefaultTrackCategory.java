/*
 * Fixed set of tracking categories, each with an explicit id from 0 to 26 in declaration order.
 * id() returns the given number, not ordinal(), so reordering constants keeps each id. Enum's own
 * name() fulfils TrackCategory.name().
 */
package com.pelmeria.android.service.analytics;

public enum DefaultTrackCategory implements TrackCategory {

    Account(0),
    ArticleConfigurator(1),
    ArticleDetail(2),
    ArticleDetailImage(3),
    Availability(4),
    Basket(5),
    Checkout(6),
    Credentials(7),
    DeliveryDetail(8),
    Department(9),
    Favorites(10),
    FilterSelection(11),
    Information(12),
    Language(13),
    List(14),
    ListEdit(15),
    Lists(16),
    News(17),
    Order(18),
    OrderEdit(19),
    Orders(20),
    PendingOrders(21),
    Search(22),
    SoftwareScanner(23),
    StoreDetail(24),
    StoreLocator(25),
    Sync(26);

    private int _id;

    DefaultTrackCategory(int id) {
        _id = id;
    }

    public int id() {
        return _id;
    }
}
