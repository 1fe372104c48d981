/*
 * Makes a linear row checkable by passing its check state through to a RadioButton child, found by
 * id once inflation finishes. The radio button is made non-focusable and non-clickable so that
 * taps reach the row instead of the button. If there is no such child, isChecked reports false,
 * and setChecked and toggle do nothing.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.pelmeria.ifxshop.R;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

	@SuppressWarnings("unused")
	private static final boolean LOG_DEBUG = false;

	private RadioButton _radioButton;

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initRadioButton() {
		_radioButton = (RadioButton)findViewById(R.id.radiobutton);
		if (_radioButton != null) {
			_radioButton.setFocusable(false);
			_radioButton.setClickable(false);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initRadioButton();
	}

	@Override
	public boolean isChecked() {
		return _radioButton != null ? _radioButton.isChecked() : false;
	}

	@Override
	public void setChecked(boolean checked) {
		if (_radioButton != null) {
			_radioButton.setChecked(checked);
			ViewParent parent = getParent();
			// Invalidates the parent so that it redraws to show the new check state.
			if (parent != null && parent instanceof View) {
				((View)parent).invalidate();
			}
		}
	}

	@Override
	public void toggle() {
		if (_radioButton != null)
			_radioButton.setChecked(!_radioButton.isChecked());
	}
	
}
