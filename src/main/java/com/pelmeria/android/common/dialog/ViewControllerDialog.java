/*
 * Shows a ViewController in a floating, fixed-size dialog themed by the navigationDialogTheme
 * attribute, acting as the controller's event handler and as a lifecycle listener of the activity.
 * The controller's view is wrapped in a FittingFrameLayout sized from dimension resources before
 * becoming the content. A dialog marked reusable only reports disappearance on dismiss() and keeps
 * its controller and listener, show() reports appearance again, and final teardown waits for the
 * activity's onDestroy. Events from the controller close the dialog, and all but CloseEvents then
 * go on to the parent handler.
 */
package com.pelmeria.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import com.pelmeria.android.common.widget.FittingFrameLayout;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.CloseEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.util.SoftKeyboardUtil;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

public class ViewControllerDialog extends Dialog implements LifecycleListener, EventHandler {

    private ViewController _viewController;
    private ActivityBase _activity;
    private EventHandler _eventHandler;
    private boolean _dismissed;
    private View _view;
    private boolean _reusable;

    public ViewControllerDialog(ActivityBase activity, EventHandler eventHandler, ViewController viewController, int theme){
        super(new ContextThemeWrapper(activity, theme), theme);
        _activity = activity;
        _eventHandler = eventHandler;
        // The setter makes this dialog the controller's event handler; a null controller is
        // accepted here, but onCreate and show() both use it.
        setViewController(viewController);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        int softInputMode = window.getAttributes().softInputMode;
        softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        window.setSoftInputMode(softInputMode);

        _dismissed = false;
        // A touch outside the floating window cancels the dialog.
        this.setCanceledOnTouchOutside(true);
        _activity.addLifecycleListener(this);
    }


    public ViewController getViewController() {
        return _viewController;
    }

    public void setViewController(ViewController viewController) {
        _viewController = viewController;
        if(_viewController != null){
            _viewController.setEventHandler(this);
        }
    }

    public static ViewControllerDialog build(ActivityBase activity, EventHandler eventHandler, ViewController viewController){
        int theme = ThemeUtil.resolveAttributeResourceId(activity, R.attr.navigationDialogTheme);
        return new ViewControllerDialog(activity, eventHandler, viewController, theme);
    }

    public void setReusable(boolean reusable){
        _reusable = reusable;
    }

    @Override
    public void setContentView(View view) {
        // ADJUST_RESIZE is re-applied each time content is set, OR-ed in so other soft input bits
        // stay.
        Window window = getWindow();
        int softInputMode = window.getAttributes().softInputMode;
        softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        window.setSoftInputMode(softInputMode);

        Context context = getContext();
        Resources resources = context.getResources();
        // getDimension returns pixels as a float and the cast truncates, so 400.75 becomes 400.
        int width = (int)resources.getDimension(R.dimen.floatingWindowWidth);
        int height = (int)resources.getDimension(R.dimen.floatingWindowHeight);

        FittingFrameLayout wrapper = new FittingFrameLayout(context);
        wrapper.setWidth(width);
        wrapper.setHeight(height);
        wrapper.addView(view);
        // _view becomes the wrapper, so dismiss() hides the keyboard for the wrapper rather than
        // for the controller's own view.
        _view = wrapper;
        super.setContentView(wrapper);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App app = App.getInstance();
        Context context = getContext();
        // The controller's view sits in _view only until setContentView swaps in the wrapper.
        _view = _viewController.create(app, _activity, context);
        setContentView(_view);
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
        // Every other event also dismisses the dialog first; for a non-reusable dialog the
        // controller is already destroyed when the parent handler receives the event.
        if(!handled){
            this.dismiss();
            handled = _eventHandler.handleEvent(event);
        }
        return handled;
    }

    @Override
    public void show() {
        _dismissed = false;
        super.show();
        // super.show() runs onCreate on the first call, so the view exists before
        // onAppear(ADDING); a reusable dialog gets this on every reshow, pairing with the REMOVING
        // sent by each dismiss.
        _viewController.onAppear(ViewControllerTransition.ADDING);
    }

    @Override
    public void dismiss() {
        // _dismissed keeps this teardown from running twice; show() clears it so a reshown
        // reusable dialog is torn down again on its next dismiss.
        if(!_dismissed){
            SoftKeyboardUtil.hideKeyboard(getContext(), _view);
            _dismissed = true;
            _viewController.onDisappear(ViewControllerTransition.REMOVING);
            // A reusable dialog keeps its controller and listener because show() needs the
            // controller again; clearing it would leave _viewController null on the next show().
            if(!_reusable){
                _activity.removeLifecycleListener(this);
                _viewController.onDestroy();
                _viewController = null;
            }
        }
        super.dismiss();
    }

    @Override
    public void onAppear() {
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
        if(!_dismissed){
            this.dismiss();
        }
        // For a reusable dialog dismiss() left the controller alive, so here it is finally
        // destroyed and the listener removed.
        if(_viewController != null){
            _viewController.onDestroy();
            _activity.removeLifecycleListener(this);
            _viewController = null;
        }
    }
}
