package com.pelmeria.android.component.scanner;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.android.component.search.CatalogSearchResult;
import com.pelmeria.android.component.search.CatalogSearchResultsAdapter;
import com.pelmeria.android.component.search.SearchEngine;
import com.pelmeria.ifxshop.R;

/**
 * Handles the catalog article search result.
 */
public class SearchResultHandler
{
    /**
     * LOG-Flag.
     */
    private static final boolean LOG_DEBUG = false;


    /**
     * Creates a new instance of <code>{@link SearchResultHandler}</code>.
     */
    public SearchResultHandler()
    {
    }

    /**
     * Handles the given <code>{@link CatalogSearchResult}</code> within the view.
     *
     * @param searchResult  the search result.
     * @param searchEngine  search engine.
     * @param context       the acitivty context.
     * @param resultView    result view, which will be used to handle the result.
     * @param resultAdapter adapter, which will be used to show the found catalog articles.
     */
    public void handle(final CatalogSearchResult searchResult, final SearchEngine<CatalogSearchResult> searchEngine, final Context context, final View resultView, final CatalogSearchResultsAdapter resultAdapter)
    {
        String query = searchEngine.getQuery();
        // With no query there is nothing to show, so the result view is left as it is.
        if (query != null)
        {
            int numFound = 0;
            if (searchResult != null)
            {
                numFound = searchResult.getTotalResultCount();
            }

            ListView listView = (ListView) resultView.findViewById(R.id.list);
            Resources res = context.getResources();

            resultView.setVisibility(View.VISIBLE);
            // show at most three rows
            final int numEntitiesToShow = Math.min(numFound, 3);
            listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (numEntitiesToShow * res.getDimension(R.dimen.articleCellHeight))));
            TextView statusText = (TextView) resultView.findViewById(R.id.text);
            if (numFound == 0)
            {
                statusText.setText(query + ": " + res.getString(R.string.no_matching_articles));
            }
            else
            {
                statusText.setText(query + ": " + res.getString(R.string.n_matching_articles, numFound));
            }

            // A null result still goes to the adapter, which then has no result to show.
            resultAdapter.setSearchResult(searchResult);
        }
    }
}
