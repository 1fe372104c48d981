/*
 * Shows a quantity with the article's base unit in a TextView; quantity 3 with base unit "kg"
 * gives "3 kg". The controller observes one Article.Observable at a time. setArticle detaches the
 * previous one, clears the text, then subscribes to the new one. Article updates and setQuantity
 * both re-render through updateView. Only a StandardArticle produces text; no article, another
 * article type, or an unavailable article leaves the view empty.
 */
package com.pelmeria.android.component.checkout.summary;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.util.IfxAssert;

@SuppressWarnings("unused")
public class ArticleQuantityBaseUnitController
implements ArticleObserver
{
	private TextView _unitView;
	
	private Article.Observable _articleObservable;
	
	private Article _article;
	
	private int _quantity;
	
	public ArticleQuantityBaseUnitController(Context context, TextView view) {
        IfxAssert.assertNotNull(view, "view must not be null");        
        _unitView = view;
    }
	
    public void setArticle(Article.Observable articleObservable) {
    	// Detaching before the swap stops the old article from updating this view afterwards.
    	if(_articleObservable != null) _articleObservable.removeObserver(this);
        reset();
    	_articleObservable = articleObservable;
    	if(articleObservable != null) articleObservable.addObserver(this, true);
    }
    
    public void setQuantity(int quantity) {
    	// The quantity is kept across setArticle, because reset clears only the article.
    	_quantity = quantity;
    	updateView();
    }
    
    private void reset() {
    	_article = null;
    	setUnit(null);
    }
    
    @Override
    public void onArticleUpdated(Article article) {
        _article = article;
        updateView();
    }
    
    private void updateView() {
		if(_article instanceof StandardArticle) {
			StandardArticle standardArticle = (StandardArticle) _article;
			
			// Without a base unit, only the number is shown, such as "3".
			String unit = String.valueOf(_quantity);
			String baseUnit = standardArticle.getBaseUnit();
			if(baseUnit != null) {
				unit += " " + baseUnit;
			}
			setUnit(unit);
		} else {
			setUnit(null);
		}
    }
    
    @Override
    public void onArticleUnavailable(int id, int state, int error) {
        setUnit(null);
    }
    
    private void setUnit(String unit) {
        _unitView.setText(unit);
    }
}
