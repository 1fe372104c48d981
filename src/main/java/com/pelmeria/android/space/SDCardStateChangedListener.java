package com.pelmeria.android.space;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelmeria.android.App;

/**
 * Watches the external storage while the app keeps its data there. When the storage goes away
 * (unmounted, removed or shared), the activity shows the storage error and closes, as the app
 * cannot go on without its data.
 */
public class SDCardStateChangedListener extends BroadcastReceiver {

	/**
	 * This activity registers the receiver and also gets the storage error.
	 */
	private Activity _activity;

	public SDCardStateChangedListener(Activity activity) {
		_activity = activity;
	}

	/**
	 * Pair each call with unregister on the same activity. Unregistering a receiver that was never
	 * registered throws IllegalArgumentException.
	 */
	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		// Media broadcasts carry the mount point as a file URI.
		filter.addDataScheme("file");
		_activity.registerReceiver(this, filter);
	}

	public void unregister() {
		_activity.unregisterReceiver(this);
	}

	/**
	 * Every listed action leads to the same readiness check; that check, not the action, decides
	 * what happens.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Shows the storage error dialog when the data directory is no longer usable.
		App.getInstance().assertAppReady(_activity);
	}
}
