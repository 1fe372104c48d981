/*
 * Tells a click from a long click on a view. ACTION_DOWN arms a delayed runnable; if ACTION_UP
 * arrives first, the runnable is removed and onClick is reported, otherwise the runnable reports
 * onLongClick. The _isLongClick flag, shared by onTouch and the runnable, lets only one of the two
 * callbacks fire per press, and ACTION_CANCEL disarms both. setOnClickListener has to be called
 * before touches arrive.
 */
package com.pelmeria.android.common.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class LongClickHandler implements View.OnTouchListener {

    private int _longClickDuration;
    private boolean _isLongClick = false;
	private OnClickAndLongClickListener _clickListener;
	private View _v;
	/**
	 * These hold the last event seen, so onLongClick may receive an ACTION_MOVE event rather than
	 * the original down event.
	 */
	private MotionEvent _event;

    /**
     * Handler() binds to the looper of the thread that constructs this object, so construct it on
     * a looper thread such as the main thread.
     */
    final Handler _longClickHandler = new Handler();
    final Runnable _longClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (_isLongClick) {
            	_isLongClick = false;
            	_clickListener.onLongClick(_v, _event);
            }
       }
    };

    public LongClickHandler(int longClickDuration) {
        _longClickDuration = longClickDuration;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	_v = v;
    	_event = event;
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            _isLongClick = true;
            // The delay is the constructor's value in milliseconds.
            _longClickHandler.postDelayed(_longClickRunnable, _longClickDuration);
        }
        else if(event.getAction() == MotionEvent.ACTION_UP) {
            // After a long click fires, _isLongClick is cleared, so a later ACTION_UP
            // reports no click.
            if (_isLongClick) {
            	_isLongClick = false;
                _longClickHandler.removeCallbacks(_longClickRunnable);
            	_clickListener.onClick(v, event);
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
            _isLongClick = false;
            _longClickHandler.removeCallbacks(_longClickRunnable);
        }
        // Every event is consumed, so the view's own touch handling, including its built-in click
        // listeners, does not run.
        return true;
    }

	public void setOnClickListener(OnClickAndLongClickListener onClickAndLongClickListener) {
        _clickListener = onClickAndLongClickListener;
	}
}
