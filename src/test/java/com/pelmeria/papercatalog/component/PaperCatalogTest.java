/*
 * Robolectric tests that drive the app through its views into the PDF catalogs: opening a catalog
 * at its contents, a contents entry and a page hotspot, bookmarks, the full-text search, a user
 * without login, and catalogs whose file cannot be read or downloaded. Each test starts the app
 * through the ShopApp rule and waits with settle or await between taps, because loading happens
 * asynchronously. _main and _root are set by showCatalogs, or directly, before any lookup.
 */
package com.pelmeria.papercatalog.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelmeria.android.ShopApp;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.hotspot.HotSpotView;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The paper (PDF) catalogs of the catalog selection (VIEW_CATALOG): the catalog that the shop
 * sync brought opens at its contents, a contents entry opens its page, whose article hotspot opens
 * the article; bookmarks and the full-text search of the catalog; a user without the permission,
 * and a catalog that the server cannot deliver.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperCatalogTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /**
     * Assigned per test by showCatalogs or by the test itself.
     */
    private Activity _main;
    private View _root;

    /** Home → Catalogs → the tab of the PDF catalogs. */
    private void showCatalogs(String user, String password) throws Exception {
        _main = _shopApp.start(user, password);
        _root = _main.getWindow().getDecorView();
        // The first tap opens Catalogs from the home screen, and the second selects the tab of
        // that name.
        ShopApp.click(_root, "Catalogs");
        ShopApp.settle();
        ShopApp.click(_root, "Catalogs");
        ShopApp.settle();
    }

    /** Opens the product catalog at its contents. */
    private void openCatalog() throws Exception {
        showCatalogs("anna", "elektro123");
        ShopApp.click(_root, "Produktkatalog 2026");
        ShopApp.settle();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first shown
     * instance of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (view.isShown() && type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A down and an up at the same time and point read as a tap with no movement.
     */
    private static void tapCenter(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void contentsEntryOpensPageWhoseHotspotOpensArticle() throws Exception {
        openCatalog();
        ShopApp.await(() -> ShopApp.texts(_root).containsAll(Arrays.asList("Kabel och ledning", "Belysning", "Installationsmaterial")));

        ShopApp.click(_root, "Belysning");
        ShopApp.settle();
        // The page number of the opened page.
        ShopApp.await(() -> ShopApp.texts(_root).contains("3"));
        // the page shows its hotspots once it is drawn
        _root.draw(new Canvas(Bitmap.createBitmap(_root.getWidth(), _root.getHeight(), Bitmap.Config.ARGB_8888)));
        PaperCatalogView pages = find(_root, PaperCatalogView.class);
        // The current page's view carries the tag "position" plus its index.
        tapCenter(find(pages.findViewWithTag("position" + pages.getCurrentItem()), HotSpotView.class));
        ShopApp.settle();
        assertEquals("Article", ShopApp.texts(_root).get(0));
        ShopApp.await(() -> ShopApp.texts(_root).contains("Armatur LED-panel 600x600 36 W"));
    }

    @Test
    public void bookmarkedPageIsListedInTheContents() throws Exception {
        openCatalog();
        ShopApp.click(_root, "Belysning");
        ShopApp.settle();
        // the bookmark button beside the page number
        ((View) ShopApp.shown(_root, R.id.jump).getParent()).findViewById(R.id.bookmark).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ShopApp.texts(dialog.getWindow().getDecorView()).contains("Add bookmark"));
        // The neutral button adds the bookmark, which the contents later list as Page 3.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShopApp.settle();

        _main.onBackPressed();
        ShopApp.settle();
        // Back at the contents, this button lists the bookmarks.
        ShopApp.shown(_root, R.id.bookmark).performClick();
        ShopApp.await(() -> ShopApp.texts(_root).contains("Page 3"));
    }

    @Test
    public void fullTextSearchFindsPageWhichOpens() throws Exception {
        openCatalog();
        ShopApp.shown(_root, R.id.search_button).performClick();
        ShopApp.settle();
        ((EditText) ShopApp.shown(_root, android.support.v7.appcompat.R.id.search_src_text)).setText("Belys");
        ShopApp.settle();
        ShopApp.click(_root, "Page 3");
        ShopApp.settle();
        ShopApp.await(() -> ShopApp.texts(_root).contains("3"));
        assertNotNull(find(_root, PaperCatalogView.class));
    }

    @Test
    public void withoutLoginNoPdfCatalogsAreOffered() throws Exception {
        // the catalog permission comes with the login's role
        _root = _shopApp.start(null, null).getWindow().getDecorView();
        ShopApp.click(_root, "Catalogs");
        ShopApp.settle();
        ShopApp.await(() -> ShopApp.texts(_root).contains("Belysning"));
        assertFalse(ShopApp.texts(_root).contains("Produktkatalog 2026"));
    }

    @Test
    public void catalogWhoseFileCannotBeReadShowsError() throws Exception {
        // as in a new process: no catalog open and no cell models (the tests before left theirs)
        PaperCatalogManager.getInstance().setCurrentPdf(0, null, null);
        PaperCatalogManager.getInstance().clearCache();
        showCatalogs("anna", "elektro123");
        // the downloaded file is cut short
        new FileOutputStream(PaperCatalog.loadSynchronously(7).getPath()).close();
        ShopApp.click(_root, "Produktkatalog 2026");
        ShopApp.awaitDialog("The catalog could not be loaded.");
        // After the error the list of catalogs is still shown.
        assertTrue(ShopApp.texts(_root).contains("Belysningskatalog 2025"));
    }

    @Test
    public void catalogThatCannotBeDownloadedShowsError() throws Exception {
        showCatalogs("anna", "elektro123");
        ShopApp.click(_root, "Belysningskatalog 2025");
        // The test expects the server not to deliver this catalog.
        ShopApp.awaitDialog("The catalog could not be loaded.");
    }
}
