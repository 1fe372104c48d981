/*
 * Drives the basket tab of the started app. Positions go straight into the basket through
 * ListUtil, the tab is opened by its view tag, and actions are fired from the navigation bar menu
 * by item id. Checks read the rendered texts with no-break spaces made plain. Where the screen
 * fills asynchronously, the test waits with ShopApp.await or awaitEquals.
 */
package com.pelmeria.sonepar.component.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.component.checkout.CheckoutActivity;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.service.login.LoginDialog;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The basket tab: its positions with their prices and the total, sending it by e-mail, emptying
 * it, deleting a position, and the checkout that asks for a login first.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    /**
     * These ids are passed to performIdentifierAction. They have to match the ids of the items the
     * basket screen puts into its menu.
     */
    private static final int MENU_CHECKOUT = 99;
    private static final int MENU_SEND_AS_EMAIL = 105;
    private static final int MENU_DELETE = 106;

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Taps the basket tab and returns the basket screen's view. */
    private static View openBasket(Activity main) throws Exception {
        // The tab button is found by its "basket" tag. settle then lets the basket screen become
        // the current one before its view is returned.
        main.getWindow().getDecorView().findViewWithTag("basket").performClick();
        ShopApp.settle();
        return ShopApp.screen(main).getView();
    }

    private static Menu menu(Activity main) throws Exception {
        return ShopApp.screen(main).getNavigationController().getNavigationBar().getMenu();
    }

    /** The texts under the view, amounts with plain spaces. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (String text : ShopApp.texts(view)) {
            // Amount formatting may separate the number from the currency with U+00A0 or U+202F.
            // Turning both into a plain space lets the tests compare texts such as "129,00 kr".
            texts.add(text.replace('\u00a0', ' ').replace('\u202f', ' '));
        }
        return texts;
    }

    @Test
    public void showsPositionsSendsThemByMailAndEmpties() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        // 10 of article 1001 and 2 of article 1009, later shown as two positions.
        ListUtil.addToBasket(1001, 10);
        ListUtil.addToBasket(1009, 2);
        View basket = openBasket(main);

        // Ten cables come to 129,00 kr and two panels to 598,00 kr. 129 + 598 = 727, the total
        // that the tab itself shows as its only text.
        ShopApp.await(() -> texts(basket).containsAll(List.of("Installationskabel EKK Light 3G1,5", "129,00 kr",
                "Armatur LED-panel 600x600 36 W", "598,00 kr")));
        ShopApp.awaitEquals("[727,00 kr]", () -> texts(main.getWindow().getDecorView().findViewWithTag("basket")).toString());

        // a mail app takes the basket
        IntentFilter mail = new IntentFilter(Intent.ACTION_SEND);
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        mail.addDataType("message/rfc822");
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        menu(main).performIdentifierAction(MENU_SEND_AS_EMAIL, 0);
        // Robolectric records started activities instead of running them, so the intent can be
        // inspected here.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The mail text is passed as the failure message, so a failure shows what was actually
        // sent.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("Installationskabel EKK Light 3G1,5"));
        // and its import lines, the article numbers as Sonepar encodes them
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Import lines (number;quantity), one per position:\n\n9999929993;10\n9999789979;2\n"));

        // Emptying asks for confirmation first. The latest dialog is that confirmation.
        menu(main).performIdentifierAction(MENU_DELETE, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopApp.settle();
        // After emptying, the model is empty, the screen no longer shows the amount, and checkout
        // is disabled.
        assertTrue(App.getInstance().getBasket().isEmpty());
        assertFalse(texts(basket).contains("129,00 kr"));
        assertFalse(menu(main).findItem(MENU_CHECKOUT).isEnabled());
    }

    @Test
    public void deletesPositionFromItsQuantityDialog() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        ListUtil.addToBasket(1001, 10);
        ListUtil.addToBasket(1009, 2);
        View basket = openBasket(main);

        // The first "+" is tapped. The test expects it to belong to article 1001, which is the
        // position removed below.
        ShopApp.click(basket, "+");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs pending main-looper work before the dialog's delete button is looked up.
        ShopApp.idle();
        ShopApp.click(dialog.getWindow().getDecorView(), main.getString(R.string.delete));
        ShopApp.settle();

        assertFalse(dialog.isShowing());
        Basket positions = App.getInstance().getBasket();
        // Only article 1009 remains, and getPosition returns null for the deleted article.
        assertEquals(1, positions.count());
        assertNull(positions.getPosition(1001));
        assertFalse(texts(basket).contains("Installationskabel EKK Light 3G1,5"));
    }

    @Test
    public void checkoutAsksForLoginFirst() throws Exception {
        // No login is given, so checkout has to ask for one.
        Activity main = _shopApp.start(null, null);
        ListUtil.addToBasket(1001, 10);
        openBasket(main);

        menu(main).performIdentifierAction(MENU_CHECKOUT, 0);
        ShopApp.idle();
        // The tap opens no activity yet, only the login dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog && login.isShowing());
        ((EditText) login.findViewById(R.id.login_name)).setText("anna");
        ((EditText) login.findViewById(R.id.login_password)).setText("elektro123");
        login.findViewById(R.id.login_button).performClick();

        // The login finishes asynchronously. Only after it does is the checkout activity started.
        ShopApp.await(() -> App.getInstance().getUser_2().isLoggedIn());
        ShopApp.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
    }

    @Test
    public void articleNoLongerSoldIsMarkedAndCantBeEdited() throws Exception {
        // the basket still holds an article that the shop no longer sells
        Activity main = _shopApp.start("anna", "elektro123");
        ListUtil.addToBasket(1001, 10);
        // Article 1099 is one that the shop no longer sells.
        ListUtil.addToBasket(1099, 1);
        View basket = openBasket(main);
        // The unsold position carries the not-available text.
        ShopApp.await(() -> texts(basket).contains(main.getString(R.string.mobile_not_available)));
        // only the position of the article still sold has its quantity button
        ShopApp.awaitEquals(1, () -> Collections.frequency(texts(basket), "+"));
    }
}
