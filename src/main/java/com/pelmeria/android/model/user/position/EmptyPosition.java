/*
 * A position whose reference is an empty reference, lazily wrapped around the resource's
 * reference; it cannot be copied.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.model.user.position.reference.EmptyReference;

public class EmptyPosition extends Position {
    /**
     * This field is separate from the inherited _reference, which this class leaves unset.
     */
    private EmptyReference _reference;

    @Override
    public EmptyReference getReference() {
        if (_reference == null) {
            _reference = new EmptyReference((com.pelmeria.android.resources.position.EmptyReference)getInstance().getReference());
        }
        return _reference;
    }

    @Override
    public Position copy(PositionFactory positionFactory) {
        // Callers of copy must handle null, as they must for a ConfigArticlePosition whose article
        // is not loaded.
        return null;
    }
}
