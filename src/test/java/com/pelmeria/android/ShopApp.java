package com.pelmeria.android;

import static org.junit.Assert.assertEquals;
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
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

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
        // Port 8089 must be the port in R.string.host_name, or the app reaches no server.
        _server = new Server(8089, new File("stubs/server/data"));
        // StartActivity keeps static state; it is reset before and after so that one test's start
        // does not carry into the next.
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
        // Sent as the launcher sends it; setup creates, starts and resumes the activity.
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        App app = App.getInstance();
        // The flavour's component factory names the main activity; only an intent started for that
        // class ends the loop.
        Class<? extends Activity> mainClass = app.getComponentFactory().getMainActivityClass().asSubclass(Activity.class);
        // One minute of real time at most, polling every 20 ms.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            // Each round looks only at the latest dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof LoginDialog && dialog.isShowing()) {
                answerLogin(dialog, user, password);
            } else if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null) {
                // several shops and none for the device's language: the user keeps the first one
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // getNextStartedActivity takes each intent off the queue, so intents for other
            // activities are used up here.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && mainClass.getName().equals(started.getComponent().getClassName())) {
                // Robolectric does not launch a started activity itself; it is built from the
                // app's own intent.
                Activity main = Robolectric.buildActivity(mainClass, started).setup().get();
                settle();
                return main;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the main activity did not start");
    }

    private static void answerLogin(Dialog dialog, String user, String password) {
        // A null user cancels the dialog, so the app goes on logged out.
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
     * back from their own threads. A condition that still fails at the end fails the test with its
     * own exception, if it throws one.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The last call lets a condition that still throws fail the test with its own exception,
        // which holds would have swallowed.
        assertTrue("timed out", holds(condition, ShopApp::idle) || condition.call());
    }

    /**
     * Runs the main looper until the value is the expected one, then asserts it, so that a value
     * that never comes is named beside the expected one.
     */
    public static <T> void awaitEquals(T expected, Callable<T> value) throws Exception {
        // The wait's result is ignored: assertEquals reports a timeout with both the expected and
        // the actual value.
        holds(() -> expected.equals(value.call()), ShopApp::idle);
        assertEquals(expected, value.call());
    }

    /**
     * Runs the main looper, its clock a second further each time, until the condition holds: the
     * app's auto syncs come due on that clock.
     */
    public static void awaitOverTime(Callable<Boolean> condition) throws Exception {
        // idleFor moves the looper's clock one second and runs whatever falls due, so delayed
        // tasks run without real waiting.
        Runnable secondLater = () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("timed out", holds(condition, secondLater) || condition.call());
    }

    /**
     * Waits until the condition holds, taking the step between checks; false if it does not hold
     * within a minute. A condition that throws does not hold yet (a row that has not loaded).
     */
    private static boolean holds(Callable<Boolean> condition, Runnable step) throws Exception {
        // Real time, not the looper's clock, so awaitOverTime is held to the same minute however
        // far its clock moves.
        long end = System.currentTimeMillis() + 60000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            step.run();
            Thread.sleep(20);
        }
        return true;
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            return false;
        }
    }

    /** Waits until a dialog of the class is the latest shown and returns it. */
    public static <T extends Dialog> T awaitDialog(Class<T> dialogClass) throws Exception {
        await(() -> dialogClass.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return dialogClass.cast(ShadowDialog.getLatestDialog());
    }

    /** Waits until the latest shown dialog shows the text and returns it. */
    public static Dialog awaitDialog(String text) throws Exception {
        await(() -> ShadowDialog.getLatestDialog().isShowing() && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button (or other text) of the dialog once it shows, and lets the tap's work run. */
    public static void answer(String button) throws Exception {
        click(awaitDialog(button).getWindow().getDecorView(), button);
        settle();
    }

    /**
     * Runs the main looper for a while, so that a tap's work on it is done before the next tap;
     * what comes from the core or the servers is waited for with the await methods.
     */
    public static void settle() throws Exception {
        // 50 rounds of 20 ms: about a second of real time, with the main looper run each round.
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
        // isShown also checks the ancestors, so nothing under a hidden view is collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Trimmed, with line breaks as spaces, so a wrapped text compares as one line.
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
     * Taps the shown text view with the text, as a user does once it shows and can be tapped:
     * through the nearest clickable view, or as the item of the list or grid whose row holds it.
     */
    public static void click(View root, String text) throws Exception {
        // Waits until the text shows and can be tapped; the result is ignored, and the null check
        // below says which of the two failed.
        holds(() -> target(root, text) != null, ShopApp::idle);
        View target = target(root, text);
        if (target == null) {
            throw new AssertionError(findText(root, text) == null ? "no \"" + text + "\" in " + texts(root)
                    : "\"" + text + "\" is not clickable");
        }
        if (target.isClickable()) {
            target.performClick();
        } else {
            // tapped gives a view that is not clickable only when its parent is an AdapterView, so
            // this cast holds.
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            // Passes the adapter's id for the position, as a real tap on the row does.
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        }
    }

    /**
     * What a tap on the text reaches, for the first shown text view with the text that a tap
     * reaches anything from: its nearest clickable view, or its row of a list or grid; null if
     * there is none.
     */
    private static View target(View root, String text) {
        // A matching text view that nothing can be tapped through is skipped, so a later match
        // that can be tapped is used.
        View label = first(root, view -> hasText(view, text) && tapped(view) != null);
        return label != null ? tapped(label) : null;
    }

    /** The view itself or its nearest ancestor that is clickable or a row of a list; null if none. */
    private static View tapped(View view) {
        // Walks up through the parents that are Views; the root's parent is not a View, and that
        // ends the walk.
        for (View child = view; child != null; child = child.getParent() instanceof View ? (View) child.getParent() : null) {
            // A row of a list counts even when it is not clickable; the click then goes through
            // the list.
            if (child.isClickable() || child.getParent() instanceof AdapterView) {
                return child;
            }
        }
        return null;
    }

    /** Scrolls the list, once its rows have loaded, until a shown row has the text. */
    public static void scrollTo(AbsListView list, String text) throws Exception {
        await(() -> {
            // Selects rows one at a time until the text shows, and idles so the list lays the
            // selected row out; each await round starts again from the top.
            for (int i = 0; i < list.getCount() && findText(list, text) == null; i++) {
                list.setSelection(i);
                idle();
            }
            return findText(list, text) != null;
        });
    }

    /** The first shown text view under the view whose text is the text; null if there is none. */
    private static View findText(View view, String text) {
        return first(view, v -> hasText(v, text));
    }

    private static boolean hasText(View view, String text) {
        return view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim());
    }

    /**
     * The first shown view under the view, itself included, in layout order, that the condition
     * takes; null if there is none.
     */
    private static View first(View view, Predicate<View> condition) {
        if (!view.isShown()) {
            return null;
        }
        if (condition.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), condition);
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
        // An array, so the lambda can keep the intent it found.
        Intent[] started = new Intent[1];
        await(() -> {
            // Stops taking intents once one matches; intents taken before the match are used up.
            for (Intent intent; started[0] == null && (intent = shadowOf(App.getInstance()).getNextStartedActivity()) != null; ) {
                // Intents without a component are skipped.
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
        return first(view, v -> v.getId() == id);
    }

    /**
     * The texts of every row of the list, rows scrolled out of sight included: a row's visible
     * texts in layout order, joined by " | ".
     */
    public static List<String> rows(AbsListView list) {
        List<String> rows = new ArrayList<>();
        // Every adapter position, including rows never laid out; each row is a new view from
        // getView, with nothing recycled.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> row = new ArrayList<>();
            // Children are pushed in reverse, so they pop in layout order: the same depth-first
            // order as texts.
            Deque<View> views = new ArrayDeque<>();
            views.push(list.getAdapter().getView(i, null, list));
            while (!views.isEmpty()) {
                View view = views.pop();
                // Only the view's own visibility: a row from getView has no parent, so isShown
                // would be false for all of it.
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
            // A row without texts becomes an empty string, so indices still match adapter
            // positions.
            rows.add(String.join(" | ", row));
        }
        return rows;
    }

    /**
     * The navigation stack that shows the main activity's current screen: the current tab's on a
     * phone, the root stack on a tablet.
     */
    public static NavigationController navigation(Activity main) throws Exception {
        // MainActivity's root view controller is read through this private field, so the test
        // depends on the field's name.
        Field field = MainActivity.class.getDeclaredField("_viewController");
        field.setAccessible(true);
        ViewController root = (ViewController) field.get(main);
        // On a phone the root is a tab bar whose current tab is a navigation stack; on a tablet
        // the root is the stack.
        if (root instanceof TabBarController) {
            root = ((TabBarController) root).getCurrentViewController();
        }
        return (NavigationController) root;
    }
}
