/*
 * Translates between zero-based page indexes and the catalog's page labels in both directions,
 * using two tables built once in the constructor from the structure's label array.
 */
package com.pelmeria.papercatalog.component.model;

import com.pelmeria.papercatalog.resources.papercatalog.structure.PaperCatalogStructure;

import java.util.HashMap;
import java.util.Map;

public class PageNumberIndex {
    private String[] _pageNumbers;
    private Map<String, Integer> _pageNumberToIndexMap;
    
    public PageNumberIndex(PaperCatalogStructure paperCatalogStructure) {
        _pageNumbers = paperCatalogStructure.getPageNumbers();
        _pageNumberToIndexMap = new HashMap<String, Integer>();
        String[] pageNumbers = paperCatalogStructure.getPageNumbers();
        // If a label repeats, the map keeps the last index it appears at.
        for (int i = 0; i < pageNumbers.length; i++) {
            _pageNumberToIndexMap.put(pageNumbers[i], i);
        }
    }
    
    public Integer getIndexForPageNumber(String page) {
        // null if the page number is unknown
        return _pageNumberToIndexMap.get(page);
    }

    public String getPageNumberForIndex(int index) {
        String pageNumber;
        // An out-of-range index gets a one-based fallback, e.g. index 5 with three labels yields
        // "6".
        if (index >= 0 && index < _pageNumbers.length) {
            pageNumber = _pageNumbers[index];
        } else {
            // No page number defined for this index: fall back to the one-based index.
            pageNumber = String.valueOf(index + 1);
        }
        return pageNumber;
    }
}
