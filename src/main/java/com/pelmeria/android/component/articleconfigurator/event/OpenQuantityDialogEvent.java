/*
 * Trackable event that carries a position for a quantity dialog. The position may be any Position
 * type, not only a configured one, and the track context starts null until setTrackContext fills
 * it.
 */
package com.pelmeria.android.component.articleconfigurator.event;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.analytics.TrackContext;

public class OpenQuantityDialogEvent implements TrackableEvent {
	

	private Position _position;
	private TrackContext _trackContext;
    
	public OpenQuantityDialogEvent(Position position) {
        super();
		_position = position;
    }
	
	public Position getPosition() {
		return _position;
	}

    @Override
	public TrackContext getTrackContext() {
		return _trackContext;
	}
	
    @Override
	public void setTrackContext(TrackContext trackContext) {
		_trackContext = trackContext;
	}
    
}
