/*
 * Drives the shopping-list screens of a running app under Robolectric as user anna and checks the
 * results both on screen and in the server stub's stored lists. Static helpers open the lists
 * screen, switch tabs, fire navigation-bar menu items and fill the name dialog. Each helper
 * settles or idles afterwards, so the next step sees the updated screen. awaitServerLists decodes
 * anna's SHOPPINGLIST instances from the server and waits until a check passes and no sync is
 * running. The tests rely on the account starting with the list Servicebilen and on article 1001
 * showing as the EKK Light cable.
 */
package com.pelmeria.android.component.account.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.component.account.lists.ListDetailViewController;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.util.StreamResourceReader;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.android.resources.position.PositionWithId;
import com.pelmeria.android.resources.position.StandardArticleReference;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubs.server.Server;

/**
 * Shopping lists: made on the lists screen, filled from the basket, shown in their detail,
 * renamed and deleted, and uploaded to the server by the sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    /**
     * Item ids passed to the navigation bar's menu through performIdentifierAction; they must
     * equal the ids the screens give these actions, otherwise no action runs.
     */
    private static final int MENU_NEW_LIST = 101;
    private static final int MENU_BASKET_NEW_LIST = 103;
    private static final int MENU_BASKET_EXTEND_LIST = 104;

    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule, app start and
     * server stub.
     */
    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Taps "Lists" in the home screen's fast access row. */
    private static View openLists(Activity main) throws Exception {
        // Rows are found by their visible text, so the text must match the home screen's label
        // exactly.
        ShopApp.click(ShopApp.screen(main).getView(), "Lists");
        ShopApp.settle();
        // Fails early when the tap did not move to the lists screen, instead of failing later on a
        // missing view.
        assertTrue(ShopApp.screen(main) instanceof ShoppingListViewController);
        return ShopApp.screen(main).getView();
    }

    private static void tab(Activity main, String tab) throws Exception {
        // Tabs are found by view tag, for example "basket" or "catalog", anywhere in the window.
        main.getWindow().getDecorView().findViewWithTag(tab).performClick();
        ShopApp.settle();
    }

    /**
     * The menu belongs to the current screen's navigation bar, so it is fetched again after each
     * tab switch.
     */
    private static Menu menu(Activity main) throws Exception {
        return ShopApp.screen(main).getNavigationController().getNavigationBar().getMenu();
    }

    /** The latest dialog, once it is laid out. */
    private static Dialog dialog() {
        // Idling first lets the dialog be shown and laid out; before that, its findViewById and
        // getButton can return null.
        ShopApp.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Types the name into the shown name dialog (new list, rename) and confirms it. */
    private static void enterName(String name) throws Exception {
        AlertDialog dialog = (AlertDialog) dialog();
        // The new-list dialog and the rename dialog use different field ids, so when list_name is
        // missing the text goes into the edittext field.
        EditText text = (EditText) dialog.findViewById(R.id.list_name);
        (text != null ? text : (EditText) dialog.findViewById(R.id.edittext)).setText(name);
        // The positive button confirms the name; settle lets the save and the screen update finish
        // before the caller checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopApp.settle();
    }

    /** Long-clicks the row of the list view that shows the text, once it shows. */
    private static void longClick(View lists, String text) throws Exception {
        ListView list = (ListView) lists.findViewById(R.id.list);
        // Rows are filled asynchronously, so the text must show before the visible children are
        // searched.
        ShopApp.await(() -> ShopApp.texts(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ShopApp.texts(list.getChildAt(i)).contains(text)) {
                // The child index serves as both position and id; this matches the adapter
                // position while the list shows from its first row.
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
                return;
            }
        }
        // The message lists every text of the screen to show what was there instead.
        throw new AssertionError("no row \"" + text + "\" in " + ShopApp.texts(lists));
    }

    /**
     * Lets time pass, a second at a time, until the user's lists on the server (by name) pass the
     * check: the app's auto syncs upload them. Returns once the sync that uploaded them has ended.
     */
    private Map<String, com.pelmeria.android.resources.lists.ShoppingList> awaitServerLists(
            Predicate<Map<String, com.pelmeria.android.resources.lists.ShoppingList>> check) throws Exception {
        Server server = _shopApp.getServer();
        // Looks the resource up by name, so its id and decoder come from the server's data model.
        Resource resource = server.getData().getResource("SHOPPINGLIST");
        // One map is reused across polls and cleared on each, so a list deleted on the server
        // drops out of the result.
        Map<String, com.pelmeria.android.resources.lists.ShoppingList> lists = new HashMap<>();
        ShopApp.awaitOverTime(() -> {
            lists.clear();
            // Each stored instance for anna is raw bytes that the resource's own reader turns back
            // into a list object.
            for (byte[] bytes : server.instances(9000, server.getData().getUsers().get("anna")).all(resource.getResourceId()).values()) {
                com.pelmeria.android.resources.lists.ShoppingList list = (com.pelmeria.android.resources.lists.ShoppingList)
                        resource.createInstance(new StreamResourceReader(new ByteArrayInputStream(bytes)));
                // Keyed by name; two lists with the same name would keep only the later one.
                lists.put(list.getName(), list);
            }
            // Also waiting for the sync to end means the caller sees the state the finished upload
            // left.
            return check.test(lists) && !App.getInstance().getSyncService().isSyncInProgress();
        });
        return lists;
    }

    @Test
    public void newListFilledFromBasketShowsItsPositionsAndIsUploaded() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        openLists(main);
        // Opens the name dialog for a new list; the list row must show before the basket step can
        // choose it.
        menu(main).performIdentifierAction(MENU_NEW_LIST, 0);
        enterName("Bygget");
        ShopApp.await(() -> ShopApp.texts(ShopApp.screen(main).getView()).contains("Bygget"));

        // the basket's positions go to the new list
        ListUtil.addToBasket(1001, 10);
        // The basket now holds 10 of article 1001, which the extend-list action hands to the
        // chosen list.
        tab(main, "basket");
        menu(main).performIdentifierAction(MENU_BASKET_EXTEND_LIST, 0);
        AlertDialog choice = (AlertDialog) dialog();
        // The choice dialog lists the user's lists by name; tapping Bygget selects it before
        // confirming.
        ShopApp.click(choice.getWindow().getDecorView(), "Bygget");
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopApp.settle();

        // The catalog tab still shows the lists screen opened earlier, so the list's row can be
        // tapped there.
        tab(main, "catalog");
        ShopApp.click(ShopApp.screen(main).getView(), "Bygget");
        ShopApp.settle();
        assertTrue(ShopApp.screen(main) instanceof ListDetailViewController);
        ShopApp.await(() -> ShopApp.texts(ShopApp.screen(main).getView()).containsAll(List.of("Installationskabel EKK Light 3G1,5", "10")));

        // Waits for the sync to upload Bygget; it must hold one position, article 1001 with
        // quantity 10, as filled from the basket.
        PositionWithId[] positions = awaitServerLists(onServer -> onServer.containsKey("Bygget")).get("Bygget").getPositions();
        assertEquals(1, positions.length);
        assertEquals(1001, ((StandardArticleReference) positions[0].getPosition().getReference()).getArticleId());
        assertEquals(10, positions[0].getPosition().getQuantity());
    }

    @Test
    public void renamesAndDeletesList() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        View lists = openLists(main);

        // A long-click opens the row's menu, whose rename item opens the name dialog that
        // enterName fills.
        longClick(lists, "Servicebilen");
        ShopApp.click(dialog().getWindow().getDecorView(), main.getString(R.string.rename));
        enterName("Servicebil 2");
        ShopApp.await(() -> ShopApp.texts(lists).contains("Servicebil 2"));
        // The renamed list must reach the server under its new name before the delete starts.
        awaitServerLists(onServer -> onServer.containsKey("Servicebil 2"));

        longClick(lists, "Servicebil 2");
        ShopApp.click(dialog().getWindow().getDecorView(), main.getString(R.string.delete));
        ShopApp.await(() -> !ShopApp.texts(lists).contains("Servicebil 2"));
        // Servicebilen was anna's only list, so after the delete the server must hold none.
        awaitServerLists(Map::isEmpty);
    }

    @Test
    public void newListWithTakenNameAddsToThatList() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        // the user's lists have loaded, as they have when a user gets here
        ShopApp.await(() -> App.getInstance().getUser_2().getShoppingListManager().getLists().size() == 1);
        // Puts 2 of article 1009 in the basket for the new list.
        ListUtil.addToBasket(1009, 2);
        tab(main, "basket");
        menu(main).performIdentifierAction(MENU_BASKET_NEW_LIST, 0);
        // Servicebilen is the name of the list that already exists, which triggers the question
        // below instead of a new list.
        enterName("Servicebilen");

        // asked whether to add to the list of that name
        AlertDialog confirm = ShopApp.awaitDialog(AlertDialog.class);
        // The positive answer adds the basket to the existing list.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the existing list's count reaches 3; together with the size check below,
        // this shows the position went into Servicebilen and no second list was made.
        ShopApp.awaitEquals(3, () -> App.getInstance().getUser_2().getShoppingListManager().getLists().get(0).count());
        List<ShoppingList> all = App.getInstance().getUser_2().getShoppingListManager().getLists();
        assertEquals(1, all.size());
        assertEquals(2, all.get(0).getPosition(1009).getQuantity());
    }
}
