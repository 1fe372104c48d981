/*
 * Model for one list position, backed by a position resource instance to which quantity, text,
 * fields and read-only flag are delegated. Quantity changes also feed a lazily created
 * quantity-price observable built from the reference's price. State changes are forwarded to
 * PositionObservers. Edits usually run on a copyForEditing copy. commitEditing marks the original
 * as modified in its list and writes the copy back. savePosition then saves the list, first
 * deleting the position if its quantity is 0. Subclasses supply the reference; the base
 * getReference returns null.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.App;
import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.QuantityPrice;
import com.pelmeria.android.model.shop.price.QuantityPriceObservable;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.model.user.position.reference.PositionReference;
import com.pelmeria.android.model.user.position.validation.PositionValidity;
import com.pelmeria.android.resources.position.PositionFields;
import com.pelmeria.android.util.IfxAssert;

public class Position extends ResourceModel<com.pelmeria.android.resources.position.Position> {
    private static final boolean LOG_DEBUG = false;
    /**
     * Reference wrapper cached by subclasses and filled on first getReference.
     */
    protected PositionReference _reference;
    /**
     * Created on first loadPrice or setQuantity; onStateChanged keeps its quantity in step with
     * the resource.
     */
    private QuantityPriceObservable _quantityPriceObservable;
    private PositionList _positionList;
    private PositionValidity _validity = PositionValidity.VALID;

    private Observable _observable;

    //region Properties
    public com.pelmeria.android.resources.position.Position getPosition() {
        return getInstance();
    }

    public byte[] getPositionId() {
        IdentByteArray id = (IdentByteArray)getId();
        // The cast requires the id to be an IdentByteArray, as the factories set it.
        return id.getBytes();
    }

    public int getQuantity() {
        return getInstance().getQuantity();
    }

    public String getText() {
        return getInstance().getText();
    }

    public void setText(String text) {
        getInstance().setText(text);
    }

    public PositionFields getFields() {
        return getInstance().getFields();
    }
    public void setFields(PositionFields fields) {
        getInstance().setFields(fields);
    }

    public PositionReference getReference() {
        // isLocked, loadPrice and setQuantity all go through the reference, so they need a
        // subclass that overrides this.
        return null;
    }

    public void setQuantity(int quantity) {
        getInstance().setQuantity(quantity);
        // The resource and the price observable are both updated; if the price observable does not
        // exist yet, it is created here from the reference's price.
        getQuantityPriceObservable().setQuantity(quantity);
    }

    public QuantityPriceObservable loadPrice() {
        return getQuantityPriceObservable();
    }

    public boolean isReadOnly() {
        return getInstance().isReadOnly();
    }

    public boolean isLocked() {
        PositionReference reference = getReference();
        return reference.isLocked();
    }

    /**
     * Returns true, if this position can be deleted.
     * <p>
     * A position can be deleted if it is read-write and its position list, if any, is also read-write.
     */
    public boolean isDeletable() {
        boolean isListReadOnly = false;

        PositionList list = getPositionList();
        if (list != null) {
            isListReadOnly = list.isReadOnly();
        }

        // A read-write position in a read-only list is not deletable; a position without a list
        // counts as being in a read-write list.
        return !isReadOnly() && !isListReadOnly;
    }

    public boolean isModifiable() {
        // Unlike isDeletable, this ignores the list but takes the reference's lock into account.
        return (isReadOnly() == false && isLocked() == false);
    }
    //endregion

    //region PositionList
    public PositionList getPositionList() {
        return _positionList;
    }

    public void setPositionList(PositionList positionList) {
        _positionList = positionList;
    }
    //endregion

    //region Clone, Copy
    @Override
    public Position clone() {
        throw new RuntimeException("not implemented yet");
    }

    public Position copy(PositionFactory positionFactory) {
        throw new RuntimeException("not implemented");
    }

    @Override
    public Position copyForEditing() {
        Position copy = (Position)super.copyForEditing();

        // The list is not part of the resource data, so it is copied by hand; the editing copy can
        // then report to the same list.
        copy._positionList = this._positionList;

        return copy;
    }
    //endregion

    public boolean adjustToQuantityStep(int quantityStep) {
        boolean modified = false;

        int quantity = getQuantity();
        // A quantityStep of 0 throws ArithmeticException here. A quantity that is already a
        // multiple, including 0, stays unchanged and false is returned.
        if ((quantity % quantityStep) != 0) {
            // Rounds up to the next multiple: quantity 7 with step 5 gives ceil(1.4) = 2, so 10.
            quantity = (int) Math.ceil(((double) quantity) / ((double) quantityStep)) * quantityStep;
            setQuantity(quantity);

            modified = true;
        }

        return modified;
    }

    //region Observable
    public Observable getObservable() {
        if (_observable == null) {
            _observable = new Observable(this);
        }
        return _observable;
    }

    public void addObserver(PositionObserver observer, boolean notifyNow) {
        Observable observable = getObservable();
        observable.addObserver(observer, notifyNow);
    }

    public void removeObserver(PositionObserver observer) {
        Observable observable = getObservable();
        observable.removeObserver(observer);
    }

    public static class Observable extends ResourceModelObservable<Position, PositionObserver> {
        public Observable(Position model) {
            super(model);
        }

        @Override
        public void notifyModelUpdated(PositionObserver observer, Position model) {
            observer.onPositionUpdated(model);
        }

        @Override
        public void notifyModelUnavailable(PositionObserver observer, Ident id, int state, int error) {
            observer.onPositionUnavailable(id, state, error);
        }
    }
    //endregion

    public void markAsModified() {
        // An editing copy reports its original, so the list marks the entry it actually holds. A
        // position without a list throws NullPointerException here.
        Position originalModel = (Position)getOriginalModel();

        if (originalModel != null) {
            _positionList.markAsModified(originalModel);
        }
        else
        {
            _positionList.markAsModified(this);
        }
    }

    //region Save, Delete
    public void commitEditing() {
        // The list is marked before the original is updated; observers are notified last, so they
        // see the committed state.
        markAsModified();
        updateOriginal();

        dispatchOnStateChanged();
    }

    @Override
    public void save() {
        super.save();
    }

    public void savePosition() {
        commitEditing();

        PositionList list = getPositionList();

        // A quantity of 0 removes the position from the list; the list is saved in both cases.
        if (this.getQuantity() == 0) {
            list.deletePosition(this);
        }

        list.save();
    }
    //endregion

    public com.pelmeria.xml.types.Position toSoapPosition() {
        App app = App.getInstance();
        ComponentFactory factory = app.getComponentFactory();

        com.pelmeria.android.resources.position.DefaultPositionFactory defaultPositionFactory = factory.createPositionFactory();
        // The cast requires the id to be an IdentByteArray.
        return defaultPositionFactory.buildSoapPosition(getInstance(), (IdentByteArray)getId());
    }

    public PositionValidity getValidity() {
        return _validity;
    }

    public void setValidity(PositionValidity validity) {
        // Setting the same validity again fires no state change.
        if (validity != _validity) {
            _validity = validity;
            dispatchOnStateChanged();
        }
    }

    @Override
    protected void onStateChanged(ResourceModelState state) {
        super.onStateChanged(state);

        // The price quantity is synced before observers are notified below, so the price they read
        // matches the new quantity.
        if (state.isAvailable()) {
            if (_quantityPriceObservable != null) {
                int quantity = getQuantity();
                _quantityPriceObservable.setQuantity(quantity);
            }
        }

        getObservable().notifyOnStateChanged(state);
    }

    protected QuantityPriceObservable getQuantityPriceObservable() {
        if (_quantityPriceObservable == null) {
            Price.Observable price = loadReferencePrice();
            // The quantity price combines the reference's unit price with the current quantity.
            _quantityPriceObservable = QuantityPrice.load(price, getQuantity());
        }
        return _quantityPriceObservable;
    }

    protected Price.Observable loadReferencePrice() {
        PositionReference reference = getReference();
        IfxAssert.assertNotNull(reference, "Position reference is null");
        return reference.loadPrice();
    }

    public boolean isReferenceEqual(Position other) {
        PositionReference thisRef = getReference();
        PositionReference otherRef = other.getReference();

        IfxAssert.debugAssertNotNull(thisRef, "position " + this + " has no reference");
        IfxAssert.debugAssertNotNull(otherRef, "reference " + other + " has no reference");

        boolean equal = false;
        // If either reference is missing, the positions count as not equal.
        if (thisRef != null && otherRef != null) {
            equal = thisRef.equals(otherRef);
        }

        return equal;
    }

    /**
     * Dispatches a state change so that observers get notified.
     */
    public void notifyObservers() {
        dispatchOnStateChanged();
    }

    @Override
    public String toString() {
        PositionList positionList = getPositionList();
        return super.toString() + ", positionList=" + (positionList != null ? positionList.getClass().getSimpleName() : null) + "\n";
    }
}
