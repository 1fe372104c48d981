/*
 * A compound input widget: a LinearLayout holding a minus button, a numeric EditText and a plus
 * button around an Integer value that is kept between minimum and maximum. A tap steps once. A
 * long press sets a flag and starts a chain of RepetetiveUpdater runs on the handler, each
 * stepping and reposting every REPEAT_DELAY milliseconds until the touch listener sees ACTION_UP
 * or ACTION_CANCEL and clears the flag. Typed text is parsed on every change and rolled back when
 * it falls outside the range. Accepted changes are reported to the optional
 * OnValueChangedListener.
 */
package net.galrelio.manacalc;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmeria.android.util.DisplayUtil;

public class NumberPicker extends LinearLayout {
	/**
	 * Milliseconds between repeated steps while a button is held, as passed to postDelayed.
	 */
	private final long REPEAT_DELAY = 50;

	// final variables

	private final int ELEMENT_HEIGHT = 50; // dp
	/**
	 * Buttons are square, using the same dp size for both sides.
	 */
	private final int ELEMENT_WIDTH = ELEMENT_HEIGHT; // dp
	private final int TEXT_SIZE = 22; // sp

	// members

	Button increment;
	Button decrement;
	public EditText valueText;
	/**
	 * Shared by the text watcher, the buttons and setValue; it is written before the text is
	 * updated, so the watcher sees no difference and does not notify twice.
	 */
	public Integer value = 0;
	private OnValueChangedListener valueChangedListener;
	private int minimum = 0;
	private int maximum = 999;
	private int step = 1;
	private Handler repeatUpdateHandler = new Handler();
	/**
	 * These flags are set by the long-click listeners, cleared by the touch listeners and polled
	 * by RepetetiveUpdater.
	 */
	private boolean autoIncrement = false;
	private boolean autoDecrement = false;

	/**
	 * Each run steps once and posts a new runner; the chain stops at the first run that finds both
	 * flags false, and it keeps posting even while increment or decrement refuses to move past a
	 * bound.
	 */
	class RepetetiveUpdater implements Runnable {
		@Override
		public void run() {
			if (autoIncrement) {
				increment();
				repeatUpdateHandler.postDelayed(new RepetetiveUpdater(),
						REPEAT_DELAY);
			} else if (autoDecrement) {
				decrement();
				repeatUpdateHandler.postDelayed(new RepetetiveUpdater(),
						REPEAT_DELAY);
			}
		}
	}

	// constructors
	public NumberPicker(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		final int elementWidth = DisplayUtil
				.dipToPixel(context, ELEMENT_WIDTH);
		final int elementHeight = DisplayUtil.dipToPixel(context,
				ELEMENT_HEIGHT); // 50
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				elementWidth, elementHeight);
		// The text view has the buttons' height but a WRAP_CONTENT width, so it can widen for
		// longer numbers.
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, elementHeight); // allow
																		// text
																		// to
																		// expand
																		// if
																		// necessary

		// setup elements
		initDecrementButton(context);
		// All three views must exist before the minimum width and addView calls below use them.
		initValueEditText(context);
		initIncrementButton(context);

		valueText.setMinWidth(elementWidth); // because this editable

		// add elements to LinearLayout based on orientation
		if (getOrientation() == VERTICAL) {
			addView(increment, buttonLayoutParams);
			addView(valueText, textLayoutParams);
			addView(decrement, buttonLayoutParams);
		} else {
			addView(decrement, buttonLayoutParams);
			addView(valueText, textLayoutParams);
			addView(increment, buttonLayoutParams);
		}
	}

	// increment setup
	private void initIncrementButton(Context context) {
		increment = new Button(context);
		increment.setTextSize(TEXT_SIZE);
		increment.setText("+");
		increment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				increment();
			}
		});
		increment.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				autoIncrement = true;
				repeatUpdateHandler.post(new RepetetiveUpdater());
				// Returning false leaves the long press unconsumed, so the button's own click
				// handling can still run on release.
				return false;
			}
		});
		increment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL)
						&& (autoIncrement)) {
					autoIncrement = false;
				}
				// Returning false lets the button keep its normal press and click handling.
				return false;
			}
		});
	}

	// decrement setup
	private void initDecrementButton(Context context) {
		decrement = new Button(context);
		decrement.setTextSize(TEXT_SIZE);
		decrement.setText("-");
		decrement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				decrement();
			}
		});
		decrement.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				autoDecrement = true;
				repeatUpdateHandler.post(new RepetetiveUpdater());
				return false;
			}
		});
		decrement.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL)
						&& (autoDecrement)) {
					autoDecrement = false;
				}
				return false;
			}
		});
	}

	// value editText setup
	private void initValueEditText(Context context) {

		value = new Integer(0);
		valueText = new EditText(context);
		valueText.setTextSize(TEXT_SIZE);
		valueText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		valueText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Unparsable text, such as an empty field, keeps the old value without rewriting
				// the text. Example: with maximum 999 and value 12, typing 1234 parses above the
				// range, so value returns to 12, the text is reset to "12" and the cursor goes to
				// the end.
				int backupValue = value;
				try {
					value = Integer.parseInt(s.toString());
				} catch (NumberFormatException nfe) {
					value = backupValue;
				}
				if (value != backupValue) {
					if (value > maximum || value < minimum) {
						value = backupValue;
						String valStr = String.valueOf(value);
						// This setText re-enters the watcher, but the parsed text equals value, so
						// the nested call changes nothing.
						valueText.setText(valStr);
						valueText.setSelection(valStr.length());
					}
					if (valueChangedListener != null)
						valueChangedListener.onValueChanged(value);
				}
			}
		});
		valueText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// view now focused
				if (hasFocus) {
					EditText self = (EditText) v;
					// Selecting everything on focus lets newly typed digits replace the old
					// number.
					self.selectAll();
				}
			}
		});
		valueText.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		valueText.setText(value.toString());
		valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	// increment method
	public void increment() {
		// A step that would overshoot is refused, not clamped. Example: value 998, step 5, maximum
		// 999 gives 1003, so nothing changes.
		if ((value + step) > maximum)
			return;

		value += step;
		valueText.setText(value.toString());
		if (valueChangedListener != null)
			valueChangedListener.onValueChanged(value);
	}

	// decrement method
	public void decrement() {
		// As in increment: value 3, step 5, minimum 0 gives -2, so the value stays at 3.
		if ((value - step) < minimum)
			return;

		value -= step;
		valueText.setText(value.toString());
		if (valueChangedListener != null)
			valueChangedListener.onValueChanged(value);
	}

	// getters
	public int getValue() {
		return value;
	}

	public EditText getEditText() {
		return valueText;
	}

	public int getMinimum() {
		return minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	public int getStep() {
		return step;
	}

	public OnValueChangedListener getOnValueChangedListener() {
		return valueChangedListener;
	}

	// setters
	public void setValue(int value) {
		// Values above maximum are clamped to it, and the listener receives the clamped number; a
		// negative value returns without any change.
		if (value > maximum)
			value = maximum;
		if (value < 0)
			return;

		this.value = value;
		valueText.setText(this.value.toString());
		if (valueChangedListener != null)
			valueChangedListener.onValueChanged(value);
	}

	/**
	 * Only the bound changes; the current value is not re-checked against it.
	 */
	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		this.valueChangedListener = listener;
	}

	public interface OnValueChangedListener {
		void onValueChanged(int value);
	}
}
