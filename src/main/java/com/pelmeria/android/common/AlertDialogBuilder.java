/*
 * Extends AlertDialog.Builder so that pressing the back key can act like pressing one of the
 * dialog's buttons. Each button setter saves its listener before passing the call on to the base
 * builder. create() then takes the saved listener for the chosen button and puts a key listener on
 * the dialog that calls it and dismisses the dialog. setBackKeyAsButtonClick and the button
 * setters must be called before create(), which reads the saved state.
 */
package com.pelmeria.android.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Extends AlertDialog.Builder.
 * Can specify an option to allow clicks of the back key to be treated as
 * clicks of one of the buttons.
 */
public class AlertDialogBuilder extends AlertDialog.Builder
{
    private DialogInterface.OnClickListener _onNegativeClickListener;
    private DialogInterface.OnClickListener _onPositiveClickListener;
    private DialogInterface.OnClickListener _onNeutralClickListener;
    /**
     * Null means the back key keeps its normal behaviour, and create() adds no key listener.
     */
    private Integer _backKeyAsButton = null;


    public AlertDialogBuilder(Context context)
    {
        super(context);
    }


    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
    {
        // Each call replaces the saved listener, so only the last negative listener set is used by
        // the back key. The same holds for the positive and neutral setters.
        _onNegativeClickListener = listener;
        return super.setNegativeButton(textId, listener);
    }


    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        _onNegativeClickListener = listener;
        return super.setNegativeButton(text, listener);
    }


    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
    {
        _onPositiveClickListener = listener;
        return super.setPositiveButton(textId, listener);
    }


    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        _onPositiveClickListener = listener;
        return super.setPositiveButton(text, listener);
    }


    @Override
    public AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener)
    {
        _onNeutralClickListener = listener;
        return super.setNeutralButton(textId, listener);
    }


    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        _onNeutralClickListener = listener;
        return super.setNeutralButton(text, listener);
    }


    public void setBackKeyAsButtonClick(int which)
    {
        // which is one of the constants DialogInterface.BUTTON_POSITIVE, _NEGATIVE, _NEUTRAL
        _backKeyAsButton = which;
    }


    @Override
    public AlertDialog create()
    {
        AlertDialog dialog = super.create();
        if (_backKeyAsButton != null)
        {
            DialogInterface.OnClickListener onClickListener = null;
            // A value that matches none of the three buttons, or a button that was never given a
            // listener, leaves onClickListener null. The key listener then does not take the back
            // key.
            switch (_backKeyAsButton)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    onClickListener = _onPositiveClickListener;
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    onClickListener = _onNegativeClickListener;
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    onClickListener = _onNeutralClickListener;
                    break;
            }
            // The dialog is told which button was "pressed", so the listener gets the same which
            // value as a real click of that button.
            dialog.setOnKeyListener(new BackKeyToClickListener(onClickListener, _backKeyAsButton));
        }
        return dialog;
    }


    private static class BackKeyToClickListener implements DialogInterface.OnKeyListener
    {
        private DialogInterface.OnClickListener _onClickListener;
        private int _which;

        public BackKeyToClickListener(DialogInterface.OnClickListener listener, int which)
        {
            _onClickListener = listener;
            _which = which;
        }

        
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            boolean handled;
            
            // Reacting only on key-up with a repeat count of 0 gives exactly one click per back
            // press. Holding the key does not fire repeatedly, and the key-down event is passed
            // through.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) &&
                (event.getAction() == KeyEvent.ACTION_UP))
            {
                // Returning false when there is no listener lets the dialog handle the back key in
                // its default way.
                if (_onClickListener != null)
                {
                    _onClickListener.onClick(dialog, _which);
                    dialog.dismiss();
                    handled = true;
                }
                else
                    handled = false;
            }
            else
                handled = false;
            return handled;
        }
    }
}
