/*
 * Drives the app from its launcher as a real start would, and records whichever screen ends up in
 * front. run puts the server's base URL in a system property and starts the server by reflection.
 * It then walks a chain of intents: each screen is started, its pending work is run, and the
 * intent it launched becomes the next screen. The walk stops when nothing further is started,
 * after five hops, or at the home help picture. printTexts then walks the final window's views
 * depth first, and AppTestSupport.png writes the image.
 */
package com.zensavel.mobile;

import static com.zensavel.mobile.AppTestSupport.idleAndNext;
import static com.zensavel.mobile.AppTestSupport.start;
import static com.zensavel.mobile.AppTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The program's start (README): starts the stand-in server, lets Robolectric create the manifest's
 * Application class, starts the manifest's launcher activity (the welcome pages, skipped on this first
 * start), runs the clock past the splash, prints the visible texts of the screen then shown and writes a PNG of it.
 * Run with {@code mvn -q test -Dtest=RunApp} (port: -Dabhibus.port=18080, PNG: -Dabhibus.png=target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        // The port comes from the system property and falls back to 18080. The same number feeds
        // both the base URL property and the server start, so the two always agree.
        int port = Integer.getInteger("abhibus.port", 18080);
        // Set before the launcher is started, so it is in place for every screen of the run.
        System.setProperty("abhibus.baseUrl", "http://127.0.0.1:" + port);
        // StubServer.start(port), called by name so this file compiles before the server lands.
        Class.forName("stubserver.StubServer").getMethod("start", int.class).invoke(null, port);

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity screen = start(launch);
        // The splash opens the next screen after 3 s; each started screen is brought up in turn.
        for (int i = 0; i < 5; i++) {
            // Five hops bound the walk; welcome, splash and home need three. The loop cannot spin
            // forever even if screens keep starting one another.
            Intent next = idleAndNext(screen);
            // A first start shows the welcome pages: shown, then skipped as a first-time user does.
            if (next == null && screen instanceof WelcomeScreen) {
                System.out.println("SCREEN " + screen.getClass().getName() + " (first start; Skip tapped)");
                printTexts(screen.getWindow().getDecorView());
                // idleAndNext already returned null for this screen, so the intent the Skip tap
                // starts is read straight from the shadow's started-activity record.
                tap(screen.getWindow().getDecorView(), com.app.abhibus.R.id.btn_skip);
                next = shadowOf(screen).getNextStartedActivity();
            }
            // An intent with no component can't be started by class here. So the walk ends on the
            // current screen, just as it does when no intent came back.
            if (next == null || next.getComponent() == null) {
                break;
            }
            // The home screen's first-visit help is a see-through picture over it: named, the home is shown.
            if (next.getComponent().getClassName().equals(FullScreenActivity.class.getName())) {
                System.out.println("OVER IT " + next.getComponent().getClassName() + " (help picture, a tap closes it)");
                // Breaking here leaves screen as the home screen, so the texts and the PNG show
                // home rather than the help picture.
                break;
            }
            screen = start(next);
        }
        System.out.println("SCREEN " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        String png = System.getProperty("abhibus.png", "target/screen.png");
        AppTestSupport.png(screen, png);
        System.out.println("PNG " + png);
    }

    /**
     * Pre-order walk of the view tree. isShown is false for a hidden view and for everything under
     * a hidden parent, so a hidden view prunes its whole subtree. Any TextView subclass, such as a
     * button or edit field, is printed too; empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
