/*
 * Wraps a shopping-list resource as a model. Its name, date, fields and read-only flag read
 * straight through to the underlying resource instance, while its positions live in a separate
 * Positions collection that all position calls are forwarded to. Data moves both ways: save copies
 * the collection's positions into the resource before persisting, and onStateChanged rebuilds the
 * collection from the resource's positions, reusing existing Position objects by id, before
 * notifying list observers. Observers register through a lazily created Observable, and two
 * comparators order lists by name or by newest date.
 */
package com.pelmeria.android.model.user.shoppinglist;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.model.user.lists.ListObserver;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.lists.Positions;
import com.pelmeria.android.model.user.position.DefaultPositionFactory;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionFactory;
import com.pelmeria.android.model.user.position.PositionUtil;
import com.pelmeria.android.resources.lists.ShoppingListFields;
import com.pelmeria.android.resources.position.PositionWithId;
import com.pelmeria.android.resources.time.DateTime;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ShoppingList extends ResourceModel<com.pelmeria.android.resources.lists.ShoppingList> implements PositionList {

    /**
     * Created on first use by getObservable, so nothing is allocated until an observer or a state
     * change needs it.
     */
    private Observable _observable;
    private PositionFactory _positionFactory;
    private Positions _positions;

    public ShoppingList() {
        // Positions gets this list as its owner at construction, so the collection exists before
        // any state change fills it.
        _positions = new Positions(this);
    }

    public Observable getObservable() {
        if (_observable == null) {
            _observable = new Observable(this);
        }
        return _observable;
    }

    @Override
    public Ident getListId() {
        return getId();
    }

    @Override
    public String getName() {
        return getInstance().getName();
    }

    public void setName(String name) {
        getInstance().setName(name);
    }

    public DateTime getDate() {
        return getInstance().getDate();
    }

    public void setDate(DateTime date) {
        getInstance().setDate(date);
    }

    public ShoppingListFields getFields() {
        return getInstance().getFields();
    }

    @Override
    public boolean isReadOnly() {
        return getInstance().isReadOnly();
    }

    @Override
    public void save() {
        // Positions are written into the resource instance before super.save, so the persisted
        // resource carries the current in-memory positions rather than the ones loaded last.
        PositionWithId[] positionArray =
                PositionUtil.getPositionWithIds(_positions.getPositions());
        getInstance().setPositions(positionArray);
        super.save();
        dispatchOnStateChanged();
    }

    @Override
    public PositionFactory getPositionFactory() {
        // Created once on first request and bound to this list.
        if (_positionFactory == null) {
            _positionFactory = new DefaultPositionFactory(this);
        }
        return _positionFactory;
    }

    @Override
    protected void onStateChanged(ResourceModelState newState) {
        super.onStateChanged(newState);
        // When there is no resource instance yet, the current positions are left as they are, but
        // observers are still notified below.
        com.pelmeria.android.resources.lists.ShoppingList shoppingList = getInstance();
        if (shoppingList != null) {
            List<Position> list = new ArrayList<Position>();
            PositionWithId[] newPositions = shoppingList.getPositions();

            // A null positions array produces an empty list, which clears the collection.
            if (newPositions != null) {
                for (PositionWithId newPosition : newPositions) {
                    Ident id = newPosition.getId();
                    // An existing Position with the same id is updated in place, so references
                    // held elsewhere stay valid; only unknown ids get a new Position built for
                    // this list. For example, if the collection holds A and B and the resource now
                    // lists B and C, B is updated, C is created and A is dropped.
                    Position position = _positions.getPosition(id);

                    if (position != null) {
                        position.setResourceInstance(newPosition.getPosition(), false);
                    } else {
                        position = PositionUtil.getPosition(newPosition, this);
                    }

                    list.add(position);
                }
            }
            // The whole collection is replaced, in the order of the resource's array.
            _positions.setPositions(list);
        }

        // Observers are notified on every state change, whether or not an instance exists.
        getObservable().notifyOnStateChanged(newState);
    }

    public void addObserver(ListObserver observer, boolean sendUpdate) {
        getObservable().addObserver(observer, sendUpdate);
    }

    public void removeObserver(ListObserver observer) {
        getObservable().removeObserver(observer);
    }

    @Override
    public List<Position> getPositions() {
        return _positions.getPositions();
    }

    @Override
    public Position getPosition(Ident positionId) {
        return _positions.getPosition(positionId);
    }

    @Override
    public Position getPosition(int articleId) {
        return _positions.getPosition(articleId);
    }

    @Override
    public boolean contains(Ident id) {
        return _positions.contains(id);
    }

    @Override
    public int getTotalQuantity(int articleId) {
        return _positions.getTotalQuantity(articleId);
    }

    @Override
    public int getTotalQuantity(Position position) {
        return _positions.getTotalQuantity(position);
    }

    @Override
    public int count() {
        return _positions.count();
    }

    @Override
    public boolean isEmpty() {
        return _positions.isEmpty();
    }

    @Override
    public boolean adjustToQuantityStep() {
        return _positions.adjustToQuantityStep();
    }

    @Override
    public int addPosition(Position position) {
        return _positions.addPosition(position);
    }

    @Override
    public void clear() {
        _positions.clear();
    }

    @Override
    public void deletePosition(Position position) {
        _positions.deletePosition(position);
    }

    @Override
    public void deletePositions(List<Position> positions) {
        _positions.deletePositions(positions);
    }

    @Override
    public void markAsModified(Position position) {
        _positions.markAsModified(position);
    }

    public static class NameComparator implements Comparator<ShoppingList> {
        /**
         * Names are compared case-insensitively, so "milk" and "Milk" are equal; if either name is
         * null the pair counts as equal.
         */
        public int compare(ShoppingList list1, ShoppingList list2) {
            String str1 = list1.getName();
            String str2 = list2.getName();
            if (str1 != null && str2 != null) {
                return str1.compareToIgnoreCase(str2);
            }
            return 0;
        }
    }

    public static class DateComparator implements Comparator<ShoppingList> {
        /**
         * The arguments are swapped in the comparison so that a later date sorts first; if either
         * date is null the pair counts as equal.
         */
        public int compare(ShoppingList list1, ShoppingList list2) {
            DateTime date1 = list1.getDate();
            DateTime date2 = list2.getDate();
            if (date1 != null && date2 != null) {
                return date2.compareTo(date1);          // sorted by descending date
            }
            return 0;
        }
    }

    public static class Observable extends ResourceModelObservable<ShoppingList, ListObserver> {

        public Observable(ShoppingList shoppingList) {
            super(shoppingList);
        }

        @Override
        public void notifyModelUpdated(ListObserver listObserver, ShoppingList shoppingList) {
            listObserver.onListUpdated(shoppingList);
        }

        @Override
        protected void notifyModelUnavailable(ListObserver listObserver, Ident id, int state, int error) {
            // The cast assumes that an unavailable list's id is an IdentByteArray, whose raw bytes
            // are passed on to the observer.
            byte[] bytes = ((IdentByteArray) id).getBytes();
            listObserver.onListUnavailable(bytes, state, error);
        }
    }
}
