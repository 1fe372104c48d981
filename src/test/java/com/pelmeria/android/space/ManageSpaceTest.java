/*
 * Opens the manage space activity that the manifest names and tests its rows. It checks the
 * used-space row and the Clear action, which must empty the data directory and stop the app. It
 * also checks the storage spinner, whose change asks first: Cancel keeps the choice and the data,
 * while Delete switches storage and empties the data. The second test then logs in again and
 * checks that the new sync lands in the external directory.
 */
package com.pelmeria.android.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.StartActivity;
import com.pelmeria.android.util.FileUtil;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * The manage space screen that the system's app settings open: the space the synced data
 * uses, clearing it, and the choice of the storage.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageSpaceTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** The screen as the system's app settings start it: the manifest's manage space activity. */
    private static Activity openManageSpace() throws Exception {
        // The class comes from the manifest's manageSpaceActivity, so the test opens exactly what
        // the system settings would open.
        String name = App.getInstance().getApplicationInfo().manageSpaceActivityName;
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        ShopApp.settle();
        return activity;
    }

    private static long dataSize() {
        // The size of the app's private data directory, summed by FileUtil.
        return FileUtil.getDirSize(App.getInstance().getDir(App.DATA_DIR_NAME, Context.MODE_PRIVATE));
    }

    @Test
    public void clearDeletesTheDataAndStopsTheApp() throws Exception {
        _shopApp.start("anna", "elektro123");
        assertTrue(dataSize() > 0);
        Activity activity = openManageSpace();
        View root = activity.getWindow().getDecorView();
        List<String> rows = ShopApp.rows((ListView) root.findViewById(android.R.id.list));
        // Example of a matching row: "Used space | Internal: 12.3MB, External: 0.0MB | Clear". The
        // external part must be 0.0MB because nothing is stored there yet.
        assertTrue(rows.get(0), rows.get(0).matches("Used space \\| Internal: \\d+\\.\\dMB, External: 0\\.0MB \\| Clear"));
        assertEquals("Data storage location | Internal", rows.get(1));

        ShopApp.click(root, "Clear");
        // Clear asks first; answering Delete confirms it.
        ShopApp.answer("Delete");
        assertEquals(0, dataSize());
        assertFalse(App.getInstance().isStarted());
        // of the preferences only the storage choice stays
        SharedPreferences prefs = activity.getSharedPreferences(App.PREFERENCES, Context.MODE_PRIVATE);
        // getAll must return exactly one entry, the storage location, still set to internal.
        assertEquals(Collections.singletonMap(App.PREFERENCES_STORAGE_LOCATION, App.STORAGE_INTERNAL), prefs.getAll());
    }

    @Test
    public void otherStorageAsksThenDeletesTheData() throws Exception {
        // External storage is reported as mounted, so the external choice can be selected.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        _shopApp.start("anna", "elektro123");
        Activity activity = openManageSpace();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The spinner is the first child of the widget frame in the second row, which is the
        // storage location preference.
        Spinner storage = (Spinner) ((ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.widget_frame)).getChildAt(0);
        assertEquals("Internal", storage.getSelectedItem());

        // Index 2 is the storage entry that the second part of the test later finds stored as
        // STORAGE_EXTERNAL.
        storage.setSelection(2);
        ShopApp.settle();
        // The size is read after the change, while the question is still open, so the Cancel check
        // compares against it.
        long size = dataSize();
        ShopApp.answer("Cancel");
        // Cancelling puts the spinner back on Internal.
        assertEquals("Internal", storage.getSelectedItem());
        assertEquals(size, dataSize());

        storage.setSelection(2);
        ShopApp.settle();
        ShopApp.answer("Delete");
        SharedPreferences prefs = activity.getSharedPreferences(App.PREFERENCES, Context.MODE_PRIVATE);
        // The default of -1 makes a missing key fail the assertion instead of matching a stored
        // value.
        assertEquals(App.STORAGE_EXTERNAL, prefs.getInt(App.PREFERENCES_STORAGE_LOCATION, -1));
        assertEquals(0, dataSize());
        assertFalse(App.getInstance().isStarted());

        // the app's next launch syncs into the external storage
        StartActivity.reset();
        _shopApp.start("anna", "elektro123");
        // After the second login the core data directory is the external one.
        assertEquals(App.getInstance().getExternalDataDir(), App.getInstance().getCoreDataDir());
        assertTrue(FileUtil.getDirSize(App.getInstance().getExternalDataDir()) > 0);
        // The internal data directory stays empty, since the sync wrote only to external storage.
        assertEquals(0, dataSize());
    }
}
