/*
 * Shows the name of an observed article in a text view. When the article is reported unavailable,
 * it shows a localized message instead of blanking the view. That message's resource id defaults
 * to mobile_not_available and can be replaced with setArticleUnavailableStringId.
 */
package com.pelmeria.android.component.catalog.tableviewcells.article;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.ifxshop.R;

public class ArticleNameController implements ArticleObserver {

    private TextView _nameView;
    private Article.Observable _articleObservable;
    private Context _context;
    /**
     * The id is resolved on each unavailable callback, so changing it only affects later
     * notifications, not text already shown.
     */
    private int _articleUnavailableStringId;

    public ArticleNameController(Context context, TextView nameView) {
        super();

        IfxAssert.assertNotNull(nameView, "view must not be null");
        _context = context;
        _nameView = nameView;
        _articleUnavailableStringId = R.string.mobile_not_available;
    }

    /**
     * Passing null is accepted here: the old observable is detached and the view stays empty.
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

    public void setArticleUnavailableStringId(int stringId) {
        _articleUnavailableStringId = stringId;
    }

    private void reset() {
        setName(null);
    }

    @Override
    public void onArticleUpdated(Article article) {
        setName(article.getName());
    }

    @Override
    public void onArticleUnavailable(int articleId, int state, int error) {
        // This relies on _context being non-null, which the constructor does not assert.
        String text = _context.getString(_articleUnavailableStringId);
        setName(text);
    }

    private void setName(String name) {
        _nameView.setText(name);
    }
}
