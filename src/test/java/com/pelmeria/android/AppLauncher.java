package com.pelmeria.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeria.android.service.login.LoginDialog;
import com.pelmeria.ifxshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Server;

/**
 * Starts the app (not a test; surefire runs it only when asked by name, see README): the server
 * stand-in on the port of R.string.host_name, then the manifest's launcher activity, through shop
 * selection, login and the initial sync until the main activity shows its first screen. Prints the
 * screen's visible texts and saves a picture of it to target/start.png.
 * The method phone starts the phone layout, tablet the tablet layout. System properties user and
 * password give the login; without them the login dialog is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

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
        Server server = new Server(8089, new File("stubs/server/data"));
        try {
            Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
            Activity main = runUntilMainActivity();
            App app = App.getInstance();
            List<String> texts = new ArrayList<>();
            collectTexts(main.getWindow().getDecorView(), texts);
            System.out.println("Screen of " + main.getClass().getSimpleName() + " (" + app.getComponentFactory().getClass().getSimpleName() + "):");
            for (String text : texts) {
                System.out.println("  " + text);
            }
            savePicture(main.getWindow().getDecorView(), new File("target/start.png"));
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper, answering the login dialog, until the main activity has started and
     * the looper is idle.
     */
    private static Activity runUntilMainActivity() throws Exception {
        App app = App.getInstance();
        Class<?> mainClass = app.getComponentFactory().getMainActivityClass();
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof LoginDialog && dialog.isShowing()) {
                answerLogin(dialog);
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && mainClass.getName().equals(started.getComponent().getClassName())) {
                Activity main = Robolectric.buildActivity(mainClass.asSubclass(Activity.class), started).setup().get();
                for (int i = 0; i < 100; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                return main;
            }
            Thread.sleep(20);
        }
        throw new IllegalStateException("the main activity did not start");
    }

    private static void answerLogin(Dialog dialog) {
        String user = System.getProperty("user");
        if (user == null) {
            dialog.findViewById(R.id.cancel_button).performClick();
        } else {
            ((EditText) dialog.findViewById(R.id.login_name)).setText(user);
            ((EditText) dialog.findViewById(R.id.login_password)).setText(System.getProperty("password", ""));
            dialog.findViewById(R.id.login_button).performClick();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void savePicture(View view, File file) throws Exception {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
