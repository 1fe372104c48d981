/*
 * Shows an article's quantity step followed by its unit in a TextView, tracking the observed
 * article. Rebinding through setArticle detaches the old article, clears the text and registers on
 * the new one.
 */
package com.pelmeria.sonepar.component.catalog.tableviewcells.article;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.StandardArticle;

public class SoneparQuantityStepUnitController implements ArticleObserver {
    private TextView _textView;
    private Article.Observable _articleObservable;

    public SoneparQuantityStepUnitController(Context context, TextView unitView) {
        _textView = unitView;
    }

    public void setArticle(Article.Observable articleObservable) {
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
        StandardArticle sArticle = (StandardArticle) article;

        int quantityStep = sArticle.getQuantityStep();
        String unit = sArticle.getUnit();

        // Example: step 5 and unit "m" give "5 m"; string concatenation turns a null unit into "5
        // null".
        String text = quantityStep + " " + unit;
        setText(text);
    }

    /**
     * Unlike the other article controllers here, unavailability clears the text, so a step from an
     * earlier update is not left showing.
     */
    @Override
    public void onArticleUnavailable(int articleId, int state, int error) {
        setText(null);
    }

    private void setText(String text) {
        _textView.setText(text);
    }
}
