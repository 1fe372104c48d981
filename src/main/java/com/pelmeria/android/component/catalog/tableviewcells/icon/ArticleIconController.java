/*
 * Shows an article's icon in a catalog cell. An inflated layout's ImageView is handed to an
 * IconController, which does the loading and shows the placeholder. This class observes the
 * article and, on each update, passes the controller a loaded icon observable or null.
 */
package com.pelmeria.android.component.catalog.tableviewcells.icon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.icon.Icon;
import com.pelmeria.ifxshop.R;

public class ArticleIconController implements ArticleObserver 
{
    protected static final boolean LOG_DEBUG=false;

	protected View _view;
	protected App _app;
	protected Context _context;
	protected IconController _iconController;
	protected Article.Observable _articleObservable;
	
	/**
	 * @param context
	 * @param parent 
	 * <p>May be null if used with external view.</p>
	 */
	public ArticleIconController(Context context, ViewGroup parent)
	{
		_context=context;
		// A null parent leaves the view detached, for callers that place getView() themselves.
		_view=LayoutInflater.from(context).inflate(R.layout.article_icon,parent);
		
		ImageView iconView=(ImageView)_view.findViewById(R.id.icon);
		_iconController=new IconController(context, iconView);
	}
	
	protected Context getContext()
	{
	    return _context;
	}
	
	public void setArticle(Article.Observable articleObservable)
	{
	    if (_articleObservable!=null)
	    {
	        _articleObservable.removeObserver(this);
	    }
	    // Passing null resets the icon to the placeholder before the new article reports.
	    _iconController.setIcon(null);
	    _articleObservable=articleObservable;
	    articleObservable.addObserver(this,true);
	}
	
	public View getView()
	{
		return _view;
	}
	
	/**
	 * Each update starts a new Icon.load at the size from the image size manager. setIcon detaches
	 * the previous icon observable.
	 */
	public void onArticleUpdated(Article article)
	{
		Integer iconId=article.getIconId();
		if (iconId!=null) 
		{
			ImageSize size=getIconSize();
			Icon.Observable iconObservable=Icon.load(iconId, size);
			_iconController.setIcon(iconObservable);
		}
		else
		{
			// An article with no icon id shows the placeholder.
			_iconController.setIcon(null);
		}
	}

	public void onArticleUnavailable(int id, int state, int error)
	{
	}
	
	private ImageSize getIconSize() 
	{
		App app=App.getInstance();
		// The size comes from the app's image size manager rather than from local dimensions.
		return app.getImageSizeManager().getArticleIconSize(_context, 0);
	}
}
