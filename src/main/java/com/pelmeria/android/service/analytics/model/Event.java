/*
 * A Hit for a user action. It holds the action both as a TrackAction and as the integer id that is
 * serialized, plus an optional search token, attribute id, article ids and quantity, and an error
 * code. DelayedTrackerEngine compares category, context and action of consecutive Events to drop a
 * repeated one.
 */
package com.pelmeria.android.service.analytics.model;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.service.analytics.TrackAction;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

import java.util.Arrays;

public class Event extends Hit {

	@SerializableField(position = 0, type = 6)
	private int _actionInt;

	@SerializableField(position = 1, optional = true, type = 13)
	private String _searchToken;

	@SerializableField(position = 2, optional = true, type = 6)
	private Integer _attributeId;

	@SerializableField(position = 3, optional = true, type = 18, lengthType = 2)
	private int[] _articleIds;

	@SerializableField(position = 4, type = 6)
	private int _error;

	@SerializableField(position = 5, optional = true, type = 6)
	private Integer _quantity;

	/**
	 * Not annotated for serialization; only _actionInt carries the action into storage.
	 */
	private TrackAction _action;

	/**
	 * Leaves the action unset until setAction is called.
	 */
	public Event() {
		super();
	}

	public Event(TrackCategory category, TrackContext context, TrackAction action) {
		super(category, context);
		setAction(action);
	}

	public TrackAction getAction() {
		return _action;
	}

	/**
	 * Keeps both action fields in step. A null action throws a NullPointerException when its id is
	 * read.
	 */
	public void setAction(TrackAction action) {
		_action = action;
		_actionInt = action.id();
	}

	public String getSearchToken() {
		return _searchToken;
	}

	public void setSearchToken(String searchToken) {
		_searchToken = searchToken;
	}

	public int[] getArticleIds() {
		return _articleIds;
	}

	public void setArticleIds(int[] articleIds) {
		_articleIds = articleIds;
	}

	public Integer getQuantity() {
		return _quantity;
	}

	public void setQuantity(Integer quantity) {
		_quantity = quantity;
	}

	public int getError() {
		return _error;
	}

	public void setError(int error) {
		_error = error;
	}

	public Integer getAttributeId() {
		return _attributeId;
	}

	public void setAttributeId(Integer attributeId) {
		_attributeId = attributeId;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Event [");
		sb.append("category=").append(getCategory());
		sb.append(", context=").append(getTrackContext());
		sb.append(", action=").append(getAction());
		if (getName() != null) {
			sb.append(", name=").append(getName());
		}
		if (getArticleId() != null) {
			sb.append(", articleId=").append(getArticleId());
		}
		if (_quantity != null) {
			sb.append(", quantity=").append(_quantity);
		}
		if (_articleIds != null) {
			sb.append(", articleIds=").append(Arrays.toString(_articleIds));
		}
		if (getDepartmentId() != null) {
			sb.append(", departmentId=").append(getDepartmentId());
		}
		if (_searchToken != null) {
			sb.append(", searchToken=").append(_searchToken);
		}
		if (_attributeId != null) {
			sb.append(", attributeId=").append(_attributeId);
		}
		// The error code is always printed, even when zero, unlike the optional fields above.
		sb.append(", error=").append(getError());
		sb.append("]");
		return sb.toString();
	}
	
}
