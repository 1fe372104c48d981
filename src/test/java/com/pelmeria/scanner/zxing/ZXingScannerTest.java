/*
 * Tests the barcode scanner reached from the Search tab. The camera feature flag decides whether
 * the option is offered, and the camera permission decides whether the scanner starts. Robolectric
 * has no camera, so a scan is simulated by giving a decoded code to a handler chain built like the
 * scanner's own. Started activities are taken from the shadows' queues, with permission dialogs
 * skipped, and built by hand. The tests cover an article found by its code, an unknown code, a QR
 * URL opened after a question, a denied permission, and a device without a camera.
 */
package com.pelmeria.scanner.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.pelmeria.android.App;
import com.pelmeria.android.ShopApp;
import com.pelmeria.scanner.zxing.result.ZXingResultsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The barcode scanner, opened from the Search tab after the camera permission. The camera is a
 * device that Robolectric lacks, so each test enters right after it: the scanner's own handler
 * chain gets a decoded code.
 */
@RunWith(RobolectricTestRunner.class)
public class ZXingScannerTest {

    @Rule
    public final ShopApp _shopApp = new ShopApp();

    /**
     * Starts the app on a device with or without a camera and taps Search tab → Barcode scanner,
     * if the choice offers it. Returns the main activity.
     */
    private Activity tapScanner(boolean hasCamera) throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // The shadow package manager reports the camera feature as given, which decides whether
        // the Search choice lists the scanner.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, hasCamera);
        Activity main = _shopApp.start("anna", "elektro123");
        View root = main.getWindow().getDecorView();
        root.findViewWithTag("search").performClick();
        ShopApp.settle();
        // Without a camera there is no option to tap, so the method returns right after opening
        // the choice.
        if (hasCamera) {
            ShopApp.click(root, "Barcode scanner");
        }
        return main;
    }

    /** The user answers the camera permission request. */
    private static void answerPermission(Activity main, boolean granted) {
        // The last permission request must be the camera's.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        if (granted) {
            // The grant is recorded in the shadow application before the result callback runs, so
            // a permission check inside the callback sees it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // The results array matches requestedPermissions by position; here it has one entry.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
    }

    /** The next activity that the app started, leaving out the system's permission dialogs. */
    private static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            // With a null activity the application's queue is read, because the scanner intent is
            // recorded there.
            intent = activity != null ? shadowOf(activity).getNextStartedActivity()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    private ZXingActivity openScanner() throws Exception {
        Activity main = tapScanner(true);
        answerPermission(main, true);
        Intent intent = nextStarted(null);
        assertEquals(ZXingActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is only checked, so the scanner activity is built from it by hand.
        ZXingActivity scanner = Robolectric.buildActivity(ZXingActivity.class, intent).setup().get();
        ShopApp.settle();
        return scanner;
    }

    /** The camera decodes a code: the scanner's handler chain takes it. */
    private static void scan(ZXingActivity scanner, String value, BarcodeFormat format) throws Exception {
        // The chain is built by the component factory with the scanner's search engine and the
        // scanner itself as its two collaborators, just as in a real scan.
        App.getInstance().getComponentFactory().createBarcodeHandlerChain(scanner._searchEngine, scanner, scanner)
                .handleBarcode(ZXingBarcodeFactory.build(value, format), scanner);
        ShopApp.settle();
    }

    @Test
    public void scannedCodeFindsArticleWhichOpensItsDetail() throws Exception {
        ZXingActivity scanner = openScanner();
        // a Codabar label of the article number; ZXing hands it over without its start and stop
        // characters, so the transformer chain leaves it whole
        scan(scanner, "0030003", BarcodeFormat.CODABAR);
        View root = scanner.getWindow().getDecorView();
        // The result line states the code and the number of articles it matched.
        ShopApp.await(() -> ShopApp.texts(root).contains("0030003: 1 matching articles"));

        ShopApp.click(root, "Armatur LED-panel 600x600 36 W");
        // The detail screen's intent is also taken from the application's queue.
        Intent intent = nextStarted(null);
        Activity results = Robolectric.buildActivity(ZXingResultsActivity.class, intent).setup().get();
        ShopApp.await(() -> ShopApp.texts(results.getWindow().getDecorView()).contains("Fagerhult"));
    }

    @Test
    public void unknownCodeFindsNothing() throws Exception {
        ZXingActivity scanner = openScanner();
        scan(scanner, "4006381333931", BarcodeFormat.EAN_13);
        ShopApp.await(() -> ShopApp.texts(scanner.getWindow().getDecorView()).contains("4006381333931: no matching articles"));
    }

    @Test
    public void qrCodeUrlOpensInBrowserAfterAsking() throws Exception {
        ZXingActivity scanner = openScanner();
        String url = "http://www.example.com/katalog";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // A browser activity is registered for ACTION_VIEW of this URL, so the view intent
        // resolves to it.
        shadowOf(scanner.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);

        scan(scanner, "www.example.com/katalog", BarcodeFormat.QR_CODE);
        AlertDialog dialog = ShopApp.awaitDialog(AlertDialog.class);
        assertEquals(url, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle lets the click's work run before the scanner's queue is read.
        ShopApp.idle();
        // This time the view intent is recorded on the scanner activity, not on the application.
        Intent intent = nextStarted(scanner);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void deniedCameraPermissionOpensNoScanner() throws Exception {
        Activity main = tapScanner(true);
        answerPermission(main, false);
        // After a denial the application starts nothing besides the permission dialog.
        assertNull(nextStarted(null));
    }

    @Test
    public void withoutCameraTheSearchChoiceOffersNoScanner() throws Exception {
        Activity main = tapScanner(false);
        View root = main.getWindow().getDecorView();
        // The choice still offers text search, so the screen has loaded and the scanner is the
        // only option left out.
        assertTrue(ShopApp.texts(root).contains("Text search"));
        assertFalse(ShopApp.texts(root).contains("Barcode scanner"));
    }
}
