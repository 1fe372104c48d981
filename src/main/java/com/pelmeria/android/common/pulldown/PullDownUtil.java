/*
 * Wires pull gestures on a list into a container's touch dispatch. connectPullDownListener builds
 * a GestureDetector around a PullDownGestureListener and installs a delegate on the
 * TouchEventRelativeLayout that feeds it every dispatched event. The connectPullDownView variants
 * wrap a pull-down view in a SimplePullDownListener, optionally chaining a caller listener that
 * can veto each show or hide, and then hand off to connectPullDownListener.
 */
package com.pelmeria.android.common.pulldown;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.lists.OverScrollListView;
import com.pelmeria.android.common.widget.DispatchTouchEventDelegate;
import com.pelmeria.android.common.widget.TouchEventRelativeLayout;

public class PullDownUtil {

    private final static boolean LOG_DEBUG = false;

    public static void connectPullDownListener(Context context,
                                               TouchEventRelativeLayout container,
                                               ListView listView,
                                               PullDownListener pullDownListener) {

        // Only an OverScrollListView can report whether it is at its top, which the pull-down
        // check relies on; any other list is rejected with an IllegalArgumentException.
        if (!(listView instanceof OverScrollListView)) {
            throw new IllegalArgumentException("listView must implement OverScrollListView");
        }

        final GestureDetector gestureDetector = new GestureDetector(context,
                new PullDownGestureListener(context, listView, pullDownListener));

        DispatchTouchEventDelegate dispatchTouchEventDelegate = new DispatchTouchEventDelegate() {

            @Override
            public boolean dispatchTouchEvent(MotionEvent motionEvent) {

                // The detector only observes the event; its result is discarded and the delegate
                // always returns false.
                gestureDetector.onTouchEvent(motionEvent);

                return false;
            }
        };

        container.setDispatchTouchEventDelegate(dispatchTouchEventDelegate);
    }

    public static void connectPullDownView(Context context,
                                           TouchEventRelativeLayout container,
                                           ListView listView,
                                           View pullDownView) {

        PullDownListener listener = new SimplePullDownListener(context, pullDownView);
        connectPullDownListener(context, container, listView, listener);
    }

    public static void connectPullDownView(Context context,
                                           TouchEventRelativeLayout container,
                                           ListView listView,
                                           View pullDownView,
                                           PullDownListener pullDownListener) {

        // The view's own listener receives each gesture first and passes it to pullDownListener,
        // which can return false to keep the view from showing or hiding.
        SimplePullDownListener listener = new SimplePullDownListener(context, pullDownView);
        listener.setListener(pullDownListener);
        connectPullDownListener(context, container, listView, listener);
    }

}
