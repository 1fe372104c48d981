/*
 * Chooses an error message for a position and writes it to a text view. Unlike the article
 * controllers, it observes nothing: each setPosition call evaluates the position once. Standard
 * and configurable positions are checked; any other kind keeps a generic fallback.
 */
package com.pelmeria.android.component.catalog.tableviewcells.article;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.android.model.user.position.validation.PositionValidity;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.ifxshop.R;

public class PositionErrorController {

    private TextView _textView;
    private Context _context;

    public PositionErrorController(Context context, TextView view) {
        super();

        IfxAssert.assertNotNull(view, "view must not be null");
        _context = context;
        _textView = view;
    }

    public void setPosition(Position position) {
        // The fallback remains for positions of other types and also for valid positions. For
        // example, a StandardArticlePosition with an article and VALID validity shows "Unknown
        // problem".
        String text = "Unknown problem";

        if (position instanceof StandardArticlePosition) {
            StandardArticlePosition standardPosition = (StandardArticlePosition) position;
            // A missing article takes precedence over validity: it shows the localized
            // not-available text whatever the validity is.
            if (standardPosition.getArticle() == null) {
                text = _context.getString(R.string.mobile_not_available);
            } else {
                if (standardPosition.getValidity() != PositionValidity.VALID) {
                    text = "Invalid position";
                }
            }
        } else if (position instanceof ConfigArticlePosition) {
            ConfigArticlePosition configPosition = (ConfigArticlePosition) position;
            // Configurable positions are judged only by validity; their article is not checked.
            if (configPosition.getValidity() != PositionValidity.VALID) {
                text = "Invalid position";
            }
        }
        setText(text);
    }

    private void setText(String text) {
        _textView.setText(text);
    }
}
