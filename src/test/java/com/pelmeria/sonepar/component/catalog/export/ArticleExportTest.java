/*
 * Checks the entries of the export menu on an article detail: sharing by mail, adding to a new
 * list, the PDF catalog lookup and the way back into the assortment. The export helper opens the
 * menu from the navigation bar and taps an entry in the latest dialog, so each call expects the
 * menu dialog to be the newest one shown. Each result is checked where it lands: the started
 * intent, the user's shopping lists, a dialog text or the stack of screens.
 */
package com.pelmeria.sonepar.component.catalog.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.model.shop.articledetail.ArticleDetail;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.ifxshop.R;
import com.pelmeria.sonepar.component.catalog.articledetail.SoneparArticleDetailViewController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The export menu of an article detail shares the article by e-mail, puts it on a new list, tells
 * that it is in no PDF catalog and, for an article opened from the PDF catalog, shows it in the
 * assortment.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleExportTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** The id of the export item, SoneparArticleDetailMenu.MENU_EXPORT. */
    private static final int MENU_EXPORT = 202;

    /** Taps the export item of the navigation bar and then the menu entry. */
    private static void export(NavigationController nav, String entry) throws Exception {
        // The item is triggered by its id through the bar's menu, as a tap would; its entries then
        // show in a dialog.
        nav.getNavigationBar().getMenu().performIdentifierAction(MENU_EXPORT, 0);
        ShopApp.settle();
        // The entry is searched in the dialog's decor view, because the dialog is a window apart
        // from the screen.
        ShopApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
        ShopApp.settle();
    }

    @Test
    public void exportSharesArticleByEmailAndPutsItOnNewList() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        NavigationController nav = ShopApp.navigation(main);
        ShopApp.click(nav.getCurrentViewController().getView(), "Belysning");
        ShopApp.settle();
        ShopApp.click(nav.getCurrentViewController().getView(), "LED-lampa GU10 5 W dimbar");
        ShopApp.settle();

        // a mail app is installed
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registers an activity that answers SEND for mail data, so Robolectric's package manager
        // has a receiver for the share intent.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("message/rfc822");
        // The activity has to exist in the package manager before a filter can be added to it.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mail, filter);
        // sharing needs the article's detail (its link), which the screen loads
        ShopApp.await(() -> ArticleDetail.load(1008).getModel() != null);
        export(nav, "Share");
        // Robolectric records the intent instead of opening the mail app, which lets the test read
        // its extras.
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The extra text is also the failure message, so a wrong mail body shows in the report.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT), email.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.example.com/produkter/0030002"));

        export(nav, "New list");
        // The newest dialog is now the name prompt, no longer the menu.
        AlertDialog newList = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) newList.findViewById(R.id.list_name)).setText("Takarbete");
        newList.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShopApp.settle();
        List<String> names = new ArrayList<>();
        // The names are rebuilt on each poll until the new list appears; once it is there, the
        // article must be on it with a quantity of one.
        ShopApp.await(() -> {
            names.clear();
            for (ShoppingList list : App.getInstance().getUser_2().getShoppingListManager().getLists()) {
                names.add(list.getName());
                if (list.getName().equals("Takarbete")) {
                    assertEquals(1, list.getPosition(1008).getQuantity());
                }
            }
            return names.contains("Takarbete");
        });

        // the article is in no PDF catalog
        export(nav, "Show in PDF catalog");
        ShopApp.awaitDialog("The article is not in any PDF catalog.");
    }

    @Test
    public void articleFromPaperCatalogIsShownInAssortment() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        NavigationController nav = ShopApp.navigation(main);
        // the detail as a hotspot of the PDF catalog opens it
        Intent intent = new Intent(main, SoneparArticleDetailViewController.class);
        intent.putExtra("articleId", 1001);
        intent.putExtra("fromPaperCatalog", true);
        // Pushing the detail directly, with the article id and the paper catalog flag, gives a
        // stack that holds no catalog screens.
        nav.addViewController(intent);
        ShopApp.settle();

        export(nav, "Show in assortment");

        // The entry rebuilds the stack from the world screen through the article's two departments
        // to a new detail; each screen is compared as its class name and title.
        ShopApp.awaitEquals(List.of("CebeWorldViewController Cebe", "SoneparDepartmentViewController Kabel och ledning",
                "SoneparDepartmentViewController Installationskabel", "SoneparArticleDetailViewController Article"), () -> {
                    List<String> path = new ArrayList<>();
                    for (ViewController screen : nav.getViewControllers()) {
                        path.add(screen.getClass().getSimpleName() + " " + screen.getTitle());
                    }
                    return path;
                });
        // The new detail on top carries the same article id; 0 is only the default for a missing
        // extra.
        assertEquals(1001, nav.getCurrentViewController().getIntent().getIntExtra("articleId", 0));
    }
}
