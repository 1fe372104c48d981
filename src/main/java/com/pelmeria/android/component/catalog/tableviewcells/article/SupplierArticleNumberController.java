/*
 * Shows the supplier article number of an observed article in a text view. The view is blanked for
 * non-standard articles and when the article is reported unavailable. setArticle detaches any
 * previous observable, clears the view and registers with the new one.
 */
package com.pelmeria.android.component.catalog.tableviewcells.article;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.util.IfxAssert;

public class SupplierArticleNumberController implements ArticleObserver {

    private TextView _supplierArticleNumberView;
    private Article.Observable _articleObservable;

    public SupplierArticleNumberController(Context context, TextView supplierArticleNumberView) {
        super();

        IfxAssert.assertNotNull(supplierArticleNumberView, "view must not be null");
        _supplierArticleNumberView = supplierArticleNumberView;
    }

    /**
     * Clearing before attaching keeps the previous article's number from showing. The argument
     * must be non-null, because addObserver is called on it unconditionally.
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
        setSupplierArticleNumber(null);
    }

    @Override
    public void onArticleUpdated(Article article) {
        // Only StandardArticle carries a supplier article number; any other Article subtype blanks
        // the view.
        if (article instanceof StandardArticle) {
            StandardArticle standardArticle = (StandardArticle) article;
            setSupplierArticleNumber(standardArticle.getSupplierArticleNumber());
        } else {
            setSupplierArticleNumber(null);
        }
    }

    @Override
    public void onArticleUnavailable(int articleId, int state, int error) {
        // Availability details such as state and error are not shown; the field is simply emptied.
        setSupplierArticleNumber(null);
    }

    private void setSupplierArticleNumber(String text) {
        _supplierArticleNumberView.setText(text);
    }
}
