/*
 * Describes the app installation: the application version from the Device and the http.agent
 * system property. SyncTrackerEngine stores it under key 0.
 */
package com.pelmeria.android.service.analytics.model;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.xml.types.Device;

public class TrackMetaData {

	@SerializableField(position = 0, type = 13)
	private String _appVersion;

	@SerializableField(position = 1, type = 13)
	private String _userAgent;

	public TrackMetaData() {
		super();
	}

	public TrackMetaData(Device device) {
		_appVersion = device.getApplicationVersion();
		_userAgent = System.getProperty("http.agent");
	}

	@Override
	public String toString() {
		return "TrackMetaData [appVersion=" + _appVersion + ", userAgent=" + _userAgent + "]";
	}

}
