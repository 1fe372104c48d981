package com.pelmeria.android.model;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.util.FileUtil;
import com.pelmeria.android.util.filter.ExcludePathFilter;

import java.io.FileFilter;

public class DefaultMigrator extends Migrator {

    private static final boolean LOG_DEBUG = false;

    public DefaultMigrator(App app) {
        super(app);
    }

    /**
     * Deletes the core data (except the user data) and the certificate file after a sync version change.
     */
    @Override
    protected void migrateSyncVersion(Context context, int oldSyncVersion, int newSyncVersion) {
        // Files whose path ends in user.dat are kept; everything else in the core data directory
        // is deleted.
        FileFilter filter = new ExcludePathFilter(".*user\\.dat");
        FileUtil.delete(_app.getCoreDataDir(), filter);
        // The cacert file is removed as well, so it has to be set up again after the migration.
        _app.getCacertFile().delete();
    }
}
