/*
 * Mirrors a PositionList's positions into a MutableEntityList that adapters can observe. Every
 * list update replaces all entities, and an unavailable list empties it.
 */
package com.pelmeria.android.component.common.positionlists;

import com.pelmeria.android.model.entitylist.MutableEntityList;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.position.Position;

import java.util.Collections;

public class PositionListEntityList extends MutableEntityList<Position> implements ListObserver {

    private PositionList _positionList;

    public PositionListEntityList(PositionList positionList) {
        _positionList = positionList;
        // The true flag delivers an initial onListUpdated, so the entities start filled from the
        // current list.
        _positionList.addObserver(this, true);
    }

    @Override
    public void onListUpdated(PositionList list) {
        setEntities(list.getPositions());
    }

    @Override
    public void onListUnavailable(byte[] id, int state, int error) {
        setEntities(Collections.<Position> emptyList());
    }

}
