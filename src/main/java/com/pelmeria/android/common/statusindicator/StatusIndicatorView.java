package com.pelmeria.android.common.statusindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.ifxshop.R;

/**
 * View that is overlayed on top of whatever view to indicate the current
 * resource loading/updating status.
 */
public class StatusIndicatorView extends FrameLayout {

    /**
     * ViewPropertyAnimator and setAlpha need API level 12 or higher.
     */
    private final static boolean IS_ANIMATION_ENABLED = (Build.VERSION.SDK_INT >= 12) ? true : false;

    private ViewGroup _indicatorTop;
    private ViewGroup _indicatorCenter;

    private View _spinnerTop;
    private View _spinnerCenter;

    private TextView _textTop;
    private TextView _textCenter;

    private Handler _handler;

    private static final int MESSAGE_SHOW_LOADING_TOP = 1;
    private static final int MESSAGE_SHOW_LOADING_CENTER = 2;
    private static final int MESSAGE_HIDE_TOP = 3;
    private static final int MESSAGE_HIDE_CENTER = 4;

    private static final int ARG1_ANIMATED = 1;

    /// Constructor //////////////////////////////////////////////////////////

    public StatusIndicatorView(Context context) {
        super(context);
    }

    public StatusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /// View /////////////////////////////////////////////////////////////////

    @SuppressLint("HandlerLeak")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        _indicatorTop = (ViewGroup) findViewById(R.id.indicator_top);
        IfxAssert
                .assertNotNull(_indicatorTop, "No child found with id: R.id.indicator_top");

        _indicatorCenter = (ViewGroup) findViewById(R.id.indicator_center);
        IfxAssert.assertNotNull(_indicatorCenter,
                "No child found with id: R.id.indicator_center");

        _spinnerTop = findViewById(R.id.progress_top);
        IfxAssert.assertNotNull(_spinnerTop, "No child found with id: R.id.progress_top");

        _spinnerCenter = findViewById(R.id.progress_center);
        IfxAssert.assertNotNull(_spinnerCenter,
                "No child found with id: R.id.progress_center");

        _textTop = (TextView) findViewById(R.id.text_top);
        IfxAssert.assertNotNull(_textTop, "No child found with id: R.id.text_top");

        _textCenter = (TextView) findViewById(R.id.text_center);
        IfxAssert.assertNotNull(_textCenter, "No child found with id: R.id.text_center");

        _indicatorTop.setVisibility(View.GONE);
        _indicatorCenter.setVisibility(View.GONE);

