/*
 * Base of every analytics message, carrying a session flag, creation timestamp and shop id as
 * serialized fields. The annotation names AppView, Event and Transaction as the concrete
 * subclasses.
 */
package com.pelmeria.android.service.analytics.model;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;

@PolymorphicObject(classes = { AppView.class, Event.class, Transaction.class })
public class AnalyticsMessage {

	@SerializableField(position = 0, type = 0)
	private boolean _startsNewSession;

	@SerializableField(position = 1, type = 10)
	private long _timestamp = System.currentTimeMillis();

	@SerializableField(position = 2, type = 6)
	private int _shopId;

	// Not serialized. SyncAnalyticsStorage fills it in from the storage key after loading.
	private int _id;

	public boolean isStartsNewSession() {
		return _startsNewSession;
	}

	public void setStartsNewSession(boolean startsNewSession) {
		_startsNewSession = startsNewSession;
	}

	public long getTimestamp() {
		return _timestamp;
	}

	public void setTimestamp(long timestamp) {
		_timestamp = timestamp;
	}

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		_id = id;
	}

	public int getShopId() {
		return _shopId;
	}

	public void setShopId(int shopId) {
		_shopId = shopId;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("startsNewSession=").append(_startsNewSession);
		sb.append(", timestamp=").append(_timestamp);
		return sb.toString();
	}

}
