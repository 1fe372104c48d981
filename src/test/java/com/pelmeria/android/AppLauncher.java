package com.pelmeria.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app (not a test; surefire runs it only when asked by name, see README): the server
 * stand-in, then the manifest's launcher activity, through shop selection, login and the initial
 * sync until the main activity shows its first screen. Prints the screen's visible texts and saves
 * a picture of it to target/start.png.
 * The method phone starts the phone layout, tablet the tablet layout. System properties user and
 * password give the login; without them the login dialog is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Before each method the rule starts the server and resets the start screen; after it, the
     * server is stopped.
     */
    @Rule
    public final ShopApp _shopApp = new ShopApp();

    @Test
    public void phone() throws Exception {
        start();
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tablet() throws Exception {
        start();
    }

    private void start() throws Exception {
        // A missing user property gives null, which cancels the login dialog; a missing password
        // becomes the empty string.
        Activity main = _shopApp.start(System.getProperty("user"), System.getProperty("password", ""));
        List<String> texts = ShopApp.texts(main.getWindow().getDecorView());
        System.out.println("Screen of " + main.getClass().getSimpleName() + " ("
                + App.getInstance().getComponentFactory().getClass().getSimpleName() + "):");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        savePicture(main.getWindow().getDecorView(), new File("target/start.png"));
    }

    private static void savePicture(View view, File file) throws Exception {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out exactly to the display's pixel size, so the picture has the
        // screen's dimensions.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
