package com.belvetor.tfshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvetor.tfshop.activity.LoginActivity;
import com.belvetor.tfshop.util.DBUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in shop server once and points the app at it; helpers to drive the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    /** The seeded account of the stand-in server (password 123456). */
    protected static final String ACCOUNT = "13800000000";
    protected static final String PASSWORD = "123456";

    protected static ShopServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new ShopServer().start(0);
            System.setProperty("tfshop.server", server.baseUrl());
            System.setProperty("tfshop.server.key", server.publicKey());
        }
        // FileProvider keeps its roots in a static cache, and every Robolectric test has another data dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // so does DBUtil its first context; a new test is a new process
        Field db = DBUtil.class.getDeclaredField("dbUtil");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** Replies still under way belong to screens of this test: the process ends with it. */
    @After
    public void cancelRequests() {
        MyApp.newInstance().getRequestQueue().cancelAll(request -> true);
    }

    /** Idles the main looper (Volley delivers there) until the condition holds; fails after 10 s. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles until the view is on screen and laid out since its last change (its children show the data that has arrived). */
    protected static void idleUntilLaidOut(View v) {
        idleUntil(() -> v.isShown() && !v.isLayoutRequested());
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the app asked for last (startActivity / startActivityForResult). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return start(type, intent);
    }

    /** The activity that the given one asked for last. */
    protected static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void waitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the app's own login screen with the seeded account. */
    protected static void login() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edtUsername, ACCOUNT);
        type(login, R.id.edtPassword, PASSWORD);
        click(login, R.id.btnLogin);
        idleUntil(() -> MyApp.newInstance().getUserInfo() != null);
    }
}
