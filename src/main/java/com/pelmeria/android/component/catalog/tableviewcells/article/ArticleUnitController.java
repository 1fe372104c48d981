/*
 * Shows the unit of an observed article in a text view. The view is blanked for non-standard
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

public class ArticleUnitController implements ArticleObserver {

    private TextView _unitView;
    private Article.Observable _articleObservable;

    public ArticleUnitController(Context context, TextView unitView) {
        super();

        IfxAssert.assertNotNull(unitView, "view must not be null");
        _unitView = unitView;
    }

    /**
     * The argument must be non-null, because addObserver is called on it unconditionally.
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
        setUnit(null);
    }

    @Override
    public void onArticleUpdated(Article article) {
        // Only StandardArticle exposes a unit, so other subtypes blank the view.
        if (article instanceof StandardArticle) {
            StandardArticle standardArticle = (StandardArticle) article;
            setUnit(standardArticle.getUnit());
        } else {
            setUnit(null);
        }
    }

    @Override
    public void onArticleUnavailable(int articleId, int state, int error) {
        setUnit(null);
    }

    private void setUnit(String text) {
        _unitView.setText(text);
    }
}
