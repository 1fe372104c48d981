/*
 * Walks the catalog screens through a NavigationController. open taps a text on the current view
 * controller's view and settles, so the next screen becomes current. texts reads what that screen
 * shows. The checks cover department lists, article rows (name, number with unit, price, "+"
 * button) and the catalog selection screen. They wait with await or awaitEquals because the rows
 * load asynchronously.
 */
package com.pelmeria.sonepar.component.catalog;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A root catalog of the home screen opens its departments, a department its articles with names
 * and prices; "all catalogs" shows the assortment beside the PDF catalogs.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Taps the text on the current screen. */
    private static void open(NavigationController nav, String text) throws Exception {
        // Without settle, the next lookup could still see the previous screen.
        ShopApp.click(nav.getCurrentViewController().getView(), text);
        ShopApp.settle();
    }

    /** What the current screen shows. */
    private static List<String> texts(NavigationController nav) {
        return ShopApp.texts(nav.getCurrentViewController().getView());
    }

    @Test
    public void rootCatalogOpensDepartmentsThenArticles() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("anna", "elektro123"));

        open(nav, "Kabel och ledning");
        // The department shows exactly these two subdepartments, in this order.
        ShopApp.awaitEquals(List.of("Installationskabel", "Datakabel"), () -> texts(nav));
        open(nav, "Installationskabel");
        assertTrue(nav.getCurrentViewController() instanceof SoneparDepartmentViewController);
        ShopApp.awaitEquals("Installationskabel", () -> nav.getNavigationBar().getTitle());
        // The first article row reads: name, number with unit, price, then the quantity button.
        // The price keeps its no-break space here, since these texts are not normalized.
        ShopApp.awaitEquals(List.of("Installationskabel EKK Light 3G1,5", "0010001 / m", "12,90\u00a0kr", "+"), () -> texts(nav).subList(0, 4));
        // Another article of the same department, with its own price.
        ShopApp.await(() -> texts(nav).containsAll(List.of("Installationskabel EKK Light 3G2,5", "18,90\u00a0kr")));
    }

    @Test
    public void allCatalogsShowsAssortmentAndPaperCatalogs() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("anna", "elektro123"));

        open(nav, "Catalogs");

        assertTrue(nav.getCurrentViewController() instanceof CatalogSelectionViewController);
        // The selection screen lists the assortment's root catalogs beside the PDF catalogs.
        ShopApp.await(() -> texts(nav).containsAll(List.of("Assortment", "Kabel och ledning", "Belysning",
                "Installationsmaterial", "PDF", "Produktkatalog 2026")));
    }

    @Test
    public void articlesWithoutPriceShowNoAmount() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("anna", "elektro123"));

        // a price on request shows nothing, no price a dash
        open(nav, "Installationsmaterial");
        // The first row has no amount between number and "+", because its price is on request.
        ShopApp.awaitEquals(List.of("Kopplingsdosa infälld 60 mm", "0040001 / st", "+"), () -> texts(nav).subList(0, 3));
        ListView list = (ListView) nav.getCurrentViewController().getView().findViewById(R.id.list);
        // Scrolls the list so that this article's row is built and can be read.
        ShopApp.scrollTo(list, "Dvärgbrytare 1-pol C16");
        ShopApp.awaitEquals(List.of("Dvärgbrytare 1-pol C16", "0040007 / st", "-", "+"), () -> {
            List<String> texts = ShopApp.texts(list);
            // indexOf returns -1 if the row is not shown, which gives subList an invalid range.
            int row = texts.indexOf("Dvärgbrytare 1-pol C16");
            // The fourth text is "-", the marker for an article with no price.
            return texts.subList(row, row + 4);
        });
    }
}
