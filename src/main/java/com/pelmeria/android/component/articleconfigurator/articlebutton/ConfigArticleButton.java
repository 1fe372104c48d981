/*
 * A button for a configurable article that follows the article's lock state. setArticle moves the
 * subscription to the new article observable. Each update enables or disables the button and picks
 * either a locked drawable or the settings icon. A click passes the current article model to the
 * base class's click strategy.
 */
package com.pelmeria.android.component.articleconfigurator.articlebutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleButtonBase;
import com.pelmeria.android.component.common.stock.ButtonResourceUtil;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.util.CompatibilityUtil;
import com.pelmeria.ifxshop.R;

public class ConfigArticleButton extends ArticleButtonBase implements ArticleObserver {

    private Article.Observable _articleObservable; // set in setArticle()

    // cell specific members
    private View _view;
    private Button _button;

    public ConfigArticleButton(Context context, ViewGroup parent) {
        super(context, parent);

        // init view
        LayoutInflater inflater = LayoutInflater.from(context);
        _view = inflater.inflate(R.layout.config_article_button, parent);

        // init button
        _button = (Button) _view.findViewById(R.id.button);
        // This icon shows until the first article update replaces the background.
        _button.setBackgroundResource(R.drawable.settings_icon); // default
        _button.setOnClickListener(this);
    }

    // ####################################################################################
    // Implements ArticleButton
    // ####################################################################################

    public void setArticle(Article.Observable articleObservable) {
        // Unsubscribes from the previous observable, so an earlier article's updates no longer
        // change this button.
        if (_articleObservable != null) {
            _articleObservable.removeObserver(this);
        }

        _articleObservable = articleObservable;
        // articleObservable must be non-null, since it is used right away.
        _articleObservable.addObserver(this, true);
    }

    @Override
    public void setStock(Stock.Observable stockObservable) {
    }

    public void setPosition(Position position) {
    }

    public View getView() {
        return _view;
    }

    @Override
    public void onClick(View view) {

        // setArticle must have been called before a click. The model is read at click time, so the
        // latest article is passed.
        Article article = _articleObservable.getModel();

        getClickStrategy().onClick(getContext(), article, null);
    }

    // ####################################################################################
    // Implements ArticleObserver
    // ####################################################################################

    @Override
    public void onArticleUpdated(Article article) {

        boolean locked = article.isLocked();
        setEnabled(!locked);

        Context context = getContext();

        Drawable drawable;

        if (locked) {
            // A locked article gets the locked drawable built with the QuantityCartButton style;
            // an unlocked one gets the settings icon.
            drawable = ButtonResourceUtil.getLockedButtonDrawable(context, R.style.QuantityCartButton);
        }
        else {
            drawable = context.getResources().getDrawable(R.drawable.settings_icon);
        }

        CompatibilityUtil.setBackground(_button, drawable);
    }

    @Override
    public void onArticleUnavailable(int id, int state, int error) {
        // Only disables the button; the background stays as last set.
        setEnabled(false);
    }

    @Override
    protected void setEnabled(boolean enabled) {
        // Keeps the inner Button and the base class's enabled state in step.
        _button.setEnabled(enabled);
        super.setEnabled(enabled);
    }
}
