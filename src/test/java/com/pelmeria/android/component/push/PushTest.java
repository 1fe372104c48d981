/*
 * Simulates push delivery under Robolectric: receive broadcasts a RECEIVE intent like the
 * messaging service's, then takes the last service the app started and runs it as
 * GcmIntentService. The first test checks the registration the server stub stored at start-up and
 * that a message asking for a sync uploads the basket before its notification shows. It then
 * checks that tapping the notification passes through OpenUrlActivity, StartActivity and the main
 * activity before the link goes to a browser. The second test checks that a message for another
 * user gives no notification.
 */
package com.pelmeria.android.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.StartActivity;
import com.pelmeria.android.component.openurl.OpenUrlActivity;
import com.pelmeria.android.model.user.lists.ListUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubs.server.Server;

/**
 * Push messages: the start registers the device with the server; a message, as the messaging
 * service delivers it, syncs when asked to and shows a notification, whose tap opens the message's
 * link through the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Broadcasts the message to the app as the messaging service does, and runs the service it starts. */
    private static void receive(String mustSync, String userId, String actionUrl) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The package name as category is what lets the app's receiver match the broadcast.
        message.addCategory(App.getInstance().getPackageName());
        // All extras are strings; the tests send "1" when a sync is expected and "0" when it is
        // not.
        message.putExtra("mustSync", mustSync);
        message.putExtra("title", "Kampanj");
        message.putExtra("text", "LED-veckor: 20 % på all belysning");
        message.putExtra("actionUrl", actionUrl);
        message.putExtra("userId", userId);
        App.getInstance().sendBroadcast(message);
        // Idling delivers the broadcast, and the receiver then starts the service.
        ShopApp.idle();
        // Robolectric records started services without running them, so the last one is checked
        // and then created and started by hand.
        List<Intent> started = shadowOf(App.getInstance()).getAllStartedServices();
        Intent delivered = started.get(started.size() - 1);
        assertEquals(GcmIntentService.class.getName(), delivered.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, delivered).create().startCommand(0, 1);
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageSyncsAndNotificationOpensLink() throws Exception {
        _shopApp.start("anna", "elektro123");
        App app = App.getInstance();
        Server server = _shopApp.getServer();
        // Registration happens asynchronously after start and is keyed by the installation id.
        ShopApp.await(() -> server.getPushRegistrations().containsKey(app.getInstallationId().toString()));
        Map<String, String> registration = server.getPushRegistrations().get(app.getInstallationId().toString());
        assertEquals("anna", registration.get("userId"));
        assertEquals("100", registration.get("shopId"));

        // the message asks for a sync, which uploads the basket, then notifies
        ListUtil.addToBasket(1003, 2);
        receive("1", "anna", "https://www.example.com/kampanj");
        // The notification shows after the sync, so once it is there the upload has happened.
        ShopApp.await(() -> notifications().size() == 1);
        // The one stored instance for anna under this resource id is the basket the sync uploaded.
        assertEquals(1, server.instances(9000, server.getData().getUsers().get("anna")).all(101).size());
        Notification notification = notifications().get(0);
        assertEquals("Kampanj", shadowOf(notification).getContentTitle().toString());
        assertEquals("LED-veckor: 20 % på all belysning", shadowOf(notification).getContentText().toString());

        // a tap opens the link through the app's start, in the browser
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Fires the notification's PendingIntent as a tap would.
        notification.contentIntent.send();
        ShopApp.awaitStarted(OpenUrlActivity.class);
        ShopApp.awaitStarted(StartActivity.class);
        ShopApp.awaitStarted(app.getComponentFactory().getMainActivityClass().asSubclass(Activity.class));
        // After the main activity, the next started activity must be the VIEW intent carrying the
        // message's link.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://www.example.com/kampanj"), opened.getData());
    }

    @Test
    public void messageForAnotherUserIsDropped() throws Exception {
        // Logged in as bertil while the message names anna, and no sync is asked for.
        _shopApp.start("bertil", "kabel456");
        receive("0", "anna", null);
        // Settling before the check gives a late notification time to show.
        ShopApp.settle();
        assertTrue(notifications().isEmpty());
    }
}
