/*
 * Animates a view's scroll position with an Android Scroller, stepping it once per posted frame
 * and reporting start, progress and stop to an optional listener. startScroll and fling both
 * cancel any running animation and pending step before they start a new one, so a new start leaves
 * exactly one pending step. stop cancels the animation without starting another.
 */
package com.pelmeria.pdf.ui;

import android.view.View;
import android.widget.Scroller;

public class ViewScroller
{

	////////////////////////
	// Member Definitions //
	///////////////////////////////////////////////////////////////////////////
	
	private static final String LOG_TAG = "Pdf";
	private static final boolean LOG_DEBUG = false;
	
	/**
	 * Each run advances the Scroller. While the Scroller is still moving, the runnable scrolls the
	 * view, notifies the listener, requests layout and posts itself again. Once
	 * computeScrollOffset returns false, it reports the stop instead.
	 */
	Runnable _scrollHandler = new Runnable()
	{
		@Override
		public void run()
		{
			if(_scroller.computeScrollOffset())
			{
				int newX = _scroller.getCurrX();
				int newY = _scroller.getCurrY();
				_view.scrollTo(newX, newY);
				if(_scrollListener != null)
				{
					_scrollListener.onScrolled(newX, newY);
				}
				_view.requestLayout();
				
				_view.post(this);
			}
			else if(_scrollListener != null)
			{
				_scrollListener.onScrollStopped();
			}
		}
	};
	private ScrollListener _scrollListener;
	private View _view;
	private Scroller _scroller;
	
	/////////////////////////
	// Contruction Methods //
	///////////////////////////////////////////////////////////////////////////
	
	public ViewScroller(View view)
	{
		_view = view;
		_scroller = new Scroller(_view.getContext());
	}
	
	/////////////////////
	// Public Methods //
	///////////////////////////////////////////////////////////////////////////
	
	public void startScroll(int startX, int startY, int dx, int dy)
	{
		// Whether an animation was already running decides whether onScrollStarted fires. When a
		// running scroll is replaced, the listener therefore sees neither a stop nor a second
		// start, only one continuous scroll.
		boolean running = !_scroller.isFinished();
		_scroller.forceFinished(true);
		
		_view.removeCallbacks(_scrollHandler);
		
		if(!running && _scrollListener != null)
		{
			_scrollListener.onScrollStarted();
		}

		_scroller.startScroll(startX, startY, dx, dy);
		
		_view.post(_scrollHandler);
	}
	
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
	{
		boolean running = !_scroller.isFinished();
		_scroller.forceFinished(true);
		
		_view.removeCallbacks(_scrollHandler);
		
		if(!running && _scrollListener != null)
		{
			_scrollListener.onScrollStarted();
		}

		_scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
		
		_view.post(_scrollHandler);
	}
	
	public void stop()
	{
		// onScrollStopped is reported only if an animation was in progress, so calling stop while
		// idle does nothing visible to the listener.
		boolean running = !_scroller.isFinished();
		
		_scroller.forceFinished(true);
		
		_view.removeCallbacks(_scrollHandler);
		
		if(running && _scrollListener != null)
		{
			_scrollListener.onScrollStopped();
		}
	}
	
	public ScrollListener getScrollListener()
	{
		return _scrollListener;
	}
	
	public void setScrollListener(ScrollListener listener)
	{
		_scrollListener = listener;
	}
	
	/////////////////////
	// Public Classes //
	///////////////////////////////////////////////////////////////////////////
	
	public interface ScrollListener
	{
		void onScrollStarted();
		
		void onScrolled(int scrollX, int scrollY);

		void onScrollStopped();
	}
}
