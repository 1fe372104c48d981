/*
 * Inflates the label/value row layout straight into a caller-supplied ViewGroup and offers setters
 * for that row's label, value, text style and visibility. All lookups go through findViewById on
 * the whole group, which returns the first match. So if one group holds several such rows, every
 * call affects the first one.
 */
package com.pelmeria.android.component.common.positionedit;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.ifxshop.R;

public class LabelValueItemController {

	private TextView _labelView;
	private TextView _valueView;
	private Context _context;
	private ViewGroup _viewGroup;

	public LabelValueItemController(Context context, ViewGroup viewGroup) {
		_context = context;
		_viewGroup = viewGroup;
		createContentViews();
	}

	public void reset() {
		setValueView(null);
	}

	protected void createContentViews() {
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing _viewGroup as the root attaches the inflated row to it directly.
		inflater.inflate(R.layout.list_item_label_value, _viewGroup);

		_labelView = (TextView) _viewGroup.findViewById(R.id.label);
		_valueView = (TextView) _viewGroup.findViewById(R.id.value);
	}

	public void setVisibility(int visibility) {
		// Only the inner container view changes visibility; the supplied group itself is left as
		// it is.
		View container = _viewGroup.findViewById(R.id.container);
		container.setVisibility(visibility);
	}

	public void setValueView(String value) {
		_valueView.setText(value);
	}

	public void setLabelView(int labelId, Object... stringFormatArgs) {
		String label;
		// For example, setLabelView(id, "Main") formats the string with "Main"; with no arguments
		// the plain string is used and no formatting is done.
		if (stringFormatArgs.length > 0) {
			label = _context.getString(labelId, stringFormatArgs);
		} else {
			label = _context.getString(labelId);
		}

		_labelView.setText(label);
	}

	public void setTypeface(int style) {
		// Keeps each view's current typeface family and changes only its style.
		_labelView.setTypeface(_labelView.getTypeface(), style);
		_valueView.setTypeface(_valueView.getTypeface(), style);
	}

	public void setTextAppearance(int textAppearance) {
		// Below API 23 only the overload that takes a Context is available; from M on, the
		// single-argument form is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			_labelView.setTextAppearance(_context, textAppearance);
			_valueView.setTextAppearance(_context, textAppearance);
		} else {
			_labelView.setTextAppearance(textAppearance);
			_valueView.setTextAppearance(textAppearance);
		}
	}
}
