package com.pelmeria.android.component.catalog.tableviewcells.article;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.util.IfxAssert;

/**
 * Shows a position's text and hides the view with GONE, so it takes no layout space, when the text
 * is null.
 */
public class PositionTextController {

    private TextView _textView;

    public PositionTextController(Context context, TextView view) {
        super();

        IfxAssert.assertNotNull(view, "view must not be null");
        _textView = view;
    }

    public void setPosition(Position position) {
        setText(position.getText());
    }

    private void setText(String text) {
        _textView.setText(text);
        // Only null hides the view; an empty string keeps it visible.
        if (text != null) {
            _textView.setVisibility(View.VISIBLE);
        } else {
            _textView.setVisibility(View.GONE);
        }
    }
}
