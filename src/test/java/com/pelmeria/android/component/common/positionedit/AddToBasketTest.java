package com.pelmeria.android.component.common.positionedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adding an article to the basket through the quantity dialog, from the article detail and from a
 * list row, and changing the quantity of a basket position; the basket tab shows the total.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToBasketTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Taps the rows from the home screen on, one screen after another. */
    private static void open(Activity main, String... rows) throws Exception {
        for (String row : rows) {
            ShopApp.click(ShopApp.screen(main).getView(), row);
            ShopApp.settle();
        }
    }

    /** Swipes the quantity dialog to its number pad and types the quantity. */
    private static void type(AlertDialog dialog, String quantity) throws Exception {
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewpager);
        // Page 1 of the pager is the number pad. Idling lays out its keys before they are clicked.
        pager.setCurrentItem(1);
        ShopApp.idle();
        for (char digit : quantity.toCharArray()) {
            // One key click per character, so "25" clicks "2" and then "5".
            ShopApp.click(pager, String.valueOf(digit));
        }
    }

    /** The texts under the view, amounts with plain spaces. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (String text : ShopApp.texts(view)) {
            // Formatted amounts may use a no-break space or a narrow no-break space as the group
            // separator, as in "2 000 kr". Replacing both lets expectations be written with
            // ordinary spaces.
            texts.add(text.replace('\u00a0', ' ').replace('\u202f', ' '));
        }
        return texts;
    }

    private static List<String> basketTab(Activity main) {
        return texts(main.getWindow().getDecorView().findViewWithTag("basket"));
    }

    @Test
    public void addsArticleFromDetailWithTypedQuantity() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        open(main, "Kabel och ledning", "Installationskabel", "Installationskabel EKK Light 3G1,5");

        ShopApp.click(ShopApp.screen(main).getView(), "+");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        type(dialog, "25");
        // 25 m at 12,90 kr; a position that is not in the basket yet can't be deleted
        ShopApp.await(() -> texts(dialog.getWindow().getDecorView()).contains("322,50 kr"));
        assertFalse(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.delete)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopApp.settle();

        // The basket tab shows only the total.
        ShopApp.awaitEquals(Arrays.asList("322,50 kr"), () -> basketTab(main));
        // stored: the basket read back from the core holds the position
        App app = App.getInstance();
        // Stopping and starting the app drops the in-memory basket, so the position must come back
        // from storage.
        app.stop();
        app.start();
        ShopApp.await(() -> app.getBasket().count() == 1);
        assertEquals(25, app.getBasket().getPosition(1001).getQuantity());
    }

    @Test
    public void changesQuantityOfBasketPosition() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        ListUtil.addToBasket(1001, 1);
        main.getWindow().getDecorView().findViewWithTag("basket").performClick();
        ShopApp.settle();

        ShopApp.click(ShopApp.screen(main).getView(), "+");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The typed quantity replaces the old one instead of adding to it: 10 × 12,90 kr = 129,00
        // kr.
        type(dialog, "10");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopApp.settle();

        Basket basket = App.getInstance().getBasket();
        assertEquals(1, basket.count());
        assertEquals(10, basket.getPosition(1001).getQuantity());
        ShopApp.awaitEquals(Arrays.asList("129,00 kr"), () -> basketTab(main));
        ShopApp.await(() -> ShopApp.texts(ShopApp.screen(main).getView()).contains("10"));
    }

    @Test
    public void quantityStopsAtMaximumPerOrder() throws Exception {
        // at most 10 boxes of the network cable per order
        Activity main = _shopApp.start("anna", "elektro123");
        open(main, "Kabel och ledning", "Datakabel");

        ShopApp.click(ShopApp.screen(main).getView(), "+");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Typing 15 is capped at the maximum of 10.
        type(dialog, "15");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopApp.settle();
        assertEquals(10, App.getInstance().getBasket().getTotalQuantity(1005));

        // a second add is refused with a message
        ShopApp.click(ShopApp.screen(main).getView(), "+");
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        ShopApp.idle();
        assertTrue(ShopApp.texts(message.getWindow().getDecorView()).contains(main.getString(R.string.max_per_order_reached)));
        // With the maximum reached, the dialog offers no confirm button, so nothing more can be
        // added.
        assertFalse(message.getButton(AlertDialog.BUTTON_POSITIVE).isShown());
        assertEquals(10, App.getInstance().getBasket().getTotalQuantity(1005));
    }

    @Test
    public void packagingUnitKeyRoundsUpToWholeRing() throws Exception {
        // the cable is also sold by the ring of 100 m
        Activity main = _shopApp.start("anna", "elektro123");
        open(main, "Kabel och ledning", "Installationskabel");

        ShopApp.click(ShopApp.screen(main).getView(), "+");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        type(dialog, "30");
        // The "ring" key rounds the typed 30 up to one ring of 100.
        ShopApp.click(dialog.findViewById(R.id.viewpager), "ring");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopApp.settle();
        assertEquals(100, App.getInstance().getBasket().getPosition(1001).getQuantity());
    }
}
