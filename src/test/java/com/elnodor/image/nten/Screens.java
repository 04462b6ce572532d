/*
 * Static helpers shared by the Robolectric tests. They drive the paused main looper while
 * background threads finish, read and snapshot view trees, feed touches, and check the next queued
 * activity start. They also point the app at a local config endpoint through the config.server.url
 * system property and reset the static AdConfig and AdActivity fields. No instance exists; the
 * state involved is the main looper, the application shadow's started-activity queue, system
 * properties and those statics, all shared by every test in the JVM.
 */
package com.elnodor.image.nten;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.ad.AdConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.config.ConfigServer;

/**
 * Test helpers: run the main looper while background work finishes, read and picture a screen, tap and
 * drag, take the next started screen, set up the config server and the ad settings.
 */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper (its clock too) until the condition holds; fails after the timeout. */
    public static void waitUntil(String what, long timeoutMs, BooleanSupplier condition) {
        // The deadline is wall-clock time, but each pass moves the looper's own clock by 100 ms,
        // so delayed posts come due far faster than real time. A condition that already holds
        // returns at once without idling the looper.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // idleFor advances the paused looper's clock and runs every message that falls due in
            // that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep gives background threads time to finish and post their results,
                // which the next idleFor runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a silent early return.
                throw new AssertionError(e);
            }
        }
    }

    /** Texts of the shown TextViews (buttons included) under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false if the view or any ancestor is hidden, so a hidden subtree contributes
        // nothing, children included.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null, empty and whitespace-only texts are dropped; kept texts are trimmed.
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first pre-order, so the result follows child order in the layout.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the view into target/screens/NAME.png and returns the file. */
    public static File picture(View view, String name) throws Exception {
        // A view not yet laid out reports 0, and Bitmap.createBitmap rejects a zero size, so a
        // fixed 1080 by 1920 size is used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory; mkdirs does nothing if
        // the folder exists, and the same name overwrites an earlier picture.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs what is due on the main looper, then returns the next started screen (null when none), checked if given. */
    public static Intent next(Class<?> screen) {
        // Idling first lets startActivity calls still posted on the looper reach the queue before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started screens in order and a repeat call cannot see the same one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With a class given, an empty queue fails here, since the expected name is compared to
        // null.
        if (screen != null) assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Drags a finger over the view from (x0, y0) to (x1, y1), lifts it there and runs what that posted. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        // The single MOVE jumps straight to the end point, so the whole distance counts at once;
        // for example (10, 10) to (80, 10) is 70 px along x.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list's item at the position. */
    public static void item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out yet, which ends in a
        // NullPointerException here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The title shown in the top bar. */
    public static String title(View topBar) {
        // Only a QMUITopBarLayout is accepted; String.valueOf turns a null title into the text
        // "null".
        return String.valueOf(((QMUITopBarLayout) topBar).getTopBar().getTitle());
    }

    /** Starts the config server stand-in on a free port, answering from the data file, and points the app at it. */
    public static ConfigServer configServer(String data) throws IOException {
        // Port 0 is passed and the port in use is read back from port() after start.
        ConfigServer server = new ConfigServer(0, data);
        server.start();
        // Set only after start, so the URL carries the real port.
        System.setProperty("config.server.url", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** Points the app at a config server that is down: a port that was free a moment ago. */
    public static void configServerDown() throws IOException {
        // Binding port 0 gets a free port; closing the socket at the end of the try leaves nothing
        // listening there, so connections are refused unless another process takes the port.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("config.server.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** Puts back the ad settings a process starts with; earlier tests in this JVM may have changed them. */
    public static void defaultAdSettings() {
        // These fields are static and outlive a test in the same JVM, so every one of them is
        // written back here.
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        AdConfig.isShowSplashAd = true;
        AdConfig.setAdAppId("1");
        AdConfig.setSplashCodeId("");
        AdConfig.setVideoCodeId("");
        AdConfig.setDialogCodeId("");
        AdConfig.setBannerCodeId("");
        AdConfig.setFeedCodeId("");
        AdActivity.AdDelay = 360 * 10000L;
        AdActivity.lastShowDialog = 0;
        AdActivity.curVideoClass = null;
    }
}
