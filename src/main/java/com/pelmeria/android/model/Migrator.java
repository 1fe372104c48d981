/*
 * Keeps the last seen sync and app versions in SharedPreferences and runs a migration hook when
 * either changes. A stored 0 means the version was never recorded, so a first run stores the
 * versions without migrating. The sync version is handled before the app version, and both hooks
 * are empty here, for subclasses to fill in.
 */
package com.pelmeria.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmeria.android.App;

public class Migrator {

    private static final boolean LOG_DEBUG = false;

    public static final String PREFERENCES_APP_VERSION = "appVersion";
    public static final String PREFERENCES_SYNC_VERSION = "syncVersion";

    protected App _app;

    public Migrator(App app) {
        _app = app;
    }

    /**
     * Compares the stored sync and app versions with the given ones, migrates if a stored
     * version differs (and was set before) and stores the new versions.
     */
    public void migrate(Context context, int syncVersion, int appVersion) {
        SharedPreferences prefs = context.getSharedPreferences("com.pelmeria.preferences", 0);

        int oldSyncVersion = prefs.getInt(PREFERENCES_SYNC_VERSION, 0);
        // Any difference triggers a migration, including a lower new version.
        if(syncVersion != oldSyncVersion) {
            if(oldSyncVersion != 0) {
                migrateSyncVersion(context, oldSyncVersion, syncVersion);
            }

            // The new version is stored only after the hook returns, so if the hook throws, the
            // stored version stays old and migration is attempted again on the next call.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(PREFERENCES_SYNC_VERSION, syncVersion);
            editor.commit();
        }

        int oldAppVersion = prefs.getInt(PREFERENCES_APP_VERSION, 0);
        if(appVersion != oldAppVersion) {
            if(oldAppVersion != 0) {
                migrateAppVersion(context, oldAppVersion, appVersion);
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(PREFERENCES_APP_VERSION, appVersion);
            editor.commit();
        }
    }

    protected void migrateSyncVersion(Context context, int oldSyncVersion, int newSyncVersion) {

    }

    protected void migrateAppVersion(Context context, int oldAppVersion, int newAppVersion) {

    }
}
