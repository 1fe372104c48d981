/*
 * Hosts one ViewController full screen inside a Dialog, themed by whatever the
 * fullscreenDialogTheme attribute resolves to. The dialog becomes the controller's event handler
 * and registers with the activity as a lifecycle listener, so activity start, stop, configuration
 * and destroy callbacks reach the controller while the dialog is live. Events raised by the
 * controller close the dialog and, unless they are CloseEvents, then go on to the parent handler.
 * Dismissal is one-way: dismiss() destroys and drops the controller, and the _dismissed flag then
 * turns the lifecycle callbacks into no-ops.
 */
package com.pelmeria.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.LifecycleListener;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.CloseEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.util.SoftKeyboardUtil;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

public class FullscreenViewControllerDialog extends Dialog implements LifecycleListener, EventHandler {

    private EventHandler _eventHandler;
    private ViewController _viewController;
    private ActivityBase _activity;
    private boolean _dismissed;
    private View _view;

    /**
     * Private, so instances come from build(), which supplies the theme; the ContextThemeWrapper
     * makes getContext() carry that theme for the views the controller creates.
     */
    private FullscreenViewControllerDialog(ActivityBase activity, EventHandler eventHandler, ViewController viewController, int theme){
        super(new ContextThemeWrapper(activity, theme), theme);
        _activity = activity;
        _eventHandler = eventHandler;
        _viewController = viewController;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        int softInputMode = window.getAttributes().softInputMode;
        // OR-ing the flag keeps any soft input bits already set while making the window resize
        // when the keyboard opens.
        softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        window.setSoftInputMode(softInputMode);

        _dismissed = false;
        _viewController.setEventHandler(this);
        _activity.addLifecycleListener(this);
    }


    public static FullscreenViewControllerDialog build(ActivityBase activity, EventHandler eventHandler, ViewController viewController){
        int theme = ThemeUtil.resolveAttributeResourceId(activity, R.attr.fullscreenDialogTheme);
        return new FullscreenViewControllerDialog(activity, eventHandler, viewController, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App app = App.getInstance();
        Context context = getContext();

        // The view is created and onAppear(ADDING) sent before the content is set; show() is not
        // overridden here, so this is the only ADDING notification.
        _view = _viewController.create(app, _activity, context);
        _viewController.onAppear(ViewControllerTransition.ADDING);
        this.setContentView(_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        boolean backPressedHandled = false;
        if(_viewController != null){
            backPressedHandled = _viewController.onBackPressed();
        }
        if(!backPressedHandled){
            super.onBackPressed();
        }
    }

    @Override
    public boolean handleEvent(Event event) {
        boolean handled = false;
        if(event instanceof CloseEvent){
            this.dismiss();
            handled = true;
        }
        // Any non-close event also dismisses the dialog first, so the controller is already
        // destroyed when the parent handler receives the event.
        if(!handled){
            this.dismiss();
            handled = _eventHandler.handleEvent(event);
        }
        return handled;
    }

    @Override
    public void dismiss() {
        // Repeated dismiss calls run the controller teardown only the first time, while
        // super.dismiss() runs on every call.
        if(!_dismissed){
            SoftKeyboardUtil.hideKeyboard(getContext(), _view);

            _dismissed = true;
            _activity.removeLifecycleListener(this);
            _viewController.onDisappear(ViewControllerTransition.REMOVING);
            _viewController.onDestroy();
            _viewController = null;
        }
        super.dismiss();
    }

    @Override
    public void onAppear() {
        // After dismissal _viewController is null, so each lifecycle callback checks the flag
        // before using it.
        if(!_dismissed){
            _viewController.onAppear(ViewControllerTransition.ACTIVITY_START);
        }
    }

    @Override
    public void onDisappear() {
        if(!_dismissed){
            _viewController.onDisappear(ViewControllerTransition.ACTIVITY_STOP);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(!_dismissed){
            _viewController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        // An activity destroyed while the dialog is still showing dismisses it, which unregisters
        // the listener and destroys the controller.
        if(!_dismissed){
            this.dismiss();
        }
        if(_viewController != null){
            _viewController.onDestroy();
            _activity.removeLifecycleListener(this);
            _viewController = null;
        }
    }
}
