/*
 * A digit keypad view that keeps the entered quantity as a string of at most eight digits and
 * reports each user edit as an int to one ValueChangedListener. Digit keys append, backspace
 * removes the last digit, and the step key rounds the value up to the next multiple of the current
 * step. setValue replaces the text without notifying the listener. setResetOnNextInput arms a flag
 * so that the next digit replaces the shown value instead of extending it; backspace or the step
 * key disarm the flag and edit the existing value.
 */
package com.pelmeria.android.component.common.positionedit.quantityedit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.ifxshop.R;

public class NumPad extends RelativeLayout implements View.OnClickListener {

    private static final String LOG_TAG = "IfxNumPad";

    private ValueChangedListener _valueChangedListener;

    /**
     * With eight digits at most, a typed value can reach only 99999999, which stays below
     * Integer.MAX_VALUE, so getValue's parseInt cannot overflow from typing.
     */
    private int _maxLength = 8;

    private StringBuilder _stringBuilder = new StringBuilder();

    /**
     * Increment used by the step key; the num-pad controller sets it from the packaging unit.
     */
    private int _step = 1;

    private TextView _stepButton;

    private boolean _resetOnNextInput;

    public NumPad(Context context) {
        this(context, null);
    }

    public NumPad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumPad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.numpad, this, true);
        // Find and configure views
        findViewById(R.id.button_0).setOnClickListener(this);
        findViewById(R.id.button_1).setOnClickListener(this);
        findViewById(R.id.button_2).setOnClickListener(this);
        findViewById(R.id.button_3).setOnClickListener(this);
        findViewById(R.id.button_4).setOnClickListener(this);
        findViewById(R.id.button_5).setOnClickListener(this);
        findViewById(R.id.button_6).setOnClickListener(this);
        findViewById(R.id.button_7).setOnClickListener(this);
        findViewById(R.id.button_8).setOnClickListener(this);
        findViewById(R.id.button_9).setOnClickListener(this);
        findViewById(R.id.button_backspace).setOnClickListener(this);
        _stepButton = (TextView) findViewById(R.id.button_step);
        _stepButton.setOnClickListener(this);
    }

    public void setValue(int value) {
        // Rewriting only when the number differs leaves typed text such as "007" intact when 7 is
        // pushed back. No listener is notified here, so a caller that echoes a value back cannot
        // start a loop.
        if (value != getValue()) {
            _stringBuilder.delete(0, _stringBuilder.length());
            _stringBuilder.append(value);
        }
    }

    public int getValue() {
        int value = 0;
        // An empty buffer reads as 0.
        if (_stringBuilder.length() > 0) {
            value = Integer.parseInt(_stringBuilder.toString());
        }
        return value;
    }

    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        _valueChangedListener = valueChangedListener;
    }

    public int getStep() {
        return _step;
    }

    public void setStepButtonText(String text) {
        _stepButton.setText(text);
        boolean enabled = text != null;
        // INVISIBLE rather than GONE keeps the button's slot in the layout; a null text both hides
        // and disables the button so the step key cannot fire.
        _stepButton.setVisibility(enabled ? VISIBLE : INVISIBLE);
        _stepButton.setEnabled(enabled);
    }

    public void setStep(int step) {
        _step = step;
    }

    public void setResetOnNextInput() {
        _resetOnNextInput = true;
    }

    private void notifyValueChangedListener() {
        if (_valueChangedListener != null) {
            int value = getValue();
            _valueChangedListener.onValueChanged(value);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_0) {
            addCharSequence("0");
        } else if (id == R.id.button_1) {
            addCharSequence("1");
        } else if (id == R.id.button_2) {
            addCharSequence("2");
        } else if (id == R.id.button_3) {
            addCharSequence("3");
        } else if (id == R.id.button_4) {
            addCharSequence("4");
        } else if (id == R.id.button_5) {
            addCharSequence("5");
        } else if (id == R.id.button_6) {
            addCharSequence("6");
        } else if (id == R.id.button_7) {
            addCharSequence("7");
        } else if (id == R.id.button_8) {
            addCharSequence("8");
        } else if (id == R.id.button_9) {
            addCharSequence("9");
        } else if (id == R.id.button_backspace) {
            backspace();
        } else if (id == R.id.button_step) {
            addStep();
        } else {
            Log.w(LOG_TAG, "clicked unsupported view: " + view);
        }
    }

    private void addCharSequence(CharSequence charSequence) {
        resetIfNeeded();
        // Add character
        if (_stringBuilder.length() < _maxLength) {
            _stringBuilder.append(charSequence);
            notifyValueChangedListener();
        }
    }

    private void backspace() {
        if (_stringBuilder.length() > 0) {
            // Backspace edits the shown value, so a pending reset is cancelled rather than
            // applied.
            _resetOnNextInput = false;
            int length = _stringBuilder.length();
            // Delete last character
            _stringBuilder.delete(length - 1, length);
            notifyValueChangedListener();
        }
    }

    private void addStep() {
        _resetOnNextInput = false;
        int value = getValue();
        int step = getStep();
        // The remainder moves the value to the next multiple above it: 7 with step 3 becomes 9, an
        // exact multiple advances a full step so 9 becomes 12, and 0 becomes 3.
        int diff = value % step;
        // Advance to the next multiple of step
        value += step - diff;
        setValue(value);
        // setValue itself is silent, so the listener is called explicitly here.
        notifyValueChangedListener();
    }

    private void resetIfNeeded() {
        if (_resetOnNextInput) {
            // The buffer is emptied so the digit about to be appended becomes the whole value.
            _stringBuilder.setLength(0);
            _resetOnNextInput = false;
        }
    }

    public interface ValueChangedListener {

        void onValueChanged(int newValue);

    }


}
