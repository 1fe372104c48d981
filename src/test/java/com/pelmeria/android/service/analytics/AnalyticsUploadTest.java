package com.pelmeria.android.service.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.util.StreamResourceReader;
import com.pelmeria.android.service.analytics.model.Hit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Server;

/**
 * Analytics: the screens the user opens (here the cable department) are tracked into the analytics domain, and the next sync
 * uploads them to the server, which then holds them while the device has let them go.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {

    /** the analytics domain of the server's shop list */
    private static final int ANALYTICS_DOMAIN = 9100;

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /** The hits that the server got, read with the app's own resource class. */
    private static List<Hit> uploadedHits(Server server) throws Exception {
        // The server's resource 106 is read into Hit, the same class the app writes, so the upload
        // is checked in the app's own layout.
        Resource resource = server.getData().getResource(106);
        List<Hit> hits = new ArrayList<>();
        // Analytics instances belong to no user, so null is passed.
        for (byte[] data : server.instances(ANALYTICS_DOMAIN, null).all(106).values()) {
            hits.add((Hit) resource.createInstance(new StreamResourceReader(new ByteArrayInputStream(data))));
        }
        return hits;
    }

    @Test
    public void openedDepartmentIsUploadedBySync() throws Exception {
        // There is no login, so the hits are tracked without a user.
        View content = _shopApp.start(null, null).findViewById(android.R.id.content);
        ShopApp.click(content, "Kabel och ledning");
        ShopApp.settle();
        ShopApp.click(content, "Installationskabel");
        ShopApp.settle();

        App app = App.getInstance();
        // Wait until a hit is stored locally. Otherwise the emptiness check below could pass
        // before anything was tracked.
        ShopApp.await(() -> app.getCoreService().getResourceManager().loadAllInstancesSynchronously(106, null).size() > 0);
        // while time passes, the app's auto sync of the analytics domain uploads the hits, and the
        // device lets them go
        ShopApp.awaitOverTime(() -> app.getCoreService().getResourceManager().loadAllInstancesSynchronously(106, null).isEmpty());

        boolean departmentView = false;
        for (Hit hit : uploadedHits(_shopApp.getServer())) {
            // Other hits may exist; at least one must be for department 5.
            departmentView |= Integer.valueOf(5).equals(hit.getDepartmentId());
        }
        assertTrue(departmentView);
        // The domain also holds exactly one instance of resource 107.
        assertEquals(1, _shopApp.getServer().instances(ANALYTICS_DOMAIN, null).all(107).size());
    }
}
