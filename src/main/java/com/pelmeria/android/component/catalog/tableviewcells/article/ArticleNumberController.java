/*
 * Shows the number of an observed article in a text view and blanks it when the article is
 * reported unavailable. setArticle detaches any previous observable, clears the view and registers
 * with the new one.
 */
package com.pelmeria.android.component.catalog.tableviewcells.article;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.util.IfxAssert;

public class ArticleNumberController implements ArticleObserver {

    private TextView _numberView;
    private Article.Observable _articleObservable;

    public ArticleNumberController(Context context, TextView numberView) {
        super();

        IfxAssert.assertNotNull(numberView, "view must not be null");
        _numberView = numberView;
    }

    /**
     * A null argument is accepted; it detaches the old observable and leaves the view blank.
     */
    public void setArticle(Article.Observable articleObservable) {
        if (_articleObservable != null) {
            _articleObservable.removeObserver(this);
        }

        reset();

        _articleObservable = articleObservable;
        if (_articleObservable != null) {
            _articleObservable.addObserver(this, true);
        }
    }

    private void reset() {
        setNumber(null);
    }

    @Override
    public void onArticleUpdated(Article article) {
        // The number comes from the base Article type, so no subtype check is needed.
        setNumber(article.getNumber());
    }

    @Override
    public void onArticleUnavailable(int articleId, int state, int error) {
        setNumber(null);
    }

    private void setNumber(String text) {
        _numberView.setText(text);
    }
}
