/*
 * Fixed set of tracking contexts with explicit ids 0 to 12. id() returns the given number, and
 * Enum's name() satisfies TrackContext.
 */
package com.pelmeria.android.service.analytics;

public enum DefaultTrackContext implements TrackContext {
    Account(0),
    ArticleConfigurator(1),
    Assortment(2),
    AttributeSearchResults(3),
    Basket(4),
    Checkout(5),
    Favorites(6),
    List(7),
    News(8),
    Order(9),
    Search(10),
    SoftwareScanner(11),
    TextSearchResults(12);

    private int _id;

    private DefaultTrackContext(int id) {
        _id = id;
    }

    public int id() {
        return _id;
    }
}
