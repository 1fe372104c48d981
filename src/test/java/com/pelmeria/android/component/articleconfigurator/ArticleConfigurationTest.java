/*
 * Opens the configurator of a config article from its department and checks two paths through it.
 * The first presses Next, enters 3 in the quantity dialog and expects one ConfigArticlePosition in
 * the basket. That position must have config article 1021, quantity 3 and slot articles 1014 and
 * 1015 in that order. The second waits for the user's store warehouse, opens the same quantity
 * dialog and checks its header and a full draw into a bitmap when the slot articles have no stock.
 * openConfigurator opens the configurator for both tests, and slotArticleIds turns a position's
 * slots into a string for comparison.
 */
package com.pelmeria.android.component.articleconfigurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.ifxshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * A config article in a department opens the article configurator full screen; its slots
 * come with their preset articles, and "next" asks for the quantity, puts the configured article
 * into the basket and closes the configurator.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleConfigurationTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    @Test
    public void configuredArticleGoesToBasketWithItsSlotsAndQuantity() throws Exception {
        View root = _shopApp.start("anna", "elektro123").getWindow().getDecorView();
        Dialog dialog = openConfigurator(root);
        View configurator = dialog.getWindow().getDecorView();
        // The slots fill in after the dialog opens, so each slot's name and preset article are
        // awaited together.
        ShopApp.await(() -> ShopApp.texts(configurator).containsAll(Arrays.asList("Dosa", "Kopplingsdosa infälld 60 mm", "Uttag",
                "Vägguttag 2-vägs jordat vit")));

        ShopApp.click(configurator, "Next");
        ShopApp.settle();
        Dialog quantity = ShadowDialog.getLatestDialog();
        View keys = quantity.getWindow().getDecorView();
        // The ← key removes the digit already in the field, so typing 3 leaves a quantity of 3.
        ShopApp.click(keys, "←");
        ShopApp.click(keys, "3");
        ((AlertDialog) quantity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopApp.settle();

        assertFalse(dialog.isShowing());
        List<Position> positions = App.getInstance().getBasket().getPositions();
        assertEquals(1, positions.size());
        ConfigArticlePosition position = (ConfigArticlePosition) positions.get(0);
        assertEquals(1021, position.getConfigArticleId());
        assertEquals(3, position.getQuantity());
        // The slot articles in slot order, as slotArticleIds builds them.
        assertEquals("[1014, 1015]", slotArticleIds(position));
    }

    /**
     * The slot articles have no stock on the server, so the configured article's stock has no
     * quantity for the user's store: its quantity dialog still draws, its picker coloured by that
     * stock, and shows the shipping row.
     */
    @Test
    public void quantityDialogShowsStockOfConfiguredArticleWhoseArticlesHaveNone() throws Exception {
        View root = _shopApp.start("anna", "elektro123").getWindow().getDecorView();
        // The default store warehouse must be known first, so that the dialog looks up stock for
        // that store and finds no quantity.
        ShopApp.await(() -> App.getInstance().getUser_2().getUserWarehouseList().getDefaultStoreWarehouse() != null);
        View configurator = openConfigurator(root).getWindow().getDecorView();
        ShopApp.await(() -> ShopApp.texts(configurator).contains("Vägguttag 2-vägs jordat vit"));
        ShopApp.click(configurator, "Next");
        ShopApp.settle();

        Dialog quantity = ShadowDialog.getLatestDialog();
        View view = quantity.getWindow().getDecorView();
        // The header's texts are the shipping row's label followed by "0".
        ShopApp.awaitEquals(List.of("Shipping from distribution center", "0"), () -> ShopApp.texts(ShopApp.shown(view, R.id.header)));
        // the screen draws the dialog
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(quantity.isShowing());
    }

    /** Opens the configurator of "Uttagssats infälld" from its department; its dialog. */
    private static Dialog openConfigurator(View root) throws Exception {
        ShopApp.click(root, "Installationsmaterial");
        ShopApp.settle();
        // The article lies below the first rows, so the list is scrolled to it before it is
        // clicked.
        ShopApp.scrollTo((ListView) ShopApp.shown(root, R.id.list), "Uttagssats infälld");
        ShopApp.click(root, "Uttagssats infälld");
        ShopApp.settle();
        return ShadowDialog.getLatestDialog();
    }

    private static String slotArticleIds(ConfigArticlePosition position) {
        StringBuilder ids = new StringBuilder("[");
        for (int i = 0; i < position.getSlotCount(); i++) {
            // The separator goes before every id but the first, giving for two slots "[1014,
            // 1015]" and for none "[]".
            ids.append(i > 0 ? ", " : "").append(position.getSlot(i).getArticle().getModel().getArticleId());
        }
        return ids.append("]").toString();
    }
}
