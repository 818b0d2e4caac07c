/*
 * Shared steps for the start package's tests. Each test starts the test server before it runs and
 * ends the process after it, so state does not carry from one test to the next. home builds the
 * home screen and start builds whatever activity an intent names. Both idle the main looper before
 * returning, so callers see the screen after its first server answers.
 */
package com.zensavel.mobile.start;

import static com.zensavel.mobile.AppTestSupport.idle;

import android.app.Activity;
import android.content.Intent;

import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;


/** The steps this part's tests share: a new start of the program per test, the home screen, the screens it opens. */
public abstract class StartSupport {

    @Before
    public void startServer() throws Exception {
        // Runs before each test so that the home screen's first requests find a server.
        AppTestSupport.startServer();
    }

    @After
    public void endProcess() throws Exception {
        // Runs after each test, even a failing one, so the next test begins from a fresh start.
        AppTestSupport.endProcess();
    }

    static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static Activity start(Intent intent) throws Exception {
        // The activity class is loaded from the intent's component name. An intent without a
        // component would fail here with a NullPointerException.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return a;
    }
}
