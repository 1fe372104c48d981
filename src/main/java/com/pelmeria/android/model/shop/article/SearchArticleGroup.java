/*
 * Article group whose members come from an attribute search rather than a stored id list. Loading
 * builds a query that collects values of the group's attribute and hands it to the shared serial
 * executor. The supplied list is filled later, from the result callback, with articles loaded for
 * the counted values.
 */
package com.pelmeria.android.model.shop.article;

import com.pelmeria.android.component.search.attribute.model.SerialQueryExecutor;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchQuery;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResult;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResultListener;
import com.pelmeria.android.ifxcore.search.attribute.values.AttributeValues;
import com.pelmeria.android.ifxcore.search.attribute.values.result.CountedValues;
import com.pelmeria.android.model.entitylist.ResourceModelEntityList;

import java.util.List;

public class SearchArticleGroup extends ArticleGroup {

    // Constants

    private static final boolean LOG_DEBUG = false;


    // Overrides

    @Override
    public com.pelmeria.android.resources.article.SearchArticleGroup getInstance () {
        return (com.pelmeria.android.resources.article.SearchArticleGroup)super.getInstance();
    }

    private int getAttributeId() {
        return getInstance().getAttributeId();
    }

    private int getAttributeValue() {
        return getInstance().getAttributeValue();
    }

    @Override
    protected void loadArticles(final ResourceModelEntityList<Article> articleList) {

        // The query also counts occurrences, so the result for the collected attribute can come
        // back as CountedValues.
        AttributeSearchQuery query = new AttributeSearchQuery(3);
        query.setCountOccurrences(true);
        // Declared final so the anonymous listener can read it when the result arrives.
        final int attributeId = getAttributeId();
        query.setCollectAttributeValues(attributeId);

        SerialQueryExecutor executor = SerialQueryExecutor.getInstance();
        // Returns before the search finishes, so articleList stays unchanged until the listener
        // runs.
        executor.executeAttributeSearch(query, new AttributeSearchResultListener() {

            @Override
            public void attributeSearchFinished (AttributeSearchResult result) {

                AttributeValues attributeValues = result.getValues(attributeId);

                // Any other value type, including null, leaves articleList as it was, so no
                // articles are shown for that result.
                if (attributeValues instanceof CountedValues) {
                   CountedValues countedValues = (CountedValues)attributeValues;
                   // The counted values are used directly as article ids and passed to
                   // Article.load.
                   int[] articleIds = countedValues.getValues();
                   List<Article.Observable> observables = Article.load(articleIds);
                   articleList.setEntitiesObservables(observables);
               }
            }

        });
    }
}
