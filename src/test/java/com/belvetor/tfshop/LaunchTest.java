package com.belvetor.tfshop;

import android.content.Intent;
import android.os.Looper;

import com.belvetor.tfshop.activity.MainActivity;
import com.belvetor.tfshop.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends ShopTestBase {

    @Test
    public void splashOpensMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(welcome.isFinishing());
        MainActivity main = next(MainActivity.class);
        assertEquals(MainActivity.class, main.getClass());
    }
}
