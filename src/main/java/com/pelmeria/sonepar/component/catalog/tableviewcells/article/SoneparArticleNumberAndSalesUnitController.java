/*
 * Shows an article's number and sales unit name together in one TextView, formatted as "number /
 * unit", and refreshes it whenever the observed article updates. setArticle follows the same
 * detach, clear, attach order as the other article controllers.
 */
package com.pelmeria.sonepar.component.catalog.tableviewcells.article;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.StandardArticle;

public class SoneparArticleNumberAndSalesUnitController implements ArticleObserver {
    private static final boolean LOG_DEBUG = false;

    private TextView _textView;
    private Article.Observable _articleObservable;

    public SoneparArticleNumberAndSalesUnitController(Context context, TextView textView) {
        _textView = textView;
    }

    public void setArticle(Article.Observable articleObservable) {
        if(_articleObservable != null) {
            _articleObservable.removeObserver(this);
        }
        // Clearing before attaching keeps the previous article's text from showing while the new
        // one has not yet reported.
        reset();

        _articleObservable = articleObservable;
        _articleObservable.addObserver(this, true);
    }

    private void reset() {
        setText(null);
    }

    @Override
    public void onArticleUpdated(Article article) {
        // Only standard articles are expected; other Article types fail this cast.
        StandardArticle sArticle = (StandardArticle) article;

        String number = sArticle.getNumber();
        String unit = sArticle.getSalesUnit().getName();
        // Example: number "A-100" and unit "piece" give "A-100 / piece"; a null number is written
        // as the word null.
        String text = String.format("%s / %s", number, unit);

        setText(text);
    }

    @Override
    public void onArticleUnavailable(int articleId, int state, int error) {}

    private void setText(String text) {
        _textView.setText(text);
    }
}
