package com.pelmeria.clustermap.search;

/**
 * One autocomplete suggestion: the two display lines and the place id to look up its position.
 */
public class PlaceSuggestion {

    private String _primaryText;
    private String _secondaryText;
    private String _placeId;

    public PlaceSuggestion(String primaryText, String secondaryText, String placeId) {
        _primaryText = primaryText;
        _secondaryText = secondaryText;
        _placeId = placeId;
    }

    public String getPrimaryText() {
        return _primaryText;
    }

    public String getSecondaryText() {
        return _secondaryText;
    }

    public String getPlaceId() {
        return _placeId;
    }

    /**
     * The text field shows this when a suggestion is picked from the drop-down.
     */
    @Override
    public String toString() {
        // Only the first line: the secondary text and the place id never reach the field.
        return _primaryText;
    }
}
