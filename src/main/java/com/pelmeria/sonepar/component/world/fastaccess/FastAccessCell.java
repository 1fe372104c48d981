/*
 * Holds one shortcut's id, icon and title resources and builds its list item view on request. The
 * id is what the controllers switch on when the cell is tapped.
 */
package com.pelmeria.sonepar.component.world.fastaccess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.sonepar.R;

public class FastAccessCell {
    private Context _context;
    private int _iconResId;
    private int _titleResId;
    private int _id;

    public FastAccessCell(Context context, EventHandler eventHandler, int id, int iconResId, int titleResId) {
        _context = context;
        _id = id;
        _iconResId = iconResId;
        _titleResId = titleResId;
    }

    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(_context);
        // A fresh view is inflated on every call, with no parent, so no earlier view is reused.
        View view = inflater.inflate(R.layout.list_item_fast_access, null);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageResource(_iconResId);

        TextView text = (TextView) view.findViewById(R.id.text_below_image);
        // The layout may lack the title view, so the title is set only when that view is found.
        if (text != null) {
            text.setText(_titleResId);
        }

        return view;
    }

    public int getId() {
        return _id;
    }
}
