/*
 * Base type for the actions bound to an article button in a catalog cell. Subclasses implement
 * onClick using the article and an optional list position. They share the tracking category and
 * context set through setTrackInfo, and the added-to-basket toast.
 */
package com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick;

import android.content.Context;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.StaticToast;
import com.pelmeria.ifxshop.R;

abstract public class ArticleButtonClickStrategy
{
	/**
	 * Both tracking fields stay null until setTrackInfo is called. Subclasses pass them on to
	 * dialogs and to the tracker as they are.
	 */
	protected TrackCategory _trackCategory;
	protected TrackContext _trackContext;

	abstract public void onClick(Context context, Article article, Position listPosition);
	
    /**
     * For example, added = 3 formats added_to_basket_f with 3. Any value of 1 or less, including
     * 0, shows the plain added_to_basket text.
     */
    protected void showAddedToBasketToast(Context context, int added)
    {
		CharSequence text;
		if (added>1) text=context.getString(R.string.added_to_basket_f, added);
		else text=context.getString(R.string.added_to_basket);  
		
		StaticToast.showToast(context, text.toString());
	}
	
	/**
	 * Call this before onClick so that the events and dialogs carry the right category and
	 * context.
	 */
	public void setTrackInfo(TrackCategory trackCategory, TrackContext trackContext)
	{
	    _trackCategory=trackCategory;
	    _trackContext=trackContext;
	}
}
