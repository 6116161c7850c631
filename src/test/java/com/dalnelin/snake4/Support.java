package com.dalnelin.snake4;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the tests: starting the app as a launcher does, dialogs, touches, waiting. */
final class Support {
    private Support() {
    }

    /** Starts the activity that the manifest names for the MAIN/LAUNCHER intent. */
    static Activity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertTrue(found.size() == 1);
        Class<? extends Activity> main = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, launcher).setup().get();
    }

    /** Starts the activity that the intent names, as the system would after startActivity. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the app, taps a menu button and starts the screen that it asks for. */
    static <T extends Activity> T openFromMenu(int button, Class<T> type) throws Exception {
        Activity menu = launch();
        menu.findViewById(button).performClick();
        return start(type, nextStarted(menu));
    }

    static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after the given time. */
    static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static AlertDialog dialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static CharSequence title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle();
    }

    static CharSequence message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** A back press as the navigation gesture sends it: key down and key up, both to the screen's window. */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A finger put down at (x1, y1), moved to (x2, y2) and lifted there. */
    static void swipe(Activity game, float x1, float y1, float x2, float y2) {
        game.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x1, y1));
        game.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x2, y2));
        game.onTouchEvent(touch(MotionEvent.ACTION_UP, x2, y2));
    }

    /** Stops a game's tick thread and timer, so that the test steps it itself. */
    static <T extends Game_Classic> T stopped(T game) throws InterruptedException {
        game.Tick.interrupt();
        game.Tick.join();
        game.timer.cancel();
        return game;
    }

    static void place(point p, int x, int y) {
        p.x = (byte) x;
        p.y = (byte) y;
    }
}
