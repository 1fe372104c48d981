package com.pelmeria.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.tabbar.TabBarController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.MainActivity;
import com.pelmeria.android.service.login.LoginDialog;
import com.pelmeria.ifxshop.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.Server;

/**
 * The app as a user starts it: the server stand-in runs on the host and port of
 * R.string.host_name, StartActivity goes through shop selection (the first shop of the server's
 * list where the app asks for one), login and the initial sync, and
 * the main activity opens. A test rule; the start screen's static state is reset around each test.
 */
public class ShopApp extends ExternalResource {

    private Server _server;

    @Override
    protected void before() throws Exception {
        _server = new Server(8089, new File("stubs/server/data"));
        StartActivity.reset();
    }

    @Override
    protected void after() {
        _server.stop();
        StartActivity.reset();
    }

    public Server getServer() {
        return _server;
    }

    /**
     * Starts the app and returns the main activity once its first screen is idle. The login dialog
     * is answered with the given user and password, or cancelled when the user is null.
     */
    public Activity start(String user, String password) throws Exception {
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        App app = App.getInstance();
        Class<? extends Activity> mainClass = app.getComponentFactory().getMainActivityClass().asSubclass(Activity.class);
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof LoginDialog && dialog.isShowing()) {
                answerLogin(dialog, user, password);
            } else if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null) {
                // several shops and none for the device's language: the user keeps the first one
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && mainClass.getName().equals(started.getComponent().getClassName())) {
                Activity main = Robolectric.buildActivity(mainClass, started).setup().get();
                settle();
                return main;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the main activity did not start");
    }

    private static void answerLogin(Dialog dialog, String user, String password) {
        if (user == null) {
            dialog.findViewById(R.id.cancel_button).performClick();
        } else {
            ((EditText) dialog.findViewById(R.id.login_name)).setText(user);
            ((EditText) dialog.findViewById(R.id.login_password)).setText(password);
            dialog.findViewById(R.id.login_button).performClick();
        }
    }

    /**
     * Runs the main looper until the condition holds; the core and the web service requests call
     * back from their own threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Lets the background work that the screen started finish and the main looper run it in.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the shown text views under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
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

    /**
     * Taps the shown text view with the text, as a user does: through the nearest clickable view,
     * or as the item of the list or grid whose row holds it.
     */
    public static void click(View root, String text) {
        TextView view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        for (View child = view; ; child = (View) child.getParent()) {
            if (child.isClickable()) {
                child.performClick();
                return;
            }
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            if (!(child.getParent() instanceof View)) {
                throw new AssertionError("\"" + text + "\" is not clickable");
            }
        }
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the app starts an activity of the class (other started
     * activities are passed over), creates it from the app's intent as the system does and returns
     * it once its work has settled.
     */
    public static <T extends Activity> T awaitStarted(Class<T> activityClass) throws Exception {
        Intent[] started = new Intent[1];
        await(() -> {
            for (Intent intent; started[0] == null && (intent = shadowOf(App.getInstance()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && activityClass.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                }
            }
            return started[0] != null;
        });
        T activity = Robolectric.buildActivity(activityClass, started[0]).setup().get();
        settle();
        return activity;
    }

    /**
     * The screen that the main activity shows: the top view controller of the current tab's stack
     * (phone) or of the root stack (tablet).
     */
    public static ViewController screen(Activity main) throws Exception {
        return navigation(main).getCurrentViewController();
    }

    /**
     * The first shown view with the id under the view, in layout order (screens below the current
     * one, in tabs or stacks, may hold views with the same id); null if there is none.
     */
    public static View shown(View view, int id) {
        if (view.isShown() && view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of every row of the list, rows scrolled out of sight included: a row's visible
     * texts in layout order, joined by " | ".
     */
    public static List<String> rows(AbsListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> row = new ArrayList<>();
            Deque<View> views = new ArrayDeque<>();
            views.push(list.getAdapter().getView(i, null, list));
            while (!views.isEmpty()) {
                View view = views.pop();
                if (view.getVisibility() != View.VISIBLE) {
                    continue;
                }
                if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                    row.add(((TextView) view).getText().toString().trim());
                }
                if (view instanceof ViewGroup) {
                    for (int j = ((ViewGroup) view).getChildCount() - 1; j >= 0; j--) {
                        views.push(((ViewGroup) view).getChildAt(j));
                    }
                }
            }
            rows.add(String.join(" | ", row));
        }
        return rows;
    }

    /**
     * The navigation stack that shows the main activity's current screen: the current tab's on a
     * phone, the root stack on a tablet.
     */
    public static NavigationController navigation(Activity main) throws Exception {
        Field field = MainActivity.class.getDeclaredField("_viewController");
        field.setAccessible(true);
        ViewController root = (ViewController) field.get(main);
        if (root instanceof TabBarController) {
            root = ((TabBarController) root).getCurrentViewController();
        }
        return (NavigationController) root;
    }
}
