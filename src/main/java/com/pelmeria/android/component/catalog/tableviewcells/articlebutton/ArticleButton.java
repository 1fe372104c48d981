/*
 * Contract for a cell button bound to an article observable, a stock observable and a position,
 * with a pluggable click strategy. getView yields the view to place in the cell layout.
 */
package com.pelmeria.android.component.catalog.tableviewcells.articlebutton;

import android.view.View;

import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.user.position.Position;

public interface ArticleButton {

    public void setArticle(Article.Observable articleObservable);

    public void setStock(Stock.Observable stockObservable);

    public void setPosition(Position position);

    public void setClickStrategy(ArticleButtonClickStrategy clickStrategy);

    public View getView();
}
