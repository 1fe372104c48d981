/*
 * Builds a list row that shows a text and, when checkable, a radio button inside a
 * CheckableLinearLayout. The view is inflated on the first getView call and cached after that.
 * setText also updates the cached view, but setCheckable only affects a view that has not been
 * built yet.
 */
package com.pelmeria.android.common.lists.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmeria.android.common.widget.CheckableLinearLayout;
import com.pelmeria.ifxshop.R;

public class CheckableListItem extends ListItem {
	protected boolean _checkable;
	/**
	 * The checked state applied to the radio layout when the view is first built.
	 */
	protected boolean _rememberChecked;

	protected TextView _textView;
	protected CharSequence _text;
	protected CheckableLinearLayout _view;

	public CheckableListItem(Context context) {
		this(context, null, false);
	}

	public CheckableListItem(Context context, CharSequence text, boolean checkable) {
		super(context);

		_text = text;
		_checkable = checkable;
	}

	public void setText(CharSequence text) {
		_text = text;

		if (_textView != null) {
			_textView.setText(_text);
		}
	}

	public void setCheckable(boolean checkable) {
		_checkable = checkable;
	}

	@Override
	public View getView() {
		if (_view != null) {
			return _view;
		}
		LayoutInflater layoutInflater = LayoutInflater.from(_context);

		_view = (CheckableLinearLayout) layoutInflater
				.inflate(R.layout.list_item_checkable_text_multiline, null);

		_textView = (TextView) _view.findViewById(R.id.text);
		_textView.setText(_text);

		// The radio button goes into the layout's widget_frame. initRadioButton is called only
		// after it has been added, and the remembered state is applied after that.
		if (_checkable) {
			RadioButton radioButton;
			radioButton = (RadioButton) layoutInflater.inflate(R.layout.radiobutton, null);

			ViewGroup frame = (ViewGroup) _view.findViewById(R.id.widget_frame);

			frame.addView(radioButton);

			_view.initRadioButton();
			_view.setChecked(_rememberChecked);
		}
		return _view;
	}
}
