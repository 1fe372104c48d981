/*
 * Shows the GTIN of an observed article in a text view. The view is blanked for non-standard
 * articles and when the article is reported unavailable. setArticle detaches any previous
 * observable, clears the view and registers with the new one.
 */
package com.pelmeria.android.component.catalog.tableviewcells.article;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.util.IfxAssert;

public class GTINController implements ArticleObserver {

    private TextView _gtinView;
    private Article.Observable _articleObservable;

    public GTINController(Context context, TextView gtinView) {
        super();

        IfxAssert.assertNotNull(gtinView, "view must not be null");
        _gtinView = gtinView;
    }

    /**
     * The argument must be non-null, since addObserver is called on it without a check.
     */
    public void setArticle(Article.Observable articleObservable) {
        if (_articleObservable != null) {
            _articleObservable.removeObserver(this);
        }

        reset();

        _articleObservable = articleObservable;
        _articleObservable.addObserver(this, true);
    }

    private void reset() {
        setGTIN(null);
    }

    @Override
    public void onArticleUpdated(Article article) {
        // Only StandardArticle exposes a GTIN, so any other subtype blanks the view.
        if (article instanceof StandardArticle) {
            StandardArticle standardArticle = (StandardArticle) article;
            setGTIN(standardArticle.getGtin());
        } else {
            setGTIN(null);
        }
    }

    @Override
    public void onArticleUnavailable(int articleId, int state, int error) {
        setGTIN(null);
    }

    private void setGTIN(String text) {
        _gtinView.setText(text);
    }
}
