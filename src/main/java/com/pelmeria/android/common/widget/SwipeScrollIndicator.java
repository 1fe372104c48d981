/*
 * Draws a row of small rectangles that mirrors a SwipeLayout's children, highlighting the part of
 * each rectangle that corresponds to the currently visible scroll range. The SwipeLayout reports
 * scroll offsets through onScrolled. That call stores the layout and offset, shows the view,
 * restarts the fade countdown, requests a relayout when the child count changes, and redraws.
 * onDraw and measureWidth read child width, child count and per-screen capacity from the stored
 * layout, so nothing is drawn before the first onScrolled. With a positive fade-out time, a
 * background countdown ends in a fade-out animation that hides the view.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelmeria.ifxshop.R;

public class SwipeScrollIndicator extends View implements SwipeLayout.OnScrollListener, Animation.AnimationListener {

	/**
	 * Fade delay counted in one-millisecond sleep steps; zero or negative disables fading, because
	 * resetTimer only starts a countdown when this is positive.
	 */
	private int _fadeOutTime = 0;
    private final Paint _paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint _paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SwipeLayout _swipeView;
    private int _currentScroll = 0;
    
    /**
     * Listener attached to the fade-out animation; by default it is this view, whose
     * onAnimationEnd hides it.
     */
    public Animation.AnimationListener _animationListener = this;
    private FadeTimer _timer;
    private Animation _animation;
    /**
     * Child count seen on the previous scroll, compared on each scroll to detect when the
     * indicator must be remeasured.
     */
    private int _childCount = 0;
    
    private int _singleIndicatorWidth;
    private int _indicatorHeight;
    private int _separatorWidth;

    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    /**
     * Sizes here are raw pixels, and both paints are opaque white, with the active paint filled
     * and the inactive paint stroked.
     */
    public SwipeScrollIndicator(Context context) {
        super(context);
        _singleIndicatorWidth = 12;
        _indicatorHeight = 18;
        _separatorWidth = 2;
        initColors(0xFFFFFFFF, 0xFFFFFFFF, STYLE_FILL, STYLE_STROKE);
    }

    public SwipeScrollIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Retrieve styles attributes
        TypedArray a =
            context.obtainStyledAttributes(attrs, R.styleable.SwipeScrollIndicator);

        int activeType = a.getInt(R.styleable.SwipeScrollIndicator_activeType, STYLE_FILL);
        int activeColor = a.getColor(R.styleable.SwipeScrollIndicator_activeColor, 0xFFFFFFFF);
        int inactiveType = a.getInt(R.styleable.SwipeScrollIndicator_inactiveType, STYLE_STROKE);
        int inactiveColor = a.getColor(R.styleable.SwipeScrollIndicator_inactiveColor, 0x44FFFFFF);
        _fadeOutTime = a.getInt(R.styleable.SwipeScrollIndicator_fadeOut, 0);

        // Dimensions are truncated to int; the fallbacks 12, 18 and 2 are used as pixels without
        // density scaling.
        _singleIndicatorWidth = (int) a.getDimension(R.styleable.SwipeScrollIndicator_indicatorWidth, (float) 12);
        _indicatorHeight = (int) a.getDimension(R.styleable.SwipeScrollIndicator_indicatorHeight, (float) 18);
        _separatorWidth = (int) a.getDimension(R.styleable.SwipeScrollIndicator_separatorWidth, (float) 2);

        //initialize the colors
        initColors(activeColor, inactiveColor, activeType, inactiveType);
    }
    
    public void setFadeOutTime(int time) {
    	_fadeOutTime = time;
    }
    
    /**
     * Unknown style codes fall back per paint, inactive to stroke and active to fill, matching the
     * attribute defaults.
     */
    private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
        switch (inactiveType) {
            case STYLE_FILL:
                _paintInactive.setStyle(Paint.Style.FILL);
                break;
            case STYLE_STROKE:
            default:
            	_paintInactive.setStyle(Paint.Style.STROKE);
                break;
        }
        _paintInactive.setColor(inactiveColor);
        switch (activeType) {
            case STYLE_STROKE:
            	_paintActive.setStyle(Paint.Style.STROKE);
                break;
            case STYLE_FILL:
            default:
            	_paintActive.setStyle(Paint.Style.FILL);
                break;
        }
        _paintActive.setColor(activeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (_swipeView != null) {
            final int paddingLeft = getPaddingLeft();
            final int paddingRight = getPaddingRight();

            final int singleWidth = _swipeView.getChildWidth();
            final int count = _swipeView.getChildCount();
            final int countSpan = _swipeView.getMaxChildrenPerScreen(); //max children displayed in one screen
            // Ratio converting layout pixels to indicator pixels; a child width of 300 with
            // indicator width 12 gives 25, so scrolling 150 pixels moves the highlight 6 pixels.
            final float currentVirtualResize = (float) singleWidth / _singleIndicatorWidth;
            final int scrollWidth = countSpan * singleWidth;
            // At least a full screen's worth of slots is drawn, even when there are fewer
            // children.
            int virtualCount = Math.max(count, countSpan);
            final int childCount = Math.min(count, countSpan);
            final int scrollSize = childCount * singleWidth;
            final int top = getPaddingTop();
            //the following line align the indicator to the center instead of following the left margin
            int left = (getWidth() + paddingLeft - paddingRight - (virtualCount - 1) * _separatorWidth) / 2 -
                    (int) ((_currentScroll + scrollWidth / 2) / currentVirtualResize);
            // These bound slot i in layout pixels, from i times the child width up to the next
            // child's start.
            int showBgLeft = 0;
            int showBgRight = singleWidth;
            for (int i = 0; i < virtualCount; i++) {
            	// Every slot gets the inactive rectangle first; the active paint is drawn over
            	// part or all of it.
            	canvas.drawRect(left, top, _singleIndicatorWidth + left, _indicatorHeight + top, _paintInactive);
            	
                // Cases are tried in order: the visible range starts inside this slot, ends inside
                // it, or covers it wholly; any other slot keeps only the inactive rectangle.
                final boolean bgShowLeftMargin = (_currentScroll >= showBgLeft && _currentScroll < showBgRight);
                final boolean bgShowRightMargin = (_currentScroll + scrollSize >= showBgLeft && _currentScroll + scrollSize < showBgRight);
                boolean bgShowRightAll = (_currentScroll <= showBgLeft && _currentScroll + scrollSize >= showBgRight);
                int activeLeft;
                int activeWidth;
                if (bgShowLeftMargin) {
	                // The highlight starts at the scroll's offset within the slot and runs to the
	                // slot's right edge; with factor 25, a scroll of 150 starts it 6 pixels in.
	                activeLeft = left + (int) (_currentScroll % singleWidth / currentVirtualResize);
	                activeWidth = _singleIndicatorWidth;
	                canvas.drawRect(activeLeft, top, activeWidth + left, _indicatorHeight + top, _paintActive);
                } else if (bgShowRightMargin) {
                	// The highlight runs from the slot's left edge to where the visible range ends
                	// inside the slot, scaled to indicator pixels.
                	int right = left + (int) ((_currentScroll + scrollSize) % singleWidth / currentVirtualResize);
	                canvas.drawRect(left, top, right, _indicatorHeight + top, _paintActive);
                } else if (bgShowRightAll) {
                	canvas.drawRect(left, top, _singleIndicatorWidth + left, _indicatorHeight + top, _paintActive);
                }
                // Slot bounds advance by one child width in layout pixels, while left advances by
                // one indicator plus one separator in screen pixels.
                showBgLeft += singleWidth;
                showBgRight += singleWidth;

                left += _singleIndicatorWidth + _separatorWidth;
            }
        }
    }

	@Override
	public void onScrolled(SwipeLayout view, int position) {
		_swipeView = view;
		resetVisibility();
		resetTimer();
        _currentScroll = position;
        // A new child count changes the measured width, so a relayout is posted to run after this
        // callback returns.
        if (_childCount != view.getChildCount()) {
        	_childCount = view.getChildCount();
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int measuredWidth = measureWidth(widthMeasureSpec);
		final int measuredHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	/**
	 * With no children the view becomes GONE and takes no space.
	 */
	private void resetVisibility() {
		if (_swipeView.getChildCount() < 1) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}
	
	private int measureWidth(int measureSpec) {
		int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            int count = 0;
            if (_swipeView != null) {
                final int childCount = _swipeView.getChildCount();
                final int maxChildrenPerScreen = _swipeView.getMaxChildrenPerScreen();
                count = Math.max(childCount, maxChildrenPerScreen);
                // Slots beyond one screen are counted twice: 5 children with 3 per screen give 3 +
                // 2 × 2 = 7, so with default sizes the width is padding plus 7 × 12 + 6 × 2 + 1 =
                // 97.
                count = maxChildrenPerScreen + (count - maxChildrenPerScreen) * 2;
            }
            //Calculate the width according the views count
            result = getPaddingLeft()
                    + getPaddingRight()
                    + count * _singleIndicatorWidth + (count - 1) * _separatorWidth + 1;
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
	}
	
	private int measureHeight(int measureSpec) {
		int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = _indicatorHeight + getPaddingTop()
                    + getPaddingBottom() + 1;
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
	}
	
    /**
     * Changes the active paint's colour, whichever style it uses.
     */
    public void setFillColor(int color) {
    	_paintActive.setColor(color);
        invalidate();
    }

    /**
     * Changes the inactive paint's colour, whichever style it uses.
     */
    public void setStrokeColor(int color) {
    	_paintInactive.setColor(color);
        invalidate();
    }
	
	/**
	 * A running countdown is rewound so continued scrolling postpones the fade; once a countdown
	 * has finished, a new task is started instead.
	 */
	private void resetTimer() {
		if (_fadeOutTime > 0) {
			if (_timer != null && _timer._run) {
				_timer.resetTimer();
			} else {
				_timer = new FadeTimer();
				_timer.execute();
			}
		}
	}
	
	/**
	 * Counts one-millisecond sleeps on a background thread until the count reaches _fadeOutTime,
	 * so the delay is at least that many milliseconds, then starts the fade-out on the UI thread.
	 */
	private class FadeTimer extends AsyncTask<Void, Void, Void> {
		private int timer = 0;
		private boolean _run = true;
		
		/**
		 * Called from the UI thread while the background loop counts; zeroing the count restarts
		 * the full delay.
		 */
		public void resetTimer() {
			timer = 0;
		}

		@Override
		protected Void doInBackground(Void... params) {
			while (_run) {
				try {
					Thread.sleep(1);
					timer++;
					// Stops once the count reaches or passes _fadeOutTime.
					if (timer >= _fadeOutTime) {
						// stop the timer
						_run = false;
					}
				} catch (InterruptedException e) {
					// An interrupted sleep is logged, the step is not counted, and the loop
					// continues.
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v) {
			// execute the animation
			_animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
	        _animation.setAnimationListener(_animationListener);
	        startAnimation(_animation);
		}
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The view stays hidden until the next onScrolled, whose resetVisibility shows it again if
		// there are children.
		setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
