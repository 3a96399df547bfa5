package com.belvetor.tfshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvetor.tfshop.activity.LoginActivity;
import com.belvetor.tfshop.util.DBUtil;
import com.belvetor.tfshop.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in shop server once and points the app at it; helpers to drive the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    /** The seeded account of the stand-in server (password 123456). */
    protected static final String ACCOUNT = "13800000000";
    protected static final String PASSWORD = "123456";

    protected static ShopServer server;

    private static long phones = System.currentTimeMillis() % 10000000L * 10;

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

    /** Idles until the app has asked for another screen, then starts it as next() does. */
    protected static <T extends Activity> T awaitNext(Class<T> type) {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** Logs in through the app's own login screen and waits until it has closed. */
    protected static void loginAs(String account, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edtUsername, account);
        type(login, R.id.edtPassword, password);
        click(login, R.id.btnLogin);
        idleUntil(login::isFinishing);
    }

    /** Logs in with the seeded account. */
    protected static void login() {
        loginAs(ACCOUNT, PASSWORD);
    }

    /** A phone number that no account of this server has. */
    protected static String newPhone() {
        return String.format("136%08d", phones++ % 100000000L);
    }

    /** A new account (password PASSWORD) registered over the server's API with the SMS code it issued, logged in; its pkid. */
    protected static String newUser() {
        String phone = newPhone();
        post("app/sendRegSmsCode", "f_mi_account_number", phone);
        post("app/register", "f_mi_account_number", phone, "f_mi_password", Utils.EncryptByMD5(PASSWORD),
                "smscode", server.lastSmsCode(phone));
        loginAs(phone, PASSWORD);
        return (String) server.user(phone).get("pkid");
    }

    /** What another client does: POSTs the form fields to server.baseUrl()+path; asserts success and returns the envelope. */
    protected static JsonObject post(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject env = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                assertEquals(env.toString(), 0, env.get("code").getAsInt());
                return env;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The page (or reply) at the URL. */
    protected static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Takes the first link to target out of the page the WebView shows and taps it through the screen's own WebViewClient. */
    protected static void tap(WebView web, String target) throws IOException {
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull("nothing loaded", url);
        Matcher m = Pattern.compile("href=\"(tfshop://jump/" + target + "(#[^\"]*)?)\"").matcher(fetch(url));
        assertTrue("no link to " + target, m.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1).replace("&amp;", "&")));
    }
}
