/*
 * Drives the app under Robolectric from login to an article's detail screen and checks the texts
 * of its list rows. The rows differ by whether a user is logged in, has a net price and may see
 * net prices. Each test starts the app through the ShopApp rule, taps down the catalog with open,
 * then polls rows with awaitEquals, because prices and stock arrive after the screen shows. The
 * row helpers read the detail's list view, so they only work while an article detail is the
 * current screen.
 */
package com.pelmeria.sonepar.component.catalog.articledetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.catalog.ImageActivity;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * An article of a list opens its detail: name, price as the user may see it, availability,
 * technical data and the images.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * The rule prepares the app for each test; every test calls start on it before it touches any
     * view.
     */
    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Taps through the catalog from the home screen, scrolling to each text; the last is the article. */
    private static void open(NavigationController nav, String... texts) throws Exception {
        // Each text is one level deeper: the current screen is fetched anew on every pass, because
        // the previous tap replaced it.
        for (String text : texts) {
            View screen = nav.getCurrentViewController().getView();
            ListView list = (ListView) screen.findViewById(R.id.list);
            // A list creates views only for visible rows, so a text is scrolled into view before
            // the click; a screen without the list is clicked as it is.
            if (list != null) {
                ShopApp.scrollTo(list, text);
            }
            ShopApp.click(screen, text);
            // settle lets the tap's navigation finish before the next screen is read.
            ShopApp.settle();
        }
        // Every row index the callers use later assumes the article detail is on top.
        assertTrue(nav.getCurrentViewController() instanceof SoneparArticleDetailViewController);
    }

    /** The detail's row at the position, scrolled to. */
    private static View row(NavigationController nav, int position) {
        ListView list = (ListView) nav.getCurrentViewController().getView().findViewById(R.id.list);
        // Selecting the position scrolls it into view and idle lets the list lay it out; the child
        // index is relative to the first visible row, so for position 7 with rows 4 to 9 shown the
        // child is 3.
        list.setSelection(position);
        ShopApp.idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts of the detail's rows, one list a row. */
    private static List<List<String>> rows(NavigationController nav) {
        List<List<String>> rows = new ArrayList<>();
        ListView list = (ListView) nav.getCurrentViewController().getView().findViewById(R.id.list);
        // getCount covers all adapter rows, not only the visible ones, so every row is scrolled to
        // in turn; the list is rebuilt on each call, which lets the await lambdas poll it.
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(ShopApp.texts(row(nav, i)));
        }
        return rows;
    }

    @Test
    public void detailShowsArticleAndOpensItsImages() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        NavigationController nav = ShopApp.navigation(main);
        // the user's stores and warehouses have loaded, as they have when a user gets here
        ShopApp.await(() -> App.getInstance().getUser_2().getUserWarehouseList().getDefaultStoreWarehouse() != null);
        // Rows are read by index below: 0 the name, 1 the picture, 2 the prices, 3 the stock and 5
        // a technical value.
        open(nav, "Kabel och ledning", "Installationskabel", "Installationskabel EKK Light 3G1,5");

        // awaitEquals polls until the row matches, since the rows fill in after loading.
        ShopApp.awaitEquals(List.of("Installationskabel EKK Light 3G1,5"), () -> rows(nav).get(0));
        // anna has no net price of this article
        ShopApp.awaitEquals(List.of("Price", "Gross price", "12,90\u00a0kr", "Net price", "\u2013"), () -> rows(nav).get(2));
        ShopApp.awaitEquals(List.of("In stock for delivery", "Pick-up in your store"), () -> rows(nav).get(3));
        ShopApp.awaitEquals(List.of("Ledararea", "3 x 1,5 mm²"), () -> rows(nav).get(5));

        // the picture opens the article's images
        View image = row(nav, 1).findViewById(R.id.icon);
        // The icon need not take clicks itself, so the loop climbs to the nearest clickable
        // ancestor, which holds the listener.
        while (!image.isClickable()) {
            image = (View) image.getParent();
        }
        image.performClick();
        // Robolectric records the started intent instead of opening the image screen, so its
        // extras can be read; the two ids are the article's images.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new int[] { 6001, 6002 }, started.getIntArrayExtra(ImageActivity.EXTRA_IMAGE_IDS));
    }

    @Test
    public void withoutLoginNeitherPriceNorStockShows() throws Exception {
        // Starting with no user name and no password leaves the app logged out.
        NavigationController nav = ShopApp.navigation(_shopApp.start(null, null));
        open(nav, "Kabel och ledning", "Installationskabel", "Installationskabel EKK Light 3G1,5");

        // Matching the whole list of five rows proves that the price and stock rows are absent,
        // not just empty.
        ShopApp.awaitEquals(List.of(List.of("Installationskabel EKK Light 3G1,5"), List.of("0010001", "m", "Nexans", "+"),
                List.of("Tekniska data"), List.of("Ledararea", "3 x 1,5 mm²"),
                List.of("Märkspänning", "300/500 V")), () -> rows(nav));
    }

    @Test
    public void articlesShowTheUsersNetPriceOrNone() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("anna", "elektro123"));

        // the net price of anna's selected contract
        open(nav, "Installationsmaterial", "Vägguttag 2-vägs jordat vit");
        // The net amount is awaited first, then the whole row is compared once.
        ShopApp.await(() -> rows(nav).get(2).contains("37,90\u00a0kr"));
        assertEquals(List.of("Price", "Gross price", "45,90\u00a0kr", "Net price", "37,90\u00a0kr"), rows(nav).get(2));

        // Going back leaves the department list on top, so the next open needs only the article's
        // text.
        nav.back(false);
        open(nav, "Kopplingsdosa infälld 60 mm");
        ShopApp.awaitEquals(List.of("Price", "Gross price", "Price on request", "Net price", "\u2013"), () -> rows(nav).get(2));

        // a locked article without price shows dashes and an unknown stock
        nav.back(false);
        open(nav, "Dvärgbrytare 1-pol C16");
        // Here the gross value is an ASCII hyphen, while the net value is an en dash.
        ShopApp.awaitEquals(List.of("Price", "Gross price", "-", "Net price", "\u2013"), () -> rows(nav).get(2));
        ShopApp.awaitEquals(List.of("Stock unknown"), () -> rows(nav).get(3));
        // Four rows: after the stock row the locked article has no technical data.
        assertEquals(4, rows(nav).size());
    }

    @Test
    public void userWithoutNetPricePermissionGetsNone() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("bertil", "kabel456"));
        open(nav, "Installationsmaterial", "Vägguttag 2-vägs jordat vit");
        // Without the permission the price row has three texts, with no net label or value at all.
        ShopApp.awaitEquals(List.of("Price", "Gross price", "45,90\u00a0kr"), () -> rows(nav).get(2));
    }
}
