package com.pelmeria.android.service.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.StartActivity;
import com.pelmeria.android.model.user.User;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubs.server.Server;

/**
 * The login at start: a second start keeps the stored login without asking; an expired session
 * is renewed silently with the stored credentials; a wrong password shows the server's message and
 * the app goes on without a login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    @Test
    public void secondStartKeepsTheLogin() throws Exception {
        _shopApp.start("anna", "elektro123");
        // the process ends and the user starts the app again; a login dialog would be cancelled
        App.getInstance().stop();
        StartActivity.reset();
        _shopApp.start(null, null);

        User user = App.getInstance().getUser_2();
        assertTrue(user.isLoggedIn());
        // The session must still be known to the server, not only stored on the device.
        assertEquals("anna", _shopApp.getServer().getSessionUser(user.getSessionId()).name);
    }

    @Test
    public void expiredSessionIsRenewedSilently() throws Exception {
        _shopApp.start("anna", "elektro123");
        Server server = _shopApp.getServer();
        User user = App.getInstance().getUser_2();
        String expired = user.getSessionId();
        // Closing the session on the server makes the next sync with the old session id be
        // refused.
        server.closeSession(expired);

        // the auto sync of the user's data is refused, and the app logs in again
        ShopApp.awaitOverTime(() -> !expired.equals(user.getSessionId()));
        assertEquals("anna", server.getSessionUser(user.getSessionId()).name);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStartGoesOn() throws Exception {
        // Launched as from the launcher, without the rule's start, so the login dialog comes up
        // for the test to fill.
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        LoginDialog login = ShopApp.awaitDialog(LoginDialog.class);
        ((EditText) login.findViewById(R.id.login_name)).setText("anna");
        ((EditText) login.findViewById(R.id.login_password)).setText("elektro321");
        login.findViewById(R.id.login_button).performClick();

        AlertDialog error = ShopApp.awaitDialog(AlertDialog.class);
        assertTrue(ShopApp.texts(error.getWindow().getDecorView()).contains("Wrong user name or password"));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the form stays open for another try; a moment later (the dialog takes one tap a second)
        // the user cancels the login
        assertTrue(login.isShowing());
        // Two seconds is more than the dialog's one-second gap between taps, so the cancel tap is
        // not ignored.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        login.findViewById(R.id.cancel_button).performClick();

        ShopApp.awaitStarted(App.getInstance().getComponentFactory().getMainActivityClass().asSubclass(Activity.class));
        // The start goes on to the main activity even though the login failed.
        assertFalse(App.getInstance().getUser_2().isLoggedIn());
    }
}
