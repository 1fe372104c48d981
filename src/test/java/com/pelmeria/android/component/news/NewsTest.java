/*
 * Checks home-screen news under Robolectric: tapping a news item opens a dialog whose navigation
 * controller shows a NewsEntryViewController, and the entry's action either opens a catalog screen
 * or does nothing. newsDialog waits for that dialog and for the entry's title, so the tests act
 * only on a loaded entry.
 */
package com.pelmeria.android.component.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.dialog.ViewControllerDialog;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.catalog.SoneparDepartmentViewController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A news item of the home screen opens its entry, and the entry's action opens its target.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** The news dialog once it is open, showing the entry with the title. */
    private static Dialog newsDialog(String title) throws Exception {
        // The cast chain needs the dialog's view controller to be a NavigationController whose
        // current screen is the entry.
        Dialog dialog = ShopApp.awaitDialog(ViewControllerDialog.class);
        ViewController news = ((NavigationController) ((ViewControllerDialog) dialog).getViewController()).getCurrentViewController();
        assertTrue(news instanceof NewsEntryViewController);
        // The title arrives asynchronously, so the test waits for it instead of asserting at once.
        ShopApp.awaitEquals(title, news::getTitle);
        return dialog;
    }

    @Test
    public void newsItemOpensEntryAndItsAction() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("anna", "elektro123"));
        View home = nav.getCurrentViewController().getView();

        // a tap on the centred item of the top news carousel
        AdapterView<?> carousel = (AdapterView<?>) home.findViewById(R.id.top_news_list);
        // A selected view means the carousel has items laid out and one of them centred.
        ShopApp.await(() -> carousel.getSelectedView() != null);
        long time = SystemClock.uptimeMillis();
        // The centre of the carousel lies on its selected item, which the tap must hit.
        float x = carousel.getWidth() / 2f;
        float y = carousel.getHeight() / 2f;
        carousel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart count as a tap, well under the long-press
        // timeout.
        carousel.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        Dialog dialog = newsDialog("Nytt lager i Jordbro");
        // Back closes the dialog, so the home view takes the next click.
        dialog.onBackPressed();

        // a promotion and its "articles" action, which opens the list in the catalog
        ShopApp.click(home, "LED-veckor");
        dialog = newsDialog("LED-veckor");
        ShopApp.click(dialog.getWindow().getDecorView(), "Show articles");
        ShopApp.settle();
        // The action must both close the dialog and push the department screen onto the main
        // navigation.
        assertFalse(dialog.isShowing());
        assertTrue(nav.getCurrentViewController() instanceof SoneparDepartmentViewController);
        ShopApp.await(() -> ShopApp.texts(nav.getCurrentViewController().getView()).containsAll(List.of("LED-lampa E27 9 W varmvit",
                "LED-lampa GU10 5 W dimbar", "Downlight LED 7 W vit")));
    }

    @Test
    public void actionOfArticleThatLeftTheAssortmentOpensNothing() throws Exception {
        NavigationController nav = ShopApp.navigation(_shopApp.start("anna", "elektro123"));

        ShopApp.click(nav.getCurrentViewController().getView(), "Utgår");
        Dialog dialog = newsDialog("Halogenstrålkastare 400 W utgår");
        ShopApp.click(dialog.getWindow().getDecorView(), "Show article");
        ShopApp.settle();

        // Only the home screen is left on the stack, so the action pushed no screen.
        assertEquals(1, nav.getViewControllers().size());
    }
}
