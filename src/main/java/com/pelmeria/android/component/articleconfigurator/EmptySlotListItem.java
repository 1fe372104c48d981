/*
 * A list row for a slot with no article. Tapping the row or its button frame sends an
 * EditConfigArticleSlotEvent for the slot to the given event handler. Editing is blocked while the
 * slot's position is read-only.
 */
package com.pelmeria.android.component.articleconfigurator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.articleconfigurator.event.EditConfigArticleSlotEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.ifxshop.R;

public class EmptySlotListItem extends ListItem {

    private static final boolean LOG_DEBUG = false;

    private ConfigArticlePositionSlot _slot;
    private EventHandler _eventHandler;

    @SuppressLint("InflateParams")
    public EmptySlotListItem(Context context, ConfigArticlePositionSlot slot, EventHandler eventHandler) {
        super(context);

        _slot = slot;
        _eventHandler = eventHandler;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_config_article_empty_slot, null);
        ((TextView) view.findViewById(R.id.name)).setText("Empty slot");

        View buttonFrame = view.findViewById(R.id.button_frame);
        // Read-only state is checked once at construction, so the frame's enabled state does not
        // follow later changes to the position.
        buttonFrame.setEnabled(!slot.getPosition().isReadOnly());
        buttonFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EditConfigArticleSlotEvent event = new EditConfigArticleSlotEvent(_slot);
                _eventHandler.handleEvent(event);
            }
        });

        setView(view);
    }

    @Override
    protected void onClick() {

        // Row taps check read-only state at click time, unlike the button frame, which was fixed
        // when the row was built.
        if (!_slot.getPosition().isReadOnly()) {
            EditConfigArticleSlotEvent event = new EditConfigArticleSlotEvent(_slot);
            _eventHandler.handleEvent(event);
        }
    }
}
