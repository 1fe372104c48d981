package com.pelmeria.android.service.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.model.user.lists.ListUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.HttpURLConnection;

/**
 * The background sync: the app's start schedules the alarm, the alarm's broadcast starts the
 * service, which syncs the selected shop and the user's data and schedules the next alarm; without
 * a network, or when the sync fails, it tries again sooner.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    /**
     * Each test starts from the app state that this rule builds, and the rule also gives access to
     * the stub server.
     */
    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Runs the services that the app has asked the system to start, as the system does. */
    private static void runStartedServices() {
        // This drains every queued start. A service that queues another start while it runs is
        // picked up by the next pass of the loop.
        Intent intent;
        while ((intent = shadowOf(App.getInstance()).getNextStartedService()) != null) {
            Robolectric.buildService(BackgroundSyncService.class, intent).create().startCommand(0, 1);
        }
    }

    /** Fires the scheduled alarm and runs the service that its broadcast starts. */
    private static void fireAlarm() {
        // peekNextScheduledAlarm is read before firing, so an alarm must already have been
        // scheduled by the app's start or by the last sync.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The alarm's broadcast has to reach its receiver before the service start it causes can
        // be taken from the queue.
        ShopApp.idle();
        runStartedServices();
    }

    private static long nextAlarmInterval() {
        return shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().getIntervalMs();
    }

    @Test
    public void alarmSyncsInBackgroundAndSchedulesNext() throws Exception {
        _shopApp.start("anna", "elektro123");
        runStartedServices();
        // The regular interval after a sync is 6 hours.
        assertEquals(6 * AlarmManager.INTERVAL_HOUR, nextAlarmInterval());

        // a basket position added on the device reaches the server with the background sync
        ListUtil.addToBasket(1003, 2);
        fireAlarm();
        // The basket position counts as uploaded once anna's instances on the server hold exactly
        // one entry.
        ShopApp.await(() -> _shopApp.getServer().instances(9000, _shopApp.getServer().getData().getUsers().get("anna"))
                .all(101).size() == 1);
        // The next alarm is scheduled only after the sync ends, so the interval is read after
        // settling.
        ShopApp.settle();
        assertEquals(6 * AlarmManager.INTERVAL_HOUR, nextAlarmInterval());
    }

    @Test
    public void withoutNetworkRetriesInOneHour() throws Exception {
        _shopApp.start(null, null);
        runStartedServices();
        ConnectivityManager connectivity = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as no network, so the sync is not attempted.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fireAlarm();
        // Without a network the 1 hour retry is scheduled at once, so no waiting is needed here.
        assertEquals(AlarmManager.INTERVAL_HOUR, nextAlarmInterval());
    }

    @Test
    public void failedSyncRetriesInOneHour() throws Exception {
        _shopApp.start(null, null);
        runStartedServices();
        // Every /sync request now answers 503 with no body, so the sync fails.
        _shopApp.getServer().addHandler("/sync", exchange -> {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_UNAVAILABLE, -1);
            exchange.close();
        });
        fireAlarm();
        // The failure arrives from the server asynchronously, so the test waits for the 1 hour
        // retry interval.
        ShopApp.await(() -> nextAlarmInterval() == AlarmManager.INTERVAL_HOUR);
    }
}
