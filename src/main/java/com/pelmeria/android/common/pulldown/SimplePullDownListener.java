/*
 * Shows a view on pull down and hides it on pull up with fade animations, tracking whether it is
 * shown so that repeated pulls in the same direction are ignored. An optional chained listener is
 * asked first and can veto the change by returning false. With no chained listener, every change
 * is accepted.
 */
package com.pelmeria.android.common.pulldown;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelmeria.ifxshop.R;

/**
 * A PullDownListener that will show and hide the specified pullDownView at the
 * appropriate time.
 */
public class SimplePullDownListener implements PullDownListener {

    private Animation _fadeInAnimation;
    private Animation _fadeOutAnimation;

    private View _pullDownView;
    /**
     * True between an accepted pull down and the next accepted pull up.
     */
    private boolean _showing;
    private PullDownListener _listener;

    public SimplePullDownListener(Context context, View pullDownView) {
        _pullDownView = pullDownView;
        // Start hidden so the view matches _showing being false.
        _pullDownView.setVisibility(View.GONE);

        _fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        _fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }

    @Override
    public boolean onPullDown() {

        boolean ret = false;
        if (!_showing) {
            // A null listener counts as consumed; when the listener returns false, nothing changes
            // and false is returned.
            boolean consumed = (_listener != null) ? _listener.onPullDown() : true;
            if (consumed) {
                show();
                _showing = true;
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public boolean onPullUp() {

        boolean ret = false;
        if (_showing) {
            boolean consumed = (_listener != null) ? _listener.onPullUp() : true;
            if (consumed) {
                hide();
                _showing = false;
                ret = true;
            }
        }

        return ret;
    }

    private void show() {
        _pullDownView.startAnimation(_fadeInAnimation);
        _pullDownView.setVisibility(View.VISIBLE);
    }

    private void hide() {
        _pullDownView.startAnimation(_fadeOutAnimation);
        _pullDownView.setVisibility(View.GONE);
    }

    public PullDownListener getListener() {
        return _listener;
    }

    public void setListener(PullDownListener listener) {
        _listener = listener;
    }

}
