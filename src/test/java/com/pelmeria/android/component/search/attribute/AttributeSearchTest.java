/*
 * Runs the Search tab's text search and the attribute filter against the synced index. The search
 * helper logs in afresh for each test, opens Text search and types a query. The tests then count
 * result rows or read facet texts. One test sets a power range with a dragged slider and then
 * changes the query so that no hit has a power. It checks that the power facet still opens its
 * slider.
 */
package com.pelmeria.android.component.search.attribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmeria.android.ShopApp;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The Search tab's text search, over the index that the shop sync brought, narrowed by a facet
 * of the attribute filter.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributeSearchTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Opens Search tab → Text search and types the query into the search field. */
    private View search(String query) throws Exception {
        // Every call starts the app and logs in again, so each test begins from the home of a
        // fresh session.
        View root = _shopApp.start("anna", "elektro123").getWindow().getDecorView();
        root.findViewWithTag("search").performClick();
        ShopApp.settle();
        ShopApp.click(root, "Text search");
        ShopApp.settle();
        ((EditText) ShopApp.shown(root, android.support.v7.appcompat.R.id.search_src_text)).setText(query);
        ShopApp.settle();
        return root;
    }

    /** The rows of the result list. */
    private static int rows(View root) {
        // The count includes the department row as well as the article rows.
        return ((ListView) ShopApp.shown(root, R.id.list)).getAdapter().getCount();
    }

    @Test
    public void textSearchThenFacetNarrowsArticles() throws Exception {
        View root = search("kabel");
        // the cable department and the three cables with "kabel" in their description
        ShopApp.awaitEquals(4, () -> rows(root));

        ShopApp.click(root, "Filter");
        ShopApp.settle();
        ShopApp.click(root, "Färg");
        ShopApp.settle();
        ShopApp.await(() -> ShopApp.texts(root).containsAll(List.of("Vit", "Grå")));
        List<String> texts = ShopApp.texts(root);
        // the hits per colour: two white cables, one grey
        assertEquals("2", texts.get(texts.indexOf("Vit") + 1));
        // Both counts are read as the text that follows the value's label.
        assertEquals("1", texts.get(texts.indexOf("Grå") + 1));

        ShopApp.click(root, "Grå");
        // the department and the grey cable
        ShopApp.awaitEquals(2, () -> rows(root));
        ShopApp.await(() -> ShopApp.texts(root).containsAll(List.of("Färg: 1", "Installationskabel EKK Light 5G1,5"))
                && !ShopApp.texts(root).contains("Installationskabel EKK Light 3G1,5"));
    }

    @Test
    public void queryWithoutHitsListsNothingAndOffersNoFacets() throws Exception {
        View root = search("xyzzy");
        // With no hits the list must be empty.
        assertEquals(0, rows(root));

        ShopApp.click(root, "Filter");
        ShopApp.settle();
        // With no hits the filter offers no colour facet at all.
        assertFalse(ShopApp.texts(root).contains("Färg"));
    }

    @Test
    public void powerFilterOpensWhenTheQueryLeavesNoPowerWithHits() throws Exception {
        View root = search("led");
        ShopApp.click(root, "Filter");
        ShopApp.settle();
        // six powers among the hits: a slider; its upper thumb dragged to the middle
        ShopApp.click(root, "Effekt");
        ShopApp.settle();
        // The first child of the container is the range slider whose thumbs the touch events move.
        View bar = ((ViewGroup) ShopApp.shown(root, R.id.seekBarContainer)).getChildAt(0);
        long time = SystemClock.uptimeMillis();
        // The press lands one pixel inside the right edge, on the upper thumb.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        // The release 50 ms later sits at half the width, which drags the upper thumb to the
        // middle of the range.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        ShopApp.click(root, "Done");
        ShopApp.settle();

        // no cable has a power, so every power of the filter is left without hits
        ShopApp.click(root, "Search: led");
        ShopApp.settle();
        ((EditText) ShopApp.shown(root, android.support.v7.appcompat.R.id.search_src_text)).setText("kabel");
        // Changing the query to "kabel" under the active power range leaves no rows.
        ShopApp.awaitEquals(0, () -> rows(root));

        ShopApp.click(root, "Effekt");
        ShopApp.settle();
        // The power facet must still show its slider, although no power of it has hits.
        assertNotNull(ShopApp.shown(root, R.id.seekBarContainer));
    }
}
