package com.zensavel.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stand-in server on this machine, and waiting for the app's server calls. */
public final class AppTestSupport {
    public static final int PORT = 18080;

    private AppTestSupport() {}

    /** Starts the stand-in server once for the whole test run; the app reaches it through abhibus.baseUrl. */
    public static void startServer() throws Exception {
        System.setProperty("abhibus.baseUrl", "http://127.0.0.1:" + PORT);
        StubServer.start(PORT);
    }

    /**
     * AbhiBus.onCreate sets Picasso's singleton, which may be set once a JVM, while each test makes a new
     * Application: a test class calls this after each test (@After).
     */
    public static void forgetPicasso() throws ReflectiveOperationException {
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds: retrofit calls the server on a thread of its own and
     * hands the answer to the main thread. Fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in time");
            Thread.sleep(20);
        }
    }
}
