package com.pelmeria.android.component.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.tabbar.TabBarController;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.service.login.LoginDialog;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * J16: login and logout through the rows of the account tab, against the server's login service;
 * a wrong password and a logout without the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Taps the account tab and returns the rows of its list. */
    private static List<String> accountRows(Activity main) throws Exception {
        View root = main.getWindow().getDecorView();
        root.findViewWithTag("account").performClick();
        ShopApp.settle();
        TabBarController tabs = ReflectionHelpers.getField(main, "_viewController");
        View screen = ((NavigationController) tabs.getCurrentViewController()).getCurrentViewController().getView();
        return ShopApp.rows((ListView) screen.findViewById(R.id.list));
    }

    /** Taps the login row and logs in with the form; returns the form. */
    private static Dialog logIn(View root, String user, String password) throws Exception {
        ShopApp.click(root, "Log in");
        ShopApp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        ((EditText) dialog.findViewById(R.id.login_name)).setText(user);
        ((EditText) dialog.findViewById(R.id.login_password)).setText(password);
        dialog.findViewById(R.id.login_button).performClick();
        ShopApp.settle();
        return dialog;
    }

    /** Taps the button of the dialog shown last. */
    private static void answer(String button) throws Exception {
        ShopApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        ShopApp.settle();
    }

    @Test
    public void loginShowsUserRowsAndLogoutClearsThem() throws Exception {
        Activity main = _shopApp.start(null, null);
        View root = main.getWindow().getDecorView();
        ShopApp.click(root, "Belysning");
        ShopApp.settle();
        assertEquals(Arrays.asList("LED-lampa E27 9 W varmvit", "0030001 / st", "+"), ShopApp.texts(ShopApp.screen(main).getView()).subList(0, 3));
        assertEquals(Arrays.asList("Account", "Log in", "Country / shop | Elgrossen Stockholm", "Settings", "Info"), accountRows(main));

        logIn(root, "anna", "elektro123");
        // the prices that loaded logged out show now, in the list and the detail
        root.findViewWithTag("catalog").performClick();
        ShopApp.settle();
        ShopApp.click(root, "Belysning");
        ShopApp.await(() -> ShopApp.texts(ShopApp.screen(main).getView()).contains("49,90\u00a0kr"));
        ShopApp.click(root, "LED-lampa E27 9 W varmvit");
        ShopApp.await(() -> ShopApp.texts(ShopApp.screen(main).getView()).containsAll(Arrays.asList("Gross price", "49,90\u00a0kr")));
        User user = App.getInstance().getUser_2();
        assertEquals("anna", _shopApp.getServer().getSessionUser(user.getSessionId()).name);
        assertEquals("Anna Lindqvist", user.getName());
        List<String> rows = accountRows(main);
        assertEquals(Arrays.asList("Account", "Log out | anna", "Country / shop | Elgrossen Stockholm", "Delivery addresses",
                "Shopping lists", "Orders"), rows.subList(0, 6));
        ShopApp.await(() -> user.getAddressList().getEntityList().getEntities().size() == 2);

        String session = user.getSessionId();
        ShopApp.click(root, "Log out");
        answer("OK");
        assertFalse(user.isLoggedIn());
        assertNull(_shopApp.getServer().getSessionUser(session));
        assertTrue(user.getAddressList().getEntityList().getEntities().isEmpty());
        assertEquals(Arrays.asList("Account", "Log in", "Country / shop | Elgrossen Stockholm", "Settings", "Info"), accountRows(main));
    }

    @Test
    public void wrongPasswordShowsServerErrorAndStaysLoggedOut() throws Exception {
        Activity main = _shopApp.start(null, null);
        View root = main.getWindow().getDecorView();
        accountRows(main);
        Dialog login = logIn(root, "anna", "elektro124");
        assertEquals(Arrays.asList("Error", "Wrong user name or password", "OK"),
                ShopApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        answer("OK");

        // the form stays open for another try
        assertTrue(login.isShowing());
        assertFalse(App.getInstance().getUser_2().isLoggedIn());
    }

    @Test
    public void logoutWithoutServerAsksThenLogsOutOnDevice() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        View root = main.getWindow().getDecorView();
        accountRows(main);
        _shopApp.getServer().stop();

        // the sync before the logout fails: cancel keeps the user logged in
        ShopApp.click(root, "Log out");
        answer("OK");
        assertEquals("Logging out on the server failed. Log out on this device anyway?",
                ShopApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1));
        answer("Cancel");
        assertTrue(App.getInstance().getUser_2().isLoggedIn());

        ShopApp.click(root, "Log out");
        answer("OK");
        answer("Log out");
        assertFalse(App.getInstance().getUser_2().isLoggedIn());
        assertEquals("Log in", accountRows(main).get(1));
    }
}
