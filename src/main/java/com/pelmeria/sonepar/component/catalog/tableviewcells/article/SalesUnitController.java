/*
 * Shows an article's sales unit name in a TextView and keeps it current by observing the article.
 * setArticle detaches from any previous article, clears the text and registers on the new one,
 * after which onArticleUpdated writes the unit name.
 */
package com.pelmeria.sonepar.component.catalog.tableviewcells.article;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;

public class SalesUnitController implements ArticleObserver {
    private static final boolean LOG_DEBUG = false;

    private Context _context;
    private TextView _textView;
    private Article.Observable _articleObservable;

    public SalesUnitController(Context context, TextView textView) {
        _context = context;
        _textView = textView;
    }

    public void setArticle(Article.Observable articleObservable) {
        // Detaching first stops the old article from writing into this TextView after it has been
        // rebound.
        if(_articleObservable != null) {
            _articleObservable.removeObserver(this);
        }
        reset();

        _articleObservable = articleObservable;
        _articleObservable.addObserver(this, true);
    }

    private void reset() {
        setText(null);
    }

    @Override
    public void onArticleUpdated(Article article) {
        _textView.setText(article.getSalesUnit().getName());
    }

    /**
     * Unavailability is ignored, so the text stays as it was: empty after setArticle unless an
     * update already arrived.
     */
    @Override
    public void onArticleUnavailable(int articleId, int state, int error) {}

    private void setText(String text) {
        _textView.setText(text);
    }
}
