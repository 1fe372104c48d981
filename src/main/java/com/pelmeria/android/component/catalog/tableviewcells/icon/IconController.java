/*
 * Binds an ImageView to one observed icon at a time. The view shows a placeholder drawable from
 * construction onward and whenever the icon is switched, and it shows the icon's bitmap on each
 * update. Switching detaches the old observable before attaching the new one. A null observable
 * leaves just the placeholder.
 */
package com.pelmeria.android.component.catalog.tableviewcells.icon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.icon.Icon;
import com.pelmeria.android.model.shop.icon.IconObserver;
import com.pelmeria.ifxshop.R;

public class IconController implements IconObserver
{
    protected static final boolean LOG_DEBUG=false;

	private View _view;
	private App _app;
	private Context _context;
	private ImageView _iconView;
	private Icon.Observable _iconObservable;
	/**
	 * Starts as R.drawable.placeholder; setPlaceHolderResId can replace it.
	 */
	private int _placeHolderResId;
	
	public IconController(Context context, ImageView imageView)
	{
		_context=context;
		
		_iconView=imageView;
		_placeHolderResId=R.drawable.placeholder;
		_iconView.setImageResource(_placeHolderResId);
	}
	
	/**
	 * The observer is removed from the old icon before the reset, so a late update from it cannot
	 * overwrite the placeholder.
	 */
	public void setIcon(Icon.Observable iconObservable)
	{
		if (_iconObservable!=null)
		{
			_iconObservable.removeObserver(this);
		}
		reset();
		_iconObservable=iconObservable;
		if (iconObservable!=null) iconObservable.addObserver(this,true);
	}
	
	protected Context getContext()
	{
	    return _context;
	}
	
	public View getView()
	{
		return _view;
	}
	
	/**
	 * Only stores the id. The new drawable appears at the next setIcon, not immediately.
	 */
	public void setPlaceHolderResId(int placeHolderResId)
	{
	    _placeHolderResId=placeHolderResId;
	}
	
	private void reset()
	{
		_iconView.setImageResource(_placeHolderResId);
	}
	
	@Override
	public void onIconUpdated(Icon icon)
	{
	    _iconView.setImageBitmap(icon.getBitmap());
	}

	/**
	 * The view keeps whatever it shows, normally the placeholder set when the icon was switched.
	 */
	public void onIconUnavailable(int id, int state, int error)
	{
	}
}
