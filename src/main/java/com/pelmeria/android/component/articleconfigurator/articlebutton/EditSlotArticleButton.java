/*
 * An edit button for a slot that ignores article and stock and takes its enabled state only from
 * the position's read-only flag. A click calls the base click strategy without an article.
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

public class EditSlotArticleButton extends ArticleButtonBase {

    // cell specific members
    private View _view;
    private Button _button;

    public EditSlotArticleButton(Context context, ViewGroup parent) {
        super(context, parent);

        // init view
        LayoutInflater inflater = LayoutInflater.from(context);
        _view = inflater.inflate(R.layout.config_article_button, parent);

        // init button
        _button = (Button) _view.findViewById(R.id.button);
        _button.setBackgroundResource(R.drawable.article_edit); // default
        _button.setOnClickListener(this);
    }

    // ####################################################################################
    // Implements ArticleButton
    // ####################################################################################

    @Override
    public void setArticle(Article.Observable articleObservable) {
    }

    @Override
    public void setStock(Stock.Observable stockObservable) {
    }

    public void setPosition(Position position) {
        boolean enabled = !position.isReadOnly();
        // Both the inner Button and the base class's state are set, so they stay in step.
        _button.setEnabled(enabled);
        setEnabled(enabled);
    }

    public View getView() {
        return _view;
    }

    @Override
    public void onClick(View view) {
        // Passes null for both the article and the last argument.
        getClickStrategy().onClick(getContext(), null, null);
    }
}
