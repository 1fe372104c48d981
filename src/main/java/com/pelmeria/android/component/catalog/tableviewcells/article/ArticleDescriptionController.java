/*
 * Mirrors the description of an observed article into a text view and blanks it when the article
 * is reported unavailable. setArticle swaps observables by removing the old registration, clearing
 * the view and then registering with the new one.
 */
package com.pelmeria.android.component.catalog.tableviewcells.article;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.util.IfxAssert;

public class ArticleDescriptionController implements ArticleObserver {

    private TextView _descriptionView;
    private Article.Observable _articleObservable;

    public ArticleDescriptionController(Context context, TextView descriptionView) {
        super();

        IfxAssert.assertNotNull(descriptionView, "view must not be null");
        _descriptionView = descriptionView;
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
        setDescription(null);
    }

    @Override
    public void onArticleUpdated(Article article) {
        // Every Article exposes a description, so there is no subtype check here.
        setDescription(article.getDescription());
    }

    @Override
    public void onArticleUnavailable(int articleId, int state, int error) {
        setDescription(null);
    }

    private void setDescription(String text) {
        _descriptionView.setText(text);
    }
}
