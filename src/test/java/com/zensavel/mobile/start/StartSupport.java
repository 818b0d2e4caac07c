package com.zensavel.mobile.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The steps this part's tests share: a new start of the program per test, the home screen, the screens it opens. */
public abstract class StartSupport {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void endProcess() throws Exception {
        AppTestSupport.forgetPicasso();
        MainActivity.currentTab = 0;
    }

    static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static Activity start(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return a;
    }

    /** The screen of that class that the app started (past the help overlay and screens started before). */
    static Intent next(Activity from, Class<?> screen) {
        Intent next = nextOrNull(from, screen);
        if (next == null) throw new AssertionError(screen.getSimpleName() + " was not started");
        return next;
    }

    static Intent nextOrNull(Activity from, Class<?> screen) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; )
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the clock in steps, giving the server calls real time between them. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            Thread.sleep(80);
        }
    }
}
