/*
 * Robolectric tests of quick add by number: each test logs in, opens the quick-add screen from the
 * search tab, types a number into the search field and checks the status texts, waiting where the
 * result comes later. openQuickAdd must run first, because it sets the root view that type and
 * every text lookup read.
 */
package com.pelmeria.sonepar.component.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.pelmeria.android.ShopApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Quick add by number (Search tab → Quick add): the search runs once exactly
 * R.integer.quickAddNumberLength (7) digits are typed, and a hit opens the article detail.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAddTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /**
     * Decor view of the logged-in window; it stays null until openQuickAdd runs.
     */
    private View _root;

    private void openQuickAdd() throws Exception {
        _root = _shopApp.start("anna", "elektro123").getWindow().getDecorView();
        _root.findViewWithTag("search").performClick();
        ShopApp.settle();
        ShopApp.click(_root, "Quick add by E-number");
        ShopApp.settle();
    }

    /**
     * Sets the whole text in one call, lets the UI settle and returns the screen texts from that
     * moment, so a caller sees the state before any later result shows.
     */
    private List<String> type(String number) throws Exception {
        ((EditText) ShopApp.shown(_root, android.support.v7.appcompat.R.id.search_src_text)).setText(number);
        ShopApp.settle();
        return ShopApp.texts(_root);
    }

    @Test
    public void sevenDigitsFindTheArticleWhichOpensItsDetail() throws Exception {
        openQuickAdd();
        type("0030003");
        // Waits rather than reading the texts once, since the found status is not required to be
        // on screen when type returns.
        ShopApp.await(() -> ShopApp.texts(_root).contains("1 article found"));

        ShopApp.click(_root, "Armatur LED-panel 600x600 36 W");
        ShopApp.settle();
        assertEquals("Article", ShopApp.texts(_root).get(0));
        ShopApp.await(() -> ShopApp.texts(_root).contains("Fagerhult"));
    }

    @Test
    public void otherLengthsAreNotSearchedAndAnUnknownNumberFindsNothing() throws Exception {
        openQuickAdd();
        // six digits: no search yet
        List<String> texts = type("003000");
        // Checks the texts captured right after typing six digits: none of the three search
        // statuses may be there.
        for (String status : new String[] { "No article found", "1 article found", "Several articles found" }) {
            assertFalse(texts.contains(status));
        }
        // eight digits are cut to seven, which are searched
        type("00300031");
        ShopApp.await(() -> ShopApp.texts(_root).contains("1 article found"));
        // The field itself shows only the first seven digits of the eight typed.
        assertTrue(ShopApp.texts(_root).contains("0030003"));

        type("9999999");
        ShopApp.await(() -> ShopApp.texts(_root).contains("No article found"));
    }
}
