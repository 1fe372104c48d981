package com.pelmeria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelmeria.android.component.search.attribute.model.AttributeSearch;
import com.pelmeria.android.ifxcore.SyncDataState;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.core.CoreService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app starts, loads its native core, syncs the shop from the server stand-in and shows its
 * data: a department, an article, a search result and a basket position that is stored and read
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSyncTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    @Test
    public void syncsShopThenLoadsDepartmentArticleSearchAndBasket() throws Exception {
        // the shop asks for a login first; it goes on without one
        _shopApp.start(null, null);
        App app = App.getInstance();
        CoreService core = app.getCoreService();
        assertEquals(100, core.getPrivateDomainId());
        assertEquals(SyncDataState.OK, core.getSyncInfo().getState());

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
        ShopApp.await(() -> found.get() != null);
        assertArrayEquals(new int[] { 1001, 1002, 1003 }, found.get());

        Basket basket = app.getBasket();
        basket.addPosition(basket.getPositionFactory().createArticlePosition(1009, 3));
        basket.save();
        app.stop();
        app.start();
        Basket reloaded = app.getBasket();
        ShopApp.await(() -> reloaded.count() == 1);
        Position position = reloaded.getPosition(1009);
        assertNotNull(position);
        assertEquals(3, position.getQuantity());
    }
}
