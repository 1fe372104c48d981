/*
 * Shows one QuantityDifference as a two-line list row. The second line gets the ordered and
 * deliverable counts straight away. The first line is filled with the article's name when
 * Article.load reports back through onArticleUpdated.
 */
package com.pelmeria.android.component.checkout.quantitydifference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.ifxshop.R;

public class QuantityDifferenceListItem extends ListItem implements ArticleObserver {
	
	private QuantityDifference _quantityDifference;
	
	private TextView _text1;
	
	private TextView _text2;
	
	public QuantityDifferenceListItem(Context context, QuantityDifference quantityDifference) {
		super(context);
		
		_quantityDifference = quantityDifference;
	}

	@Override
	public View getView() {
		// The view is built once and cached in _view, so later calls return it without loading the
		// article again.
		if(_view != null) {
			return _view;
		}
		
		int articleId = _quantityDifference.getArticleId();
		Article.load(articleId, this);
		
		_view = LayoutInflater.from(_context).inflate(R.layout.list_item_text_two_lines , null);
		
		_text1 = (TextView) _view.findViewById(R.id.text1);
		_text2 = (TextView) _view.findViewById(R.id.text2);
		
		int willDeliver = _quantityDifference.getWillDeliver();
		int ordered = _quantityDifference.getOrdered();
		
		String orderedStr = _context.getString(R.string.ordered);
		String deliverableStr = _context.getString(R.string.deliverable);
		
		// With ordered 5 and willDeliver 3, this reads as the ordered label, then ": 5, ", then
		// the deliverable label and ": 3".
		_text2.setText(orderedStr + ": " + ordered + ", " + deliverableStr + ": " + willDeliver);
		
		return _view;
	}

	@Override
	public void onArticleUpdated(Article article) {
		// A null article leaves the first line unchanged.
		if(article != null) {
			_text1.setText(article.getName());
		}
	}

	@Override
	public void onArticleUnavailable(int id, int state, int error) {
		// ignore
	}
}
