/*
 * Callbacks Position.Observable forwards to: an update carrying the position, or unavailability
 * with its id, state and error code.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.ifxcore.identifier.Ident;

public interface PositionObserver {
    void onPositionUpdated(Position position);
    void onPositionUnavailable(Ident positionId, int state, int error);
}
