/*
 * A list row that shows a key and an HTML-formatted value from a KeyValueCell, with an optional
 * icon, inflated from a layout that the second constructor lets callers replace. getView inflates
 * a new view on each call, fills it, stores it in _view and then runs updateArrow. When the cell
 * has an action, the key and value take the action colors and the background of the arrow is
 * tinted with the secondary color.
 */
package com.pelmeria.android.component.common.pages;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.common.widget.ImageResourceView;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.resources.page.KeyValueCell;
import com.pelmeria.ifxshop.R;

public class KeyValueCellItem extends ActionListItem {
    public static final boolean LOG_DEBUG = false;

    protected KeyValueCell _cell;
    /**
     * The layout that getView inflates; it must contain the key and value text views, while the
     * icon and the arrow are optional.
     */
    protected int _resId;

    public KeyValueCellItem(Context context, EventHandler eventHandler, KeyValueCell cell) {
        this(context, eventHandler, cell, R.layout.list_item_key_value_cell);
    }

    public KeyValueCellItem(Context context, EventHandler eventHandler, KeyValueCell cell, int resId) {
        super(context, eventHandler, cell.getAction());
        _cell = cell;
        _resId = resId;
    }

    @Override
    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(_context);
        KeyValueCell cell = _cell;

        View result = inflater.inflate(_resId, null);

        ImageResourceView iconView = (ImageResourceView) result.findViewById(R.id.icon);
        if (iconView != null) {
            if (cell.getIconId() != null) {
                // Icons use the article icon size for department type 0 from the app's shared
                // manager, so they can be 0 by 0 on mdpi devices when default icon sizes are
                // configured.
                ImageSize iconSize = getApp().getImageSizeManager().getArticleIconSize(_context, 0);
                iconView.loadIcon(cell.getIconId(), iconSize);

                // Keep only the right padding when an icon is shown.
                int paddingRight = result.getPaddingRight();
                result.setPadding(0, 0, paddingRight, 0);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }

        TextView keyTextView = (TextView) result.findViewById(R.id.key);
        keyTextView.setText(cell.getKey());

        TextView valueTextView = (TextView) result.findViewById(R.id.value);
        String value = cell.getValueAsString();
        // Wrapped in a span so that even plain text goes through Html.fromHtml; a parse failure is
        // logged and the value view keeps its layout text.
        String valueDecorated = "<span>" + value + "</span>";
        try {
            valueTextView.setText(Html.fromHtml(valueDecorated));
        } catch (Exception exception) {
            String message = "Error while processing html:\n" + valueDecorated + "\n" + exception.getMessage();
            Log.e("IFXShop", message, exception);
        }

        _view = result;

        // Runs after _view is assigned because it searches _view for the arrow.
        updateArrow();

        if (_action != null) {
            int secondaryColor = ContextCompat.getColor(_context, R.color.article_detail_action_secondary);

            keyTextView.setTextColor(ContextCompat.getColor(_context, R.color.article_detail_action_primary));
            valueTextView.setTextColor(secondaryColor);

            ImageView arrow = (ImageView) _view.findViewById(R.id.arrow);
            if (arrow != null) {
                Drawable background = arrow.getBackground();
                // mutate gives this row its own drawable state, so the color filter does not tint
                // the arrows of other rows that share the same drawable.
                Drawable backgroundMutate = background.mutate();
                backgroundMutate.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN);
            }
        }

        return _view;
    }
}
