/*
 * Opens the store locator from the home screen and checks one store's detail without a map,
 * reading private fields through reflection. The test takes the showing fullscreen dialog's
 * navigation controller and waits for the locator's points to load. It then calls locationSelected
 * as a tap on a point's info window would, reads every row of the detail list, and taps the
 * address's map icon to check the geo intent it starts.
 */
package com.pelmeria.android.component.storelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.pelmeria.android.ShopApp;
import com.pelmeria.android.common.dialog.FullscreenViewControllerDialog;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.storelocator.StoreLocatorViewController;
import com.pelmeria.clustermap.PointOfInterest;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The store locator gets the shop's stores; the map needs Play services, so the test enters where
 * the map hands a chosen store on: the store's detail with its address, opening hours and the way
 * to a map app.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLocatorTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so the field must be
        // declared there and not in a superclass.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void storeOfLocatorOpensItsDetail() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        ShopApp.click(ShopApp.navigation(main).getCurrentViewController().getView(), "Stores");
        ShopApp.settle();
        NavigationController locator = null;
        // Of the shown dialogs, the last showing fullscreen one is taken as the locator.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof FullscreenViewControllerDialog && dialog.isShowing()) {
                locator = (NavigationController) field(dialog, "_viewController");
            }
        }
        StoreLocatorViewController map = (StoreLocatorViewController) locator.getCurrentViewController();

        // the stores' points on the map; a tap on one's info window selects it
        @SuppressWarnings("unchecked")
        List<PointOfInterest> points = (List<PointOfInterest>) field(map, "_pointsOfInterest");
        ShopApp.awaitEquals(1, points::size);
        assertEquals("Elgrossen Solna", points.get(0).getName());
        // Selecting the point pushes the store's detail onto the locator's navigation.
        map.locationSelected(points.get(0));
        ShopApp.settle();

        assertTrue(locator.getCurrentViewController() instanceof StoreDetailViewController);
        ListView list = (ListView) locator.getCurrentViewController().getView().findViewById(R.id.list);
        ShopApp.awaitEquals(List.of("Elgrossen Solna", "Industrivägen 17148 Solna", "Öppettider", "Måndag-fredag",
                "06:30-17:00", "Lördag", "09:00-13:00", "08-555 123 00"), () -> {
                    List<String> texts = new ArrayList<>();
                    // A ListView makes views only for visible rows, so each row is selected to
                    // scroll it in before its texts are read.
                    for (int i = 0; i < list.getCount(); i++) {
                        list.setSelection(i);
                        ShopApp.idle();
                        // Child views are indexed from the first visible row: with row 5 selected
                        // and row 3 first visible, child 2 is read.
                        texts.addAll(ShopApp.texts(list.getChildAt(i - list.getFirstVisiblePosition())));
                    }
                    return texts;
                });

        // the map icon of the address opens a map app
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Map");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(maps, filter);
        // Row 1 holds the address, the second text in the expected list.
        list.setSelection(1);
        ShopApp.idle();
        list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.icon).performClick();
        Intent mapApp = shadowOf(main).getNextStartedActivity();
        // The address goes into the query UTF-8 percent-encoded, with ä as %C3%A4 and spaces as
        // %20, after a 0,0 position.
        assertEquals("geo:0,0?q=Industriv%C3%A4gen%2017148%20Solna", mapApp.getDataString());
    }
}
