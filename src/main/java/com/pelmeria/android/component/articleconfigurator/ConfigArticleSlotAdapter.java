/*
 * Builds the list rows for a configurable article position and keeps them in step with it. Once a
 * position is set, the adapter observes it, and each update rebuilds every row. Each slot gives a
 * section header with the slot name, then either an empty-slot or a filled-slot row. Those rows
 * get the event handler so that taps on them reach the configurator.
 */
package com.pelmeria.android.component.articleconfigurator;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.shop.article.ConfigArticleSlot;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionObserver;

import java.util.ArrayList;
import java.util.List;

public class ConfigArticleSlotAdapter extends ListItemAdapter implements PositionObserver {

    private ConfigArticlePosition _position;
    private ActivityBase _activity;
    private EventHandler _eventHandler;

    public ConfigArticleSlotAdapter(ActivityBase activity, EventHandler eventHandler) {
        super(activity);
        _activity = activity;
        _eventHandler = eventHandler;
    }

    public void setConfigArticlePosition(ConfigArticlePosition position) {
        _position = position;
        // The observer is registered after _position is assigned, because update reads it whenever
        // a notification arrives.
        position.addObserver(this, true);
    }

    private void update() {
        // Two rows per slot; for example, three slots give six items in header, content order.
        List<ListItem> listItems = new ArrayList<ListItem>();
        for (ConfigArticlePositionSlot positionSlot : _position.getSlots()) {
            ConfigArticleSlot slot = positionSlot.getConfigArticleSlot();
            listItems.add(new SectionListItem(getContext(), slot.getName()));
            if (positionSlot.isEmpty()) {
                listItems.add(new EmptySlotListItem(getContext(), positionSlot, _eventHandler));
            } else {
                listItems.add(new FullSlotListItem(_activity, positionSlot, _eventHandler));
            }
        }
        setListItems(listItems);
        notifyDataSetChanged();
    }

    @Override
    public void onPositionUpdated(Position position) {
        update();
    }

    /**
     * Unavailability is ignored and the current rows stay.
     */
    @Override
    public void onPositionUnavailable(Ident id, int state, int error) {

    }

}
