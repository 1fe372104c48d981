/*
 * A button that keeps the article observable given to setArticle and, on click, passes that
 * article's current model to the base click strategy. Stock and position are ignored, and the
 * enabled state is never changed here.
 */
package com.pelmeria.android.component.articleconfigurator.articlebutton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelmeria.android.component.catalog.tableviewcells.articlebutton.ArticleButtonBase;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.ifxshop.R;

public class SelectArticleButton extends ArticleButtonBase {

    /**
     * Stored without subscribing, so the button does not react to article updates; the model is
     * read fresh on each click.
     */
    private Article.Observable _articleObservable; // set in setArticle()

    // cell specific members
    private View _view;

    public SelectArticleButton(Context context, ViewGroup parent) {
        super(context, parent);

        // init view
        LayoutInflater inflater = LayoutInflater.from(context);
        _view = inflater.inflate(R.layout.config_article_button, parent);

        // init button
        Button button = (Button) _view.findViewById(R.id.button);
        // The button is referenced only during construction; no field keeps it.
        button.setBackgroundResource(R.drawable.article_insert); // default
        button.setOnClickListener(this);
    }

    // ####################################################################################
    // Implements ArticleButton
    // ####################################################################################

    public void setArticle(Article.Observable articleObservable) {
        _articleObservable = articleObservable;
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

        // setArticle must come before a click, because the observable is used here.
        Article article = _articleObservable.getModel();

        getClickStrategy().onClick(getContext(), article, null);
    }
}
