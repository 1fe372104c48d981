package com.pelmeria.android.component.openurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.StartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A link of the app's own scheme, tapped while the app runs, opens the app again through its start
 * screen; the main activity gets the link and hands it on to no other app.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenUrlTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    @Test
    public void appLinkOpensTheApp() throws Exception {
        // No credentials are given, so the app starts without a login; the link then arrives while
        // the app is already running.
        _shopApp.start(null, null);
        App app = App.getInstance();

        // the system resolves the tapped link to the app's link activity
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.pelmeria.cb://shop"));
        // A link from outside the app carries BROWSABLE, and an intent with that category matches
        // only filters that declare it. Without it, the check below would not prove the link
        // activity is reachable from a web page.
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(OpenUrlActivity.class.getName(), target.activityInfo.name);
        Robolectric.buildActivity(OpenUrlActivity.class, link).setup();

        // The start screen must come up before the main activity.
        ShopApp.awaitStarted(StartActivity.class);
        Activity main = ShopApp.awaitStarted(app.getComponentFactory().getMainActivityClass().asSubclass(Activity.class));
        assertEquals(link.getData(), main.getIntent().getData());
        ShopApp.await(() -> ShopApp.texts(main.findViewById(android.R.id.content)).contains("Kabel och ledning"));
        // Nothing further was started, so the link stayed in the app and was not passed on to
        // another app.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
