/*
 * Opens the contract list from the basket and checks that a choice reaches the basket's text, the
 * user's stored contract id and the server's copy of the selection resource. openContracts is
 * shared by both tests and leaves the contract list on screen. It finds the basket row by the name
 * of the contract the user starts with, so it relies on that starting choice. Choosing no contract
 * stores no id at all.
 */
package com.pelmeria.sonepar.component.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.util.StreamResourceReader;
import com.pelmeria.android.resources.contract.SelectedContract;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.basket.SoneparBasketViewController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.server.Server;

/**
 * The contract row at the top of the basket opens the contract list; the chosen contract is
 * stored, shown in the basket and synced to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractSelectionTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** Taps the basket tab, then the contract row, and returns the contract list. */
    private static View openContracts(Activity main) throws Exception {
        // The basket tab is found by its view tag anywhere in the activity's window.
        main.getWindow().getDecorView().findViewWithTag("basket").performClick();
        ShopApp.settle();
        ShopApp.click(ShopApp.screen(main).getView(), "Lindqvist El AB");
        ShopApp.settle();
        // The clicks that follow assume the contract list is the current screen.
        assertTrue(ShopApp.screen(main) instanceof ContractSelectionViewController);
        return ShopApp.screen(main).getView();
    }

    @Test
    public void choosesContractFromBasketAndSyncsIt() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        View contracts = openContracts(main);
        // Waits until both contracts have loaded before choosing one.
        ShopApp.await(() -> ShopApp.texts(contracts).containsAll(List.of("Lindqvist El AB K-1001", "Projekt Hammarby K-1002")));

        // Choosing an entry closes the list and returns to the basket.
        ShopApp.click(contracts, "Projekt Hammarby\nK-1002");
        ShopApp.settle();
        assertTrue(ShopApp.screen(main) instanceof SoneparBasketViewController);
        ShopApp.await(() -> ShopApp.texts(ShopApp.screen(main).getView()).contains("Projekt Hammarby"));
        // The stored id is raw bytes; decoded as UTF-8 they give the expected text.
        IdentByteArray stored = App.getInstance().getUser_2().getSelectedContractId();
        assertEquals("contract-2", new String(stored.getBytes(), StandardCharsets.UTF_8));

        // the app's auto sync takes the choice to the server while time passes
        Server server = _shopApp.getServer();
        Resource resource = server.getData().getResource("SELECTEDCONTRACT");
        // Each poll reads the user's instance of the resource with key 0 from the server and
        // parses it with the resource's own reader, so the check sees what the app would read
        // back.
        ShopApp.awaitOverTime(() -> {
            byte[] bytes = server.instances(9000, server.getData().getUsers().get("anna")).get(resource.getResourceId(), "0");
            SelectedContract onServer = (SelectedContract) resource.createInstance(new StreamResourceReader(new ByteArrayInputStream(bytes)));
            return "contract-2".equals(new String(onServer.getSelectedContractId().getBytes(), StandardCharsets.UTF_8));
        });
    }

    @Test
    public void noContractClearsTheChoice() throws Exception {
        Activity main = _shopApp.start("anna", "elektro123");
        // The entry is found through the app's own string resource, so the test follows its
        // wording.
        ShopApp.click(openContracts(main), main.getString(R.string.no_contract_selected));
        ShopApp.settle();

        ShopApp.await(() -> ShopApp.texts(ShopApp.screen(main).getView()).contains(main.getString(R.string.no_contract_selected)));
        // A cleared choice leaves no id, not an empty one.
        assertNull(App.getInstance().getUser_2().getSelectedContractId());
    }
}
