/*
 * Plays one device session: it sets up the account, server, database and preferences, starts
 * Splash, then runs each step and prints the screen after it. A stack of activity controllers
 * stands for the back stack. show() pushes started activities onto it, drops finished ones and
 * resumes the one uncovered, while run() acts on the top activity or the showing dialog. The
 * database file stays in target, and the preferences are copied in before and out after, so later
 * runs continue from the same state.
 */
package com.weldera.scroll;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photosearch.PhotoSearchServer;

/**
 * The app's start on its host here, Robolectric (not a test: surefire's default patterns skip it).
 * mvn -q test -Dtest=StartApp -Daccount=EMAIL -Dsteps="STEP,STEP,..." plays the device: it holds
 * the Google account, runs the photo search stand-in on loopback, keeps the database in
 * target/database.json and the app's preferences in target/shared_prefs, launches Splash and shows
 * the activity that the app starts. A step taps the view with that id name or text (NAME, or
 * NAME:N for the N-th), types into it (NAME=TEXT), presses back, or answers the last permission
 * request (allow, deny). The screen is printed after each step and saved to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h760dp")
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The top of the deque is the activity on screen. Entries below it have been paused and
     * stopped.
     */
    private final Deque<ActivityController<? extends Activity>> shown = new ArrayDeque<>();
    /**
     * Holds the preferences between runs. They are copied into the app's data folder at start and
     * back out at the end.
     */
    private final File prefs = new File("target/shared_prefs");

    @Test
    public void start() throws Exception {
        // An empty account property leaves the device without a Google account, so sign-in shows
        // its no-account toast.
        String account = System.getProperty("account", "");
        if (!account.isEmpty()) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(account, "com.google"));
        }
        PhotoSearchServer server = PhotoSearchServer.start(0);
        System.setProperty("scroll.api_url", server.getUrl());
        File database = new File("target/database.json");
        // The stub database is copied only when no earlier run left one, so later runs keep their
        // data.
        if (!database.exists()) Files.copy(new File("stubs/database.json").toPath(), database.toPath());
        System.setProperty("firebase.database.file", database.getPath());
        // Copying the preferences in before Splash starts lets it see a profile stored by an
        // earlier run.
        copy(prefs, new File(app.getDataDir(), "shared_prefs"));

        // Starting from the application context needs the new-task flag. The start is only
        // recorded here, and show() builds the activity.
        app.startActivity(new Intent(app, Splash.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        show("start");
        String steps = System.getProperty("steps", "");
        // Steps are comma-separated, so no step can contain a comma. An empty property runs none.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            run(step.trim());
            show(step.trim());
        }

        // The screenshot and the preference copy happen only after all steps, so a failing step
        // skips them.
        save(new File("target/screen.png"));
        copy(new File(app.getDataDir(), "shared_prefs"), prefs);
        server.stop();
    }

    private void run(String step) {
        // Steps act on the top activity, so a step after the app has closed fails here.
        Activity top = shown.peek().get();
        Dialog dialog = shownDialog();
        if (step.equals("back")) {
            // A showing dialog takes the back press before the activity does.
            if (dialog != null) dialog.onBackPressed(); else top.onBackPressed();
        } else if (step.equals("allow") || step.equals("deny")) {
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            int[] results = new int[request.requestedPermissions.length];
            // Every permission in the request gets the same answer. allow also grants them in the
            // app, so later permission checks pass.
            Arrays.fill(results, step.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (step.equals("allow")) shadowOf(app).grantPermissions(request.requestedPermissions);
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else {
            // Only the first '=' splits, so typed text may itself contain '='. For example,
            // name=a=b types "a=b".
            String[] typed = step.split("=", 2);
            String[] nth = typed[0].split(":");
            List<View> found = new ArrayList<>();
            for (View view : screen()) {
                // A view matches by its id entry name or by its exact text.
                if (nth[0].equals(idName(view)) || (view instanceof TextView && nth[0].contentEquals(((TextView) view).getText()))) {
                    found.add(view);
                }
            }
            // N counts from 1 in screen order, dialog views first. For example, reward_btn:2 picks
            // the second matching view.
            int n = nth.length > 1 ? Integer.parseInt(nth[1]) : 1;
            if (found.size() < n) throw new IllegalArgumentException("no view " + typed[0] + " on the screen");
            View view = found.get(n - 1);
            // Typing assumes the view is an EditText. Any other step taps the view instead of
            // clicking it, so the touch goes to whatever view lies on top at that point.
            if (typed.length > 1) ((EditText) view).setText(typed[1]); else tap(view);
        }
    }

    /** The dialog that shows over the activity, or null. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing, so a dismissed one no longer takes
        // back presses or steps.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The shown views, a showing dialog's first, then the shown activity's. */
    private List<View> screen() {
        List<View> views = new ArrayList<>();
        // Dialog views come first, so a name found in both resolves to the dialog.
        if (shownDialog() != null) collect(shownDialog().getWindow().getDecorView(), views);
        collect(shown.peek().get().getWindow().getDecorView(), views);
        return views;
    }

    private static void collect(View view, List<View> views) {
        // A hidden view is skipped with its whole subtree. The walk is depth-first, parent before
        // children.
        if (!view.isShown()) return;
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    /** A touch at the view's centre, as a finger gives it: it reaches whatever takes touches there. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap point is the view's centre in window coordinates. For example, an 80 by 40 view
        // at (100, 200) is tapped at (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Dispatching from the root lets normal touch routing pick the receiving view. The up
        // event comes 50 ms after the down, a plain short tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Settles, shows what the app started as Android would, then prints the screen. */
    private void show(String step) throws InterruptedException {
        settle();
        // Loops because a new activity can start another at once, as Splash does. It stops when a
        // round neither starts nor uncovers anything.
        while (true) {
            Intent next = null;
            // All pending intents are drained. Only the last one for this app is shown, and
            // earlier ones from the same round are dropped.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                    next = intent;
                } else {
                    System.out.println("(to another app: " + intent + " " + intent.getExtras() + ")");
                }
            }
            boolean revealed = false;
            for (ActivityController<? extends Activity> controller : new ArrayList<>(shown)) {
                // Finished activities are destroyed and removed. revealed records that the top one
                // went, uncovering the one below.
                if (controller.get().isFinishing()) {
                    revealed |= controller == shown.peek();
                    shown.remove(controller);
                    controller.pause().stop().destroy();
                }
            }
            if (next != null) {
                // The covered top is paused and stopped first. A top that was just uncovered is
                // already stopped, so it is left alone.
                if (!shown.isEmpty() && !revealed) shown.peek().pause().stop();
                shown.push(Robolectric.buildActivity(activityClass(next), next).setup());
            } else if (revealed && !shown.isEmpty()) {
                // With nothing new started, the uncovered activity is brought back to the front.
                shown.peek().restart().resume();
            } else {
                break;
            }
            // Settling before the next round lets the new or resumed activity start whatever it
            // starts.
            settle();
        }
        System.out.println("== " + step);
        // An empty stack means every activity has finished.
        if (shown.isEmpty()) {
            System.out.println("screen: none (the app has closed)");
            return;
        }
        System.out.println("screen: " + shown.peek().get().getClass().getSimpleName());
        for (View view : screen()) {
            if (view instanceof TextView) {
                // Only text views are listed, each with its id name, its text and a mark if
                // disabled.
                System.out.println("  " + idName(view) + ": " + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
            }
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private String idName(View view) {
        // Views without an id print as "-", but steps can still find them by their text.
        return view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
    }

    /** Runs the main looper until it and the app's network and image loads have been quiet a while. */
    static void settle() throws InterruptedException {
        // Returns after 20 idle checks in a row, about 200 ms of quiet, or after 1000 rounds,
        // about 10 s, whichever comes first. The sleeps give background threads time to post their
        // results to the main looper. Any posted work is run, and the quiet count starts over.
        for (int quiet = 0, round = 0; quiet < 20 && round < 1000; round++) {
            Thread.sleep(10);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                quiet = 0;
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent's component must name an activity class on the test classpath. A missing
            // class becomes an IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save(File file) throws Exception {
        // Nothing is saved when the app has closed.
        if (shown.isEmpty()) return;
        View screen = shown.peek().get().getWindow().getDecorView();
        // The bitmap takes the activity window's size. A showing dialog's window is then drawn
        // onto the same bitmap from its top-left corner.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        if (shownDialog() != null) shownDialog().getWindow().getDecorView().draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void copy(File from, File to) throws Exception {
        // Copies only the files directly in the folder and overwrites same-named ones. A missing
        // source folder, for which listFiles gives null, copies nothing.
        File[] files = from.listFiles();
        if (files == null) return;
        to.mkdirs();
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
