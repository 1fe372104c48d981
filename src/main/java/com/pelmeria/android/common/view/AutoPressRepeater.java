/*
 * Repeats an action while a view stays pressed: a long click sets _active and starts a chain of
 * posted runnables that run the action every 50 ms. The chain ends on the first tick after the
 * touch ends or is cancelled, or once the view is disabled. One instance serves as both listeners,
 * so both callbacks share the _active flag.
 */
package com.pelmeria.android.common.view;

import android.view.MotionEvent;
import android.view.View;

public class AutoPressRepeater implements View.OnLongClickListener, View.OnTouchListener
{
    private final long REPEAT_DELAY = 50;

    private Runnable _action;
    private View _view;
    private boolean _active;

    private AutoPressRepeater(View view, Runnable action)
    {
        _view = view;
        _action = action;
    }

    public static void register(View view, Runnable action)
    {
        AutoPressRepeater autoPressRepeater = new AutoPressRepeater(view, action);
        view.setOnLongClickListener(autoPressRepeater);
        view.setOnTouchListener(autoPressRepeater);
    }

    @Override
    public boolean onLongClick(View v)
    {
        _active = true;
        _view.post(new AutoRepeatRunnable());
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (_active)
            {
                _active = false;
            }
            break;

        }
        // Touch events are never consumed, so the view's normal click and long-click detection
        // still receive them.
        return false;
    }

    private class AutoRepeatRunnable implements Runnable
    {
        @Override
        public void run()
        {
            if (_active && _view.isEnabled())
            {
                _action.run();
                // A new runnable is posted only while _active holds, so clearing the flag in
                // onTouch stops the chain on the next tick rather than by removing the pending
                // callback.
                _view.postDelayed(new AutoRepeatRunnable(), REPEAT_DELAY);
            }
        }
    }
}