        // Created after inflation, so any show or hide call before onFinishInflate fails on a null
        // handler. Every post and callback runs on the thread that inflated the view.
        _handler = new Handler() {

            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_SHOW_LOADING_TOP:
                        doShowLoadingIndicatorTop((String) msg.obj);
                        break;

                    case MESSAGE_SHOW_LOADING_CENTER:
                        doShowLoadingIndicatorCenter((String) msg.obj);
                        break;

                    case MESSAGE_HIDE_TOP:
                        // An automatic timeout calls the public hide, which also cancels any
                        // pending delayed show.
                        hideLoadingIndicatorTop(msg.arg1 == ARG1_ANIMATED);
                        break;

                    case MESSAGE_HIDE_CENTER:
                        hideLoadingIndicatorCenter(msg.arg1 == ARG1_ANIMATED);
                        break;

                    default:
                        // Only the four message codes above are ever posted.
                        throw new RuntimeException("unsupported message: " + msg.what);

                }

            }

        };
    }

    /// StatusIndicatorView //////////////////////////////////////////////////

    /// Top Loading Indicator ////////////////////////////////////////////////

    /**
     * Shows the top loading indicator with the specified message.
     * 
     * @param message
     *            the message
     */
    public void showLoadingIndicatorTop(String message) {
        _handler.removeMessages(MESSAGE_HIDE_TOP);
        doShowLoadingIndicatorTop(message);
    }

    /**
     * Displays message to indicate the client is loading something. The
     * indicator is delayed by the specified time to reduce flashing.
     */
    public void showLoadingIndicatorTop(String message, int milliseconds) {
        // Queued, not shown at once: a hide or showText call within the delay removes the message,
        // so the indicator never appears.
        Message msg = new Message();
        msg.what = MESSAGE_SHOW_LOADING_TOP;
        msg.obj = message;

        _handler.removeMessages(MESSAGE_HIDE_TOP);
        _handler.sendMessageDelayed(msg, milliseconds);
    }

    /**
     * Hides the top loading indicator.
     * 
     * @param animated
     *            true if animating the hiding of the indicator.
     */
    public void hideLoadingIndicatorTop(boolean animated) {
        // Cancels a delayed show that has not run yet, so it cannot reopen the indicator after
        // this hide.
        _handler.removeMessages(MESSAGE_SHOW_LOADING_TOP);
        doHideLoadingIndicatorTop(animated);
    }

    /**
     * Cancels a pending top loading indicator and shows the message in the top
     * indicator without a spinner.
     * 
     * @param message
     *            the message to display
     */
    public void showTextTop(String message) {
        // Cancels a pending spinner so it cannot later replace this text.
        _handler.removeMessages(MESSAGE_SHOW_LOADING_TOP);
        _handler.removeMessages(MESSAGE_HIDE_TOP);

        _textTop.setText(message);

        _spinnerTop.setVisibility(View.GONE);
        showView(_indicatorTop);
        _indicatorCenter.setVisibility(View.GONE);
        requestLayout();
    }

    /**
     * Shows the message in the top indicator and hides it, animated, after the
     * specified duration.
     * 
     * @param message
     *            the message to display
     * @param milliseconds
     *            the duration to display the message before fading out.
     */
    public void showTextTop(String message, int milliseconds) {
        showTextTop(message);

        // Prepare an automatic timeout.
        Message msg = new Message();
        msg.what = MESSAGE_HIDE_TOP;
        msg.obj = message;
        msg.arg1 = ARG1_ANIMATED;
        // The auto hide is cancelled by later show calls on the top indicator.
        _handler.sendMessageDelayed(msg, milliseconds);
    }

    /**
     * Implementation of indicator display.
     */
    private void doShowLoadingIndicatorTop(String message) {
        showView(_indicatorTop);
        // Top and center indicators are never visible together; showing one hides the other.
        _indicatorCenter.setVisibility(View.GONE);

        // Update textTop.
        _spinnerTop.setVisibility(View.VISIBLE);
        _textTop.setText(message);
        requestLayout();
    }

    /**
     * Implementation of hiding the indicator view.
     */
    private void doHideLoadingIndicatorTop(boolean animated) {
        hideView(_indicatorTop, animated);
    }

    /// Center Loading Indicator /////////////////////////////////////////////

    /**
     * Shows the center loading indicator with the specified message.
     * 
     * @param message
     *            the message to display
     */
    public void showLoadingIndicatorCenter(String message) {
        doShowLoadingIndicatorCenter(message);
    }

    /**
     * Displays message to indicate the client is loading something. The
     * indicator is delayed by the specified time to reduce flashing.
     */
    public void showLoadingIndicatorCenter(String message, int milliseconds) {
        Message msg = new Message();
        msg.what = MESSAGE_SHOW_LOADING_CENTER;
        msg.obj = message;

        _handler.sendMessageDelayed(msg, milliseconds);
    }

    /**
     * Hides the center loading indicator.
     * 
     * @param animated
     *            true if animating the hiding of the indicator.
     */
    public void hideLoadingIndicatorCenter(boolean animated) {
        _handler.removeMessages(MESSAGE_SHOW_LOADING_CENTER);

        doHideLoadingIndicatorCenter(animated);
    }

    /**
     * Cancels a pending center loading indicator and shows the message in the
     * center indicator without a spinner.
     * 
     * @param message
     *            the message to display
     */
    public void showTextCenter(String message) {
        _handler.removeMessages(MESSAGE_SHOW_LOADING_CENTER);

        _textCenter.setText(message);

        _spinnerCenter.setVisibility(View.GONE);
        _indicatorTop.setVisibility(View.GONE);
        _indicatorCenter.setVisibility(View.VISIBLE);
        // Keeps the center indicator above sibling views in the FrameLayout.
        _indicatorCenter.bringToFront();
        requestLayout();
    }

    /**
     * Shows the message in the center indicator and hides it, animated, after
     * the specified duration.
     * 
     * @param message
     *            the message to display
     * @param milliseconds
     *            the duration to display the message before fading out.
     */
    public void showTextCenter(String message, int milliseconds) {
        showTextCenter(message);

        // Prepare an automatic timeout.
        Message msg = new Message();
        msg.what = MESSAGE_HIDE_CENTER;
        msg.obj = message;
        msg.arg1 = ARG1_ANIMATED;
        _handler.sendMessageDelayed(msg, milliseconds);
    }

    /**
     * Implementation of indicator display.
     */
    private void doShowLoadingIndicatorCenter(String message) {
        showView(_indicatorCenter);
        _indicatorTop.setVisibility(View.GONE);

        // Update textCenter.
        _spinnerCenter.setVisibility(View.VISIBLE);
        _textCenter.setText(message);
        requestLayout();
    }

    /**
     * Implementation of hiding the indicator view.
     */
    private void doHideLoadingIndicatorCenter(boolean animated) {
        hideView(_indicatorCenter, animated);
    }

    /// Common ///////////////////////////////////////////////////////////////

    /**
     * Hides both loading indicators.
     */
    public void hideLoadingIndicators() {
        // Not animated, so both disappear at once when loading completes.
        hideLoadingIndicatorTop(false);
        hideLoadingIndicatorCenter(false);
    }

    /**
     * Shows an indicator view.
     * 
     * @param view
     *            the indicator view;
     */
    @SuppressLint("NewApi")
    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
        // Handle prior animation.
        if (Build.VERSION.SDK_INT >= 12) {
            // Resets alpha left at 0 by an earlier fade out; otherwise the view would be visible
            // but transparent.
            view.setAlpha(1f);
        }

        view.bringToFront();
    }

    /**
     * Hides an indicator view.
     * 
     * @param view
     *            the indicator view;
     */
    @SuppressLint("NewApi")
    private void hideView(final View view, boolean animated) {
        if (animated) {
            // setDuration(300) is a 300 ms fade. Visibility becomes GONE only when the animation
            // ends; showView restores alpha to 1 if the view is shown again. This path calls
            // animate() without checking the API level.
            view.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }

            });

        } else {
            view.setVisibility(View.GONE);
        }
    }

}
