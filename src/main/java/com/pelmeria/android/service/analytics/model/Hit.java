/*
 * The fields shared by screen views and events: category and context, each kept as an enum plus
 * its serialized integer id, along with an optional name, department id and article id.
 */
package com.pelmeria.android.service.analytics.model;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;

public class Hit extends AnalyticsMessage {

	@SerializableField(position = 0, type = 6)
	private int _categoryInt;

	@SerializableField(position = 1, type = 6)
	private int _contextInt;

	@SerializableField(position = 2, optional = true, type = 13)
	private String _name;

	@SerializableField(position = 3, optional = true, type = 6)
	private Integer _departmentId;

	@SerializableField(position = 4, optional = true, type = 6)
	private Integer _articleId;

	/**
	 * Not serialized; only _categoryInt and _contextInt reach storage.
	 */
	private TrackCategory _category;

	private TrackContext _context;

	public Hit() {
		super();
	}

	public Hit(TrackCategory category) {
		super();
		setCategory(category);
	}

	public Hit(TrackCategory category, TrackContext context) {
		setCategory(category);
		setTrackContext(context);
	}

	public TrackCategory getCategory() {
		return _category;
	}

	/**
	 * The setters are the only place the integer ids are assigned, so the constructors go through
	 * them. A null argument throws when its id is read.
	 */
	public void setCategory(TrackCategory category) {
		_category = category;
		_categoryInt = category.id();
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public Integer getArticleId() {
		return _articleId;
	}

	public void setArticleId(Integer articleId) {
		_articleId = articleId;
	}

	public Integer getDepartmentId() {
		return _departmentId;
	}

	public void setDepartmentId(Integer departmentId) {
		_departmentId = departmentId;
	}

	public TrackContext getTrackContext() {
		return _context;
	}

	public void setTrackContext(TrackContext trackContext) {
		_context = trackContext;
		_contextInt = trackContext.id();
	}

}
