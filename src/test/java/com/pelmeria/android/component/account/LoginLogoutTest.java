package com.pelmeria.android.component.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.service.login.LoginDialog;
import com.pelmeria.ifxshop.R;
import com.pelmeria.sonepar.cebe.CebeWorldViewController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Login and logout through the rows of the account tab, against the server's login service;
 * a logout without the server (a wrong password: LoginTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Taps the account tab. */
    private static void openAccount(Activity main) throws Exception {
        main.getWindow().getDecorView().findViewWithTag("account").performClick();
        ShopApp.settle();
    }

    /** The rows of the account tab's list. */
    private static List<String> accountRows(Activity main) throws Exception {
        return ShopApp.rows((ListView) ShopApp.screen(main).getView().findViewById(R.id.list));
    }

    /** Taps the login row and logs in with the form. */
    private static void logIn(View root, String user, String password) throws Exception {
        ShopApp.click(root, "Log in");
        Dialog dialog = ShopApp.awaitDialog(LoginDialog.class);
        ((EditText) dialog.findViewById(R.id.login_name)).setText(user);
        ((EditText) dialog.findViewById(R.id.login_password)).setText(password);
        dialog.findViewById(R.id.login_button).performClick();
        ShopApp.await(() -> App.getInstance().getUser_2().isLoggedIn());
        ShopApp.settle();
    }

    @Test
    public void loginShowsUserRowsAndLogoutClearsThem() throws Exception {
        Activity main = _shopApp.start(null, null);
        View root = main.getWindow().getDecorView();
        ShopApp.click(root, "Belysning");
        ShopApp.awaitEquals(Arrays.asList("LED-lampa E27 9 W varmvit", "0030001 / st", "+"),
                () -> ShopApp.texts(ShopApp.screen(main).getView()).subList(0, 3));
        openAccount(main);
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
        ShopApp.awaitEquals("Anna Lindqvist", user::getName);
        // a tab left with a screen above its first one
        root.findViewWithTag("search").performClick();
        ShopApp.settle();
        ShopApp.click(root, "Quick add by E-number");
        ShopApp.settle();
        openAccount(main);
        ShopApp.awaitEquals(Arrays.asList("Account", "Log out | anna", "Country / shop | Elgrossen Stockholm", "Delivery addresses",
                "Shopping lists", "Orders"), () -> accountRows(main).subList(0, 6));
        ShopApp.await(() -> user.getAddressList().getEntityList().getEntities().size() == 2);

        String session = user.getSessionId();
        ShopApp.click(root, "Log out");
        ShopApp.answer("OK");
        // the sync before the logout, then the user's data is cleared, the server ends the session
        // and the app goes home
        ShopApp.await(() -> !user.isLoggedIn());
        ShopApp.await(() -> _shopApp.getServer().getSessionUser(session) == null);
        ShopApp.await(() -> user.getAddressList().getEntityList().getEntities().isEmpty());
        ShopApp.await(() -> ShopApp.screen(main) instanceof CebeWorldViewController);
        // the logout took that tab back to its first screen, whose title the tab's bar shows
        root.findViewWithTag("search").performClick();
        ShopApp.settle();
        assertEquals(ShopApp.screen(main).getTitle(), ShopApp.navigation(main).getNavigationBar().getTitle());
        openAccount(main);
        ShopApp.awaitEquals(Arrays.asList("Account", "Log in", "Country / shop | Elgrossen Stockholm", "Settings", "Info"),
                () -> accountRows(main));
    }

    @Test
    public void logoutWithoutServerAsksThenLogsOutOnDevice() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        View root = main.getWindow().getDecorView();
        openAccount(main);
        _shopApp.getServer().stop();

        // the sync before the logout fails: cancel keeps the user logged in
        ShopApp.click(root, "Log out");
        ShopApp.answer("OK");
        ShopApp.awaitEquals("Logging out on the server failed. Log out on this device anyway?",
                () -> ShopApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1));
        ShopApp.answer("Cancel");
        assertTrue(App.getInstance().getUser_2().isLoggedIn());

        ShopApp.click(root, "Log out");
        ShopApp.answer("OK");
        ShopApp.answer("Log out");
        assertFalse(App.getInstance().getUser_2().isLoggedIn());
        openAccount(main);
        ShopApp.awaitEquals("Log in", () -> accountRows(main).get(1));
    }
}
