/*
 * A vertical ScrollView that declines to take over a gesture that has moved more sideways than
 * vertically, so horizontal lists inside it can still be swiped. onInterceptTouchEvent records the
 * first pointer and its start point on ACTION_DOWN and measures later moves from that point. It
 * forgets the pointer on up or cancel. Every constructor ends in init, which reads the scaled
 * touch slop.
 */
package com.pelmeria.sonepar.component.world;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class WorldScrollView extends ScrollView {
	
	private static final int INVALID_POINTER = -1;
	
	private int mActivePointerId = INVALID_POINTER;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;

	public WorldScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WorldScrollView(Context context) {
		this(context, null);
	}

	public WorldScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		final int action = event.getAction();
		
		boolean filterEvent = false;
		
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			final int activePointerId = mActivePointerId;
			if (activePointerId != INVALID_POINTER) {
				final int pointerIndex = event.findPointerIndex(activePointerId);
				// findPointerIndex returns -1 when the tracked pointer is no longer in the event,
				// and such moves are skipped.
				if (pointerIndex >= 0) {
					final float x = event.getX(pointerIndex);
					final float y = event.getY(pointerIndex);
					final int xDiff = (int) Math.abs(x - mLastMotionX);
					final int yDiff = (int) Math.abs(y - mLastMotionY);
					// Example: with a slop of 8, a move of 10 vertically and 30 sideways gives 10
					// > 8 and 10 < 30, so the event is filtered. A sideways move with yDiff at or
					// below the slop is not filtered and falls through to super.
					if (yDiff > mTouchSlop && yDiff < xDiff) {
						filterEvent = true;
					} else if(yDiff > mTouchSlop && yDiff > xDiff) {
						mLastMotionX = x;
                		mLastMotionY = y;
					}
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
			final float y = event.getY();
			final float x = event.getX();
			
			mLastMotionX = x;
            mLastMotionY = y;
			
			// Only the first pointer of the gesture is tracked; later pointers do not replace it.
			mActivePointerId = event.getPointerId(0);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mActivePointerId = INVALID_POINTER;
			break;

		default:
			break;
		}

		// A filtered move returns false without calling super, so the ScrollView does not
		// intercept and the child keeps the gesture. Every other event is decided by ScrollView as
		// usual.
		return !filterEvent? super.onInterceptTouchEvent(event) : false;
	}
}
