package com.belvetor.tfshop;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dorvivan.com.ysepayservicelibrary.ysepay.Check;
import dorvivan.com.ysepayservicelibrary.ysepay.LocalProvider;
import dorvivan.com.ysepayservicelibrary.ysepay.YSEPayServiceProvider;
import shopserver.ShopServer;

/**
 * Calls the YSEPay service library (dorvivan.com.ysepayservicelibrary.ysepay) as a caller outside the app does: one
 * Check per channel, handed to LocalProvider.fetchCheck and YSEPayServiceProvider.fetchCheck, with the gateways and
 * the notify/return URLs on the stand-in shop server it starts; prints what each returns. The library uses
 * android.util and org.json, so it runs under Robolectric.
 * Run: mvn -B -q test-compile exec:java -Dexec.mainClass=com.belvetor.tfshop.YSEPayExample [-Dexec.args="wx union"]
 */
@RunWith(RobolectricTestRunner.class)
public class YSEPayExample {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ShopServer server = new ShopServer();
        server.start(0);
        System.setProperty("tfshop.server", server.baseUrl());
        // the test below runs in Robolectric's own class loader: it reads what it needs from system properties
        System.setProperty("ysepay.channels", args.length > 0 ? String.join(" ", args) : "wx ali_web union");
        org.junit.runner.Result result = new JUnitCore().run(Request.method(YSEPayExample.class, "fetchChecks"));
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void fetchChecks() {
        String server = System.getProperty("tfshop.server");
        for (String channel : System.getProperty("ysepay.channels").split(" ")) {
            Check check = new Check();
            check.channel = channel;
            check.title = "测试商品";
            check.prince = "0.01";
            check.currency = "CNY";
            check.timeout_express = "1d";
            check.notify_url = server + "notify";
            check.return_url = server + "return";
            String json = new Gson().toJson(check);
            System.out.println(channel + " LocalProvider.fetchCheck: " + new LocalProvider().fetchCheck(json));
            System.out.println(channel + " YSEPayServiceProvider.fetchCheck: " + new YSEPayServiceProvider().fetchCheck(json));
        }
    }
}
