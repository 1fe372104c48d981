/*
 * Drives a logged-in user through the department attribute filter in one test: open the cable
 * department, pick a colour facet, confirm, then clear all filters. Each step taps a label by its
 * text, calls settle, and then waits for or asserts the visible texts. The order of the taps is
 * therefore the order of the screens.
 */
package com.pelmeria.android.component.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.pelmeria.android.ShopApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The attribute filter of a department (DepartmentAttributeSearchPlugin in the catalog
 * screen): a facet replaces the sub-departments by the matching articles of the whole department,
 * and removing all filters brings the sub-departments back.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentFilterTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    @Test
    public void facetListsMatchingArticlesUntilFiltersAreRemoved() throws Exception {
        View root = _shopApp.start("anna", "elektro123").getWindow().getDecorView();
        ShopApp.click(root, "Kabel och ledning");
        ShopApp.await(() -> ShopApp.texts(root).containsAll(Arrays.asList("Installationskabel", "Datakabel")));

        ShopApp.click(root, "Filter");
        ShopApp.settle();
        ShopApp.click(root, "Färg");
        ShopApp.settle();
        // the colours of the six cables below the department
        ShopApp.await(() -> ShopApp.texts(root).containsAll(Arrays.asList("Färg: 6", "Vit")));
        List<String> texts = ShopApp.texts(root);
        // Each facet value's hit count is the text that follows its label, so indexOf("Vit") + 1
        // reads the number of white cables, here "2".
        assertEquals("2", texts.get(texts.indexOf("Vit") + 1));
        ShopApp.click(root, "Vit");
        ShopApp.settle();
        ShopApp.click(root, "Done");
        ShopApp.await(() -> ShopApp.texts(root).containsAll(Arrays.asList("Installationskabel EKK Light 3G1,5", "Installationskabel EKK Light 3G2,5")));
        // Datakabel is a sub-department, so its absence shows that the list now holds articles
        // instead of sub-departments.
        assertFalse(ShopApp.texts(root).contains("Datakabel"));

        ShopApp.click(root, "Filter");
        ShopApp.settle();
        ShopApp.click(root, "Remove all filters");
        ShopApp.await(() -> ShopApp.texts(root).containsAll(Arrays.asList("Installationskabel", "Datakabel")));
        // The filtered article is gone again, so the list was replaced by the sub-departments and
        // not merely extended.
        assertFalse(ShopApp.texts(root).contains("Installationskabel EKK Light 3G1,5"));
    }
}
