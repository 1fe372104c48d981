/*
 * Shows the brand of an observed article in a text view. The view is blanked when the article is
 * not a standard article or is reported unavailable. setArticle detaches from any previous
 * observable, clears the view, then registers with the new one.
 */
package com.pelmeria.android.component.catalog.tableviewcells.article;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.util.IfxAssert;

public class ArticleBrandController implements ArticleObserver {

    private TextView _brandView;
    private Article.Observable _articleObservable;

    public ArticleBrandController(Context context, TextView brandView) {
        super();

        IfxAssert.assertNotNull(brandView, "view must not be null");
        _brandView = brandView;
    }

    /**
     * The view is cleared before the new observable is attached, so the previous article's brand
     * does not linger. The argument must be non-null, because addObserver is called on it
     * unconditionally.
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
        setBrand(null);
    }

    @Override
    public void onArticleUpdated(Article article) {
        // Only a StandardArticle carries a brand, so any other Article subtype blanks the view.
        if (article instanceof StandardArticle) {
            StandardArticle standardArticle = (StandardArticle) article;
            setBrand(standardArticle.getBrand());
        } else {
            setBrand(null);
        }
    }

    @Override
    public void onArticleUnavailable(int articleId, int state, int error) {
        setBrand(null);
    }

    private void setBrand(String text) {
        _brandView.setText(text);
    }
}
