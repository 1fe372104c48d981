package com.pelmeria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelmeria.android.component.search.attribute.model.AttributeSearch;
import com.pelmeria.android.ifxcore.SyncDataState;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.core.CoreService;
import com.pelmeria.android.service.login.LoginDialog;
import com.pelmeria.ifxshop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.Server;

/**
 * The app starts, loads its native core, syncs the shop from the server stand-in and shows its
 * data: a department, an article, a search result and a basket position that is stored and read
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSyncTest {

    private Server _server;

    /**
     * Starts the server stand-in on a free port; the app's URLs, built from R.string.host_name,
     * are pointed at it.
     */
    @Before
    public void startServer() throws Exception {
        _server = new Server(0, new File("stubs/server/data"));
        App app = App.getInstance();
        String host = app.getString(R.string.host_name);
        for (String field : new String[] { "_syncUrl", "_resourceUrl", "_resourceBulkUrl" }) {
            String url = ReflectionHelpers.getField(app, field);
            ReflectionHelpers.setField(app, field, url.replace(host, "localhost:" + _server.getPort()));
        }
    }

    @After
    public void stopServer() {
        _server.stop();
    }

    @Test
    public void syncsShopThenLoadsDepartmentArticleSearchAndBasket() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        App app = App.getInstance();
        CoreService core = app.getCoreService();
        // the shop asks for a login first; it goes on without one
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        await(() -> core.getPrivateDomainId() == 100 && core.getSyncInfo().getState() == SyncDataState.OK);

        ResourceModelManager models = app.getResourceModelManager();
        Department department = (Department) models.getModel(5, new Ident32(5)).waitUntilLoaded();
        assertEquals("Installationskabel", department.getName());
        assertArrayEquals(new int[] { 1001, 1002, 1003, 1004 }, department.getArticleIds());
        Article article = (Article) models.getModel(2, new Ident32(1001)).waitUntilLoaded();
        assertEquals("Installationskabel EKK Light 3G1,5", article.getName());

        // articles of the cable department (2 and its children) with "ekk" in the text
        AtomicReference<int[]> found = new AtomicReference<>();
        new AttributeSearch.Builder().build().searchText(2, "ekk", null, null, null,
                (attributes, articleIds, departmentIds, totalMatches, excessIds) -> found.set(articleIds));
        await(() -> found.get() != null);
        assertArrayEquals(new int[] { 1001, 1002, 1003 }, found.get());

        Basket basket = app.getBasket();
        basket.addPosition(basket.getPositionFactory().createArticlePosition(1009, 3));
        basket.save();
        app.stop();
        app.start();
        Basket reloaded = app.getBasket();
        await(() -> reloaded.count() == 1);
        Position position = reloaded.getPosition(1009);
        assertNotNull(position);
        assertEquals(3, position.getQuantity());
    }

    /**
     * Runs the main looper until the condition holds; the core calls back from its own threads.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
