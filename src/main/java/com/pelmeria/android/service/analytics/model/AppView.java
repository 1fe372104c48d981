/*
 * A Hit describing a displayed screen, adding an optional serialized page id.
 */
package com.pelmeria.android.service.analytics.model;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

public class AppView extends Hit {

	@SerializableField(position = 0, optional = true, type = 13)
	private String _pageId;

	public AppView() {
		super();
	}

	public AppView(TrackCategory category) {
		super(category);
	}

	public AppView(TrackCategory category, TrackContext context) {
		super(category, context);
	}

	public String getPageId() {
		return _pageId;
	}

	public void setPageId(String pageId) {
		_pageId = pageId;
	}

	/**
	 * Prints only the optional fields that are set, so a null name, article id, department id or
	 * page id is left out.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AppView [");
		sb.append("category=").append(getCategory());
		sb.append(", context=").append(getTrackContext());
		if (getName() != null) {
			sb.append(", name=").append(getName());
		}
		if (getArticleId() != null) {
			sb.append(", articleId=").append(getArticleId());
		}
		if (getDepartmentId() != null) {
			sb.append(", departmentId=").append(getDepartmentId());
		}
		if (_pageId != null) {
			sb.append(", pageId=").append(_pageId);
		}
		sb.append("]");
		return sb.toString();
	}

}
