/*
 * Navigation controller for modals that lets a ModalEventHandler try each event first and falls
 * back to the default navigation handling for the rest.
 */
package com.pelmeria.android.common.dialog;

import com.pelmeria.android.common.navigation.DefaultNavigationController;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;

public class ModalNavigationController extends DefaultNavigationController {

    private EventHandler _modalEventHandler;

    public ModalNavigationController(){
        super(false);
        this.setBackNavigationIconMode(3);
    }

    @Override
    public void onCreate() {
        // Created with no parent, so events it leaves unhandled come back to super.handleEvent;
        // handleEvent relies on onCreate having run first.
        _modalEventHandler = this.getApp().getComponentFactory().createModalEventHandler(this.getActivity(), this, null);
        super.onCreate();
    }

    @Override
    public boolean handleEvent(Event event) {
        boolean handled = _modalEventHandler.handleEvent(event);
        if(!handled){
            handled = super.handleEvent(event);
        }
        return handled;
    }
}
