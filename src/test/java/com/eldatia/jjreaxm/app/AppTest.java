package com.eldatia.jjreaxm.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.jjreaxm.app.pdu.base.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh server stand-in per test, the app pointed at it, and helpers to
 * follow the activities the app starts as a user would.
 */
public abstract class AppTest {
    protected StubServer server;
    protected final List<Activity> opened = new ArrayList<>();

    @Before
    public void startServer() {
        server = StubServer.start(0);
        ApiClient.baseUrl = server.baseUrl();
        Pdu.init(RuntimeEnvironment.getApplication(), "a_1.0.0.2", "com.eldatia.jjreaxm.app.units");
    }

    /** Loads the data pool as start-up does, and empties the local entries. */
    public static void loadPool() {
        boolean[] done = new boolean[1];
        Pdu.dp.set("l", new JSONObject());
        ApiClient.post("dp_update/init", "", body -> done[0] = true);
        idleUntil(() -> done[0]);
    }

    /** Answers the activity's last permission request as a user tapping "allow" would. */
    public static void allow(Activity activity) {
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
    }

    /** Runs a unit command as the app does and starts the page it asks for. */
    public <T extends Activity> T open(String unit) {
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "openUnit://" + unit);
        return next();
    }

    /** Posts to the server stand-in as another client would, leaving the app's data pool alone. */
    public String serverPost(String api, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + api).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A finger pulling the view down by 1000 px. */
    public static void pull(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 1100; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 100, 1100, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (API answers arrive from another thread). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Starts the activity the app asked to start last, as the system would; null when none. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            T activity = (T) Robolectric.buildActivity(cls, intent).setup().get();
            opened.add(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to ask for its next activity, then starts it. */
    public <T extends Activity> T awaitNext() {
        Intent[] found = new Intent[1];
        idleUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        return next();
    }

    /** The visible TextView showing exactly this text. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row that shows this text. */
    public static void clickRow(View root, String text) {
        row(root, text).performClick();
    }

    public static View row(View root, String text) {
        View row = find(root, text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    public static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
