/*
 * Fixed set of tracking actions, each with an explicit id from 0 to 19 in declaration order. id()
 * returns that number, independent of ordinal(). Enum's built-in name() satisfies the TrackAction
 * contract.
 */
package com.pelmeria.android.service.analytics;

public enum DefaultTrackAction implements TrackAction {
    AddFilter(0),
    BasketPositionEdit(1),
    Change(2),
    ChangeFilter(3),
    Checkout(4),
    Delete(5),
    Empty(6),
    Error(7),
    ExportToBasket(8),
    ExportToList(9),
    Login(10),
    Logout(11),
    RemoveAllFilters(12),
    RemoveFilter(13),
    Rename(14),
    Scan(15),
    SearchText(16),
    Send(17),
    Switch(18),
    ToggleFavorite(19);

    private int _id;

    private DefaultTrackAction(int id) {
        _id = id;
    }

    public int id() {
        return _id;
    }
}
