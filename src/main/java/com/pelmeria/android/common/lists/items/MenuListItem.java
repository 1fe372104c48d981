/*
 * Builds a list row with an icon, a title line, an optional second line and a caret frame,
 * inflated in initView and handed to the base class through setView. A click first looks at the
 * Intent: if one is set, it is wrapped in an IntentEvent and passed to the event handler. Without
 * an Intent, the click falls back to the base click path, but only when a click listener is set.
 * The caret is shown only while the item is enabled and caret display is on, so setEnabled and
 * setShowCaret both recompute it.
 */
package com.pelmeria.android.common.lists.items;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.IntentEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.ifxshop.R;

/**
 * List item with an icon, a name, a text, and an optional caret.
 */
public class MenuListItem extends ListItem
{
	protected String _name;
	protected String _text;
	protected int _iconId;

	protected Intent _intent;

	protected EventHandler _eventHandler;

	private TextView _textView1;
	private TextView _textView2;
	private ViewGroup _widgetFrame;
	private ImageView _iconView;

	private boolean _showCaret = true;

	public MenuListItem(Context context)
	{
		super(context);
		initView();
	}

	public MenuListItem(final Context context, final int id, final String name,
			final String text)
	{
		super(context);
		// The view must exist before setName and setText, which write straight into its text
		// views.
		initView();

		setName(name);
		setText(text);
		setIcon(id);
	}

	public MenuListItem(final Context context,
			final EventHandler eventHandler, final int id,
			final String name, final String text, final Intent intent)
	{
		this(context, id, name, text);

		_eventHandler = eventHandler;
		_intent = intent;

		// An item built with a null intent starts disabled, and the overridden setEnabled hides
		// its caret as well.
		setEnabled(intent != null);
	}

	public void setIntent(final Intent intent)
	{
		_intent = intent;
	}

	protected void initView()
	{
		LayoutInflater inflater = LayoutInflater.from(_context);
		View rootView = inflater.inflate(R.layout.list_item_icon_text_two_lines, null);

		_textView1 = (TextView) rootView.findViewById(R.id.text1);
		_iconView = (ImageView) rootView.findViewById(R.id.icon);
		_textView2 = (TextView) rootView.findViewById(R.id.text2);

		_widgetFrame = (ViewGroup) rootView.findViewById(R.id.widget_frame);
		// If the layout has no widget_frame, no caret is added and updateCaretVisibility does
		// nothing.
		if (_widgetFrame != null)
			inflater.inflate(R.layout.caret, _widgetFrame);

		setView(rootView);
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;

		_textView1.setText(name);
	}

	public void setText(String text)
	{
		_text = text;

		// A null text hides the second line with GONE, so it takes no space; any non-null text,
		// even an empty one, shows it.
		if (text != null)
		{
			_textView2.setText(text);
			_textView2.setVisibility(View.VISIBLE);
		}
		else
		{
			_textView2.setVisibility(View.GONE);
		}
	}

	public Intent getIntent()
	{
		return _intent;
	}

	public void setIcon(int iconId)
	{
		_iconId = iconId;

		// An id of zero means no icon, so the image from the layout is left as it is.
		if (_iconView != null && iconId != 0)
			_iconView.setImageResource(iconId);
	}

	public void setShowCaret(final boolean showCaret)
	{
		_showCaret = showCaret;

		updateCaretVisibility();
	}

	@Override
	public void setEnabled(final boolean enabled)
	{
		super.setEnabled(enabled);

		updateCaretVisibility();
	}

	@Override
	protected void onClick()
	{
		// An intent takes priority over a click listener, and an item with an intent needs an
		// event handler set before it is clicked.
		if (_intent != null)
		{
			Event event = new IntentEvent(_intent);
			_eventHandler.handleEvent(event);
		}
		else if (_listItemClickListener != null)
		{
			super.onClick();
		}
		else
		{
			Log.e("IFXShop", "intent and handler is null");
		}
	}

	public EventHandler getEventHandler()
	{
		return _eventHandler;
	}

	public void setEventHandler(EventHandler eventHandler)
	{
		_eventHandler = eventHandler;
	}

	private void updateCaretVisibility()
	{
		// For example, enabled with _showCaret false hides the frame, disabled with _showCaret
		// true also hides it, and only both true shows it.
		boolean showCaret = isEnabled() && _showCaret;

		if (_widgetFrame != null)
		{
			_widgetFrame.setVisibility(showCaret ? View.VISIBLE : View.GONE);
		}
	}
}
