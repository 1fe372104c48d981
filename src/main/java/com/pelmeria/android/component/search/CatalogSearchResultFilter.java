/*
 * Decides whether an article or department model appears in a CatalogSearchResult, checking
 * articles against the ids stored under resource 2 and departments against those under resource 5.
 */
package com.pelmeria.android.component.search;

import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.model.filter.Filter;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.department.Department;

import java.util.Arrays;

public class CatalogSearchResultFilter implements Filter<ResourceModel<?>> {

    private CatalogSearchResult _searchResult;
    private int[] _articleIds;
    private int[] _departmentIds;

    public CatalogSearchResultFilter(CatalogSearchResult searchResult) {
        _searchResult = searchResult;
        _articleIds = _searchResult.getIds(2);
        _departmentIds = _searchResult.getIds(5);

        // Binary search needs sorted arrays, and because getIds returns the stored arrays, this
        // also sorts them inside the result.
        Arrays.sort(_articleIds);
        Arrays.sort(_departmentIds);
    }

    @Override
    public boolean matches(ResourceModel<?> elem) {

        if (elem instanceof Article) {
            int articleId = ((Article) elem).getArticleId();
            return Arrays.binarySearch(_articleIds, articleId) >= 0;

        } else if (elem instanceof Department) {
            int departmentId = ((Department) elem).getDepartmentId();
            return Arrays.binarySearch(_departmentIds, departmentId) >= 0;

        }

        // Any model that is neither an Article nor a Department never matches.
        return false;
    }

}
