/*
 * Fixed list row that inflates the article title layout once, at construction, and shows the
 * article's name in it; the article must be non-null.
 */
package com.pelmeria.android.component.catalog.articledetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.ifxshop.R;

public class ArticleNameItem extends ListItem {

	public ArticleNameItem(Context context, Article article) {
		super(context);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.list_item_article_detail_title,
				null);

		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(article.getName());
		setView(view);
	}

}
