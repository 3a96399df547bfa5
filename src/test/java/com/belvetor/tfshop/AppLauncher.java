/*
 * Launches the app under Robolectric much as a device would and prints the screen it ends on. main
 * starts a ShopServer and passes its base URL and public key to the app through system properties.
 * It then runs one test method of this class through JUnitCore. That method resolves the launcher
 * activity from the manifest and lets the splash run. It builds whichever activity the splash
 * starts, waits for its text to settle, lays it out at 480x800 and prints the visible view tree.
 */
package com.belvetor.tfshop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: the stand-in shop server on 127.0.0.1, then Robolectric creates MyApp
 * from the manifest and launches the MAIN/LAUNCHER activity; after the splash it prints the screen of MainActivity
 * (and saves target/screenshots/app.png where native graphics load). Run: mvn -B -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * Static so the server started in main stays reachable from the separate instance JUnit
     * creates for the test method.
     */
    static ShopServer server;

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        server = new ShopServer();
        server.start(0);
        System.setProperty("tfshop.server", server.baseUrl());
        System.setProperty("tfshop.server.key", server.publicKey());
        String arch = System.getProperty("os.arch");
        // Native graphics are tried only on amd64 or x86_64; any other arch, such as aarch64, runs
        // start and skips the screenshot.
        boolean nativeGraphics = arch.equals("amd64") || arch.equals("x86_64");
        org.junit.runner.Result result = new JUnitCore().run(Request.method(AppLauncher.class, nativeGraphics ? "startWithScreenshot" : "start"));
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 only if the single requested method passed; failure traces were
        // printed just above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        print(launch());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startWithScreenshot() throws Exception {
        View root = launch();
        print(root);
        // The size is 480x800 because launch laid the root out at that size; an unmeasured view
        // reports 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screenshots").mkdirs();
        try (OutputStream os = new FileOutputStream("target/screenshots/app.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: target/screenshots/app.png");
    }

    /**
     * Takes the first activity answering MAIN/LAUNCHER in the app's own package and fails if there
     * is none. Runs it through setup, then advances the main looper clock by 2 s so the splash's
     * delayed work fires.
     */
    @SuppressWarnings("unchecked")
    private View launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Robolectric.buildActivity(launcher, main).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next;
        // getNextStartedActivity removes the intent it returns; this loop polls until the splash
        // starts its successor and has no time limit.
        while ((next = shadowOf(app).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Activity shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        View root = shown.getWindow().getDecorView();
        // the home tab loads from the server: wait until what it shows stops changing (at most 15 s)
        long end = System.currentTimeMillis() + 15000, still = 0;
        int last = -1;
        // Stops after 20 unchanged readings in a row, about one second at 50 ms each, or at the 15
        // s deadline. last starts at -1, so the first reading never counts. Readings 0, 7, 12
        // reset still each time and stop only after twenty more 12s.
        while (System.currentTimeMillis() < end && still < 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            int now = countTexts(root);
            still = now == last ? still + 1 : 0;
            last = now;
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("screen: " + shown.getClass().getName());
        return root;
    }

    /**
     * Counts non-empty TextViews, with EditTexts and buttons included, whatever their visibility;
     * launch uses the number only as a change signal.
     */
    private static int countTexts(View v) {
        int n = v instanceof TextView && ((TextView) v).getText().length() > 0 ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += countTexts(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    private static void print(View root) {
        print(root, "");
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree, so GONE and INVISIBLE
     * branches never print. Each level indents two more spaces.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = v.getClass().getSimpleName();
        String id = v.getId() != View.NO_ID && v.getId() > 0 ? " #" + idName(v) : "";
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + name + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View v) {
        try {
            // getResourceEntryName throws Resources.NotFoundException for an id without a resource
            // entry, so the raw number is printed instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return String.valueOf(v.getId());
        }
    }
}
