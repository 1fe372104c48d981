/*
 * Shows an article's icon on a detail screen and opens its image gallery on tap. Setting an
 * article subscribes this object to it. Each article update shows the placeholder, requests the
 * article detail with this object as its observer, and loads the icon when the article has one.
 * When the detail arrives, its image ids are stored and decide whether the magnifier is shown. A
 * tap fires an OpenImagesEvent with those ids, or shows a no-network toast if no detail has
 * arrived yet.
 */
package com.pelmeria.android.component.catalog.tableviewcells.icon;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelmeria.android.App;
import com.pelmeria.android.component.catalog.event.OpenImagesEvent;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ArticleObserver;
import com.pelmeria.android.model.shop.articledetail.ArticleDetail;
import com.pelmeria.android.model.shop.articledetail.ArticleDetailObserver;
import com.pelmeria.android.model.shop.icon.Icon;
import com.pelmeria.android.model.shop.icon.IconObserver;
import com.pelmeria.ifxshop.R;

public class ArticleDetailIconController implements ArticleObserver, IconObserver, View.OnClickListener, ArticleDetailObserver 
{
    protected static final boolean LOG_DEBUG=false;

	protected View _view;
	protected App _app;
	protected Context _context;
	protected ImageView _iconView;
	protected View _imageMagnifier;
	protected Icon.Observable _iconObservable;
	protected Article.Observable _articleObservable;
	
	protected EventHandler _eventHandler;
	
	/**
	 * Stays null until onArticleDetailUpdated runs. onClick treats null as a missing connection.
	 */
	protected ArticleDetail _articleDetail;

	
	/**
	 * @param context
	 * @param parent 
	 * <p>May be null if used with external view.</p>
	 * @param eventHandler
	 */
	public ArticleDetailIconController(Context context, ViewGroup parent, EventHandler eventHandler)
	{
		_context=context;
		// With a non-null parent, the inflated layout is attached to it. With null, the caller
		// places getView() itself.
		_view=LayoutInflater.from(context).inflate(R.layout.article_detail_icon,parent);
		
		_iconView=(ImageView)_view.findViewById(R.id.icon);
		_imageMagnifier=_view.findViewById(R.id.magnifier);
				
		_eventHandler=eventHandler;
		
		// The listener is on the whole inflated view, so a tap anywhere on it, not only on the
		// icon, goes to onClick.
		_view.setOnClickListener(this);
	}
	
	protected Context getContext()
	{
	    return _context;
	}
	
	/**
	 * The old article observer is removed and reset() is called before subscribing, so the
	 * outgoing article's icon neither stays on screen nor keeps updating the view.
	 */
	public void setArticle(Article.Observable articleObservable)
	{
	    if (_articleObservable!=null)
	    {
	        _articleObservable.removeObserver(this);
	    }
	    reset();
	    _articleObservable=articleObservable;
	    articleObservable.addObserver(this,true);
	}
	
	public View getView()
	{
		return _view;
	}
	
	/**
	 * Detaches from the current icon and clears the image. _iconObservable keeps its old reference
	 * until loadIcon replaces it.
	 */
	protected void reset()
	{
		if (_iconObservable!=null) _iconObservable.removeObserver(this);
        _iconView.setImageBitmap(null);
	}
	
	@Override
	public void onIconUpdated(Icon icon)
	{
        _iconView.setImageBitmap(icon.getBitmap());
	}

	public void onIconUnavailable(int id, int state, int error)
	{
	}
	
	/**
	 * Each update starts from the placeholder. Any icon or detail shown before is therefore
	 * replaced as the new data arrives.
	 */
	public void onArticleUpdated(Article article)
	{
        // This also hides the magnifier until onArticleDetailUpdated decides whether there are
        // images.
        setIconPlaceholder();
        Integer iconId=article.getIconId();
        // Registers this controller as the detail observer. The result later arrives in
        // onArticleDetailUpdated.
        article.loadArticleDetail(this);
        if (iconId!=null) 
        {
            loadIcon(article.getIconId());
        }
	}

	public void onArticleUnavailable(int id, int state, int error)
	{
	}
	
	/**
	 * Loads the article icon.
	 * @param iconId
	 */
	protected void loadIcon(int iconId)
	{
		// The size comes from dimension resources, so each icon is requested at the detail-screen
		// size.
		ImageSize size=getIconSize();
		_iconObservable=Icon.load(iconId, size);
		_iconObservable.addObserver(this, true);
	}
	
	private ImageSize getIconSize() 
	{
	    Resources resources=_context.getResources();
	    float width=resources.getDimension(R.dimen.articleDetailIconWidth);
	    float height=resources.getDimension(R.dimen.articleDetailIconHeight);
	    // getDimension returns pixels as a float, and the casts truncate it. For example, 120.6
	    // becomes 120.
	    return new ImageSize((int)width,(int)height);
	}


	protected void setIconPlaceholder()
	{
        _iconView.setImageResource(R.drawable.placeholder);
        _imageMagnifier.setVisibility(View.GONE);
	}

    @Override
    public void onClick(View v)
    {
        // Without a detail there are no image ids to open, so the user gets a toast and no event
        // is sent.
        if (_articleDetail==null)
        {
            Context context=getContext();
            String text=context.getString(R.string.no_network_connection);
            Toast.makeText(
                    context, 
                    text, 
                    Toast.LENGTH_SHORT)
            .show();
            return;
        }
        int[] images=_articleDetail.getImageIds();
        // An article with no images produces no event, which matches the hidden magnifier.
        if (images.length>0)
        {
            Event event=new OpenImagesEvent(
                    images,
                    2
            );
            _eventHandler.handleEvent(event);
        }
    }

    @Override
    public void onArticleDetailUpdated(ArticleDetail articleDetail) 
    {
        // The magnifier is shown only when there is at least one image id, the same test onClick
        // uses before opening the gallery.
        _articleDetail=articleDetail;
        if (_articleDetail.getImageIds().length>0) 
        {
            _imageMagnifier.setVisibility(View.VISIBLE);
        }
        else
        {
            _imageMagnifier.setVisibility(View.GONE);
        }
    }

    @Override
    public void onArticleDetailUnavailable(int id, int state, int error) 
    {
    }

}
