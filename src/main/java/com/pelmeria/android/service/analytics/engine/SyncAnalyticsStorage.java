/*
 * Reads and writes analytics messages and track metadata through the ResourceManager, keyed by
 * integer ids wrapped in Ident32. Messages and metadata are kept under two separate resource codes
 * passed to the manager. Loading all messages catches any exception, and the other methods catch
 * CoreException. Each logs the error instead of throwing, so callers get an empty list, a null
 * metadata object, or a store that did nothing.
 */
package com.pelmeria.android.service.analytics.engine;

import android.util.Log;

import com.pelmeria.android.ifxcore.CoreException;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.ResourcesListenerBase;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.service.analytics.model.AnalyticsMessage;
import com.pelmeria.android.service.analytics.model.TrackMetaData;

import java.util.ArrayList;
import java.util.HashMap;

public class SyncAnalyticsStorage {

	private static final boolean LOG_DEBUG = false;

	private ResourceManager _rm;
	private ResourcesListenerBase _resourcesListener;

	public SyncAnalyticsStorage(final ResourceManager rm) {
		_rm = rm;
		// One listener object is shared by every store call.
		_resourcesListener = new ResourcesListenerBase();
	}

	public ArrayList<AnalyticsMessage> loadAllAnalyticsMessagesSynchronously() {
		ArrayList<AnalyticsMessage> msgs = new ArrayList<AnalyticsMessage>();
		try {
			HashMap<Ident, Object> result = _rm.loadAllInstancesSynchronously(106, null);
			for (Ident key : result.keySet()) {
				AnalyticsMessage msg = (AnalyticsMessage) result.get(key);
				// The id is not a serialized field of the message, so it is restored from the key.
				// The cast assumes every key under this resource code is an Ident32.
				int id = ((Ident32) key).getId32();
				msg.setId(id);
				msgs.add(msg);
			}
		} catch (Exception e) {
			Log.e("IFXShop", "Could not load analytics messages: " + e.getMessage(), e);
		}
		return msgs;
	}

	public void storeAnalyticsMessage(int id, AnalyticsMessage msg) {
		try {
			_rm.storeInstance(106, new Ident32(id), msg, _resourcesListener, null);
		} catch (CoreException e) {
			Log.e("IFXShop", "Could not store analytics message: " + e.getMessage(), e);
		}
	}

	public TrackMetaData loadAnalyticsMetaDataSynchronously(int id) {
		TrackMetaData metaData = null;
		try {
			// Returns null when loading fails.
			metaData = (TrackMetaData) _rm.loadInstanceSynchronously(107, new Ident32(id));
		} catch (CoreException e) {
			Log.e("IFXShop", "Could not load analytics metadata: " + e.getMessage(), e);
		}
		return metaData;
	}

	public void storeAnalyticsMetaData(int id, TrackMetaData metaData) {
		try {
			_rm.storeInstance(107, new Ident32(id), metaData, _resourcesListener, null);
		} catch (CoreException e) {
			Log.e("IFXShop", "Could not store analytics hit: " + e.getMessage(), e);
		}
	}

}
