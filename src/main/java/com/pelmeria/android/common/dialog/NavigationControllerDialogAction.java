/*
 * Lazily opens an Intent in a reusable dialog hosting a ModalNavigationController, and reshows
 * that same dialog on later show() calls.
 */
package com.pelmeria.android.common.dialog;

import android.app.Dialog;
import android.content.Intent;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.event.handler.EventHandler;

public class NavigationControllerDialogAction {

    private ActivityBase _activity;
    private EventHandler _eventHandler;
    private Intent _intent;
    private Dialog _dialog;

    public NavigationControllerDialogAction(ActivityBase activity, EventHandler eventHandler, Intent intent) {
        _activity = activity;
        _eventHandler = eventHandler;
        _intent = intent;
    }

    public void show(){
        if(_dialog == null){
            NavigationController navController = new ModalNavigationController();
            // Replaces the back icon mode that ModalNavigationController's constructor sets.
            navController.setBackNavigationIconMode(2);
            ViewControllerDialog dialog = ViewControllerDialog.build(_activity, _eventHandler, navController);
            dialog.setReusable(true);
            // show() runs the dialog's onCreate, which creates the navigation controller's view,
            // before the first view controller is added from the intent.
            dialog.show();
            _dialog = dialog;
            navController.addViewController(_intent);
        } else {
            _dialog.show();
        }


    }

    /**
     * Null until show() is first called.
     */
    public Dialog getDialog(){
        return _dialog;
    }

}
