package com.zensavel.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stand-in server on this machine, starting screens, and waiting for the app's server calls. */
public final class AppTestSupport {
    public static final int PORT = Integer.getInteger("abhibus.port", 18080);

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
     * What one start of the program leaves for the next test (a test class calls this after each test, @After):
     * the gateway back to unpaid, Picasso's one instance (see forgetPicasso), and the home screen's static tab.
     */
    public static void endProcess() throws ReflectiveOperationException {
        StubServer.setGatewayPaid(false);
        forgetPicasso();
        MainActivity.currentTab = 0;
    }

    /** Runs the job while the stand-in answers that call with an empty body (200, nothing in it), then answers it again. */
    public static void withEmptyAnswer(String call, org.junit.function.ThrowingRunnable job) throws Throwable {
        withAnswer(call, (body, rest) -> {
            com.google.gson.JsonObject empty = new com.google.gson.JsonObject();
            empty.addProperty("page", "");
            return empty;
        }, job);
    }

    /** Runs the job while the stand-in answers that call through the given handler, then as before. */
    public static void withAnswer(String call, StubServer.Handler answer, org.junit.function.ThrowingRunnable job) throws Throwable {
        StubServer.Handler served = StubServer.handler(call);
        StubServer.on(call, answer);
        try {
            job.run();
        } finally {
            StubServer.on(call, served);
        }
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

    /** Posts a JSON body to a call of the stand-in server, as the app does, and gives its answer. */
    public static String post(String call, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Brings up (creates, starts, resumes) the screen that an intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen of that class that the app started (past help overlays and screens started before). */
    public static Intent next(Activity from, Class<?> screen) {
        Intent next = nextOrNull(from, screen);
        if (next == null) throw new AssertionError(screen.getSimpleName() + " was not started");
        return next;
    }

    /** Waits until the app starts a screen of that class (a server's answer may come first), and gives its intent. */
    public static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextOrNull(from, screen)) != null);
        return next[0];
    }

    /**
     * On the payment options screen, pays by card as a user does: its first row (credit cards), the card's number,
     * Pay Now; gives the gateway screen (ABPaymentActivity) that it starts.
     */
    public static Intent payByCard(Activity options, String number) throws InterruptedException {
        View screen = options.getWindow().getDecorView();
        View creditCards = ((ViewGroup) shown(screen, com.app.abhibus.R.id.paymentOptionsLayout)).getChildAt(0);
        tap(creditCards);
        ((TextView) shown(screen, com.app.abhibus.R.id.cardNumberEditText)).setText(number);
        tap(screen, com.app.abhibus.R.id.payNowButton);
        return started(options, ABPaymentActivity.class);
    }

    public static Intent nextOrNull(Activity from, Class<?> screen) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; )
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the clock in steps, giving the server calls real time between them. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            Thread.sleep(80);
        }
    }

    /** Runs the clock 4 s in steps, giving the server calls real time between them; the screen started then. */
    public static Intent idleAndNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The view of that id that a user sees: shown, with a size, and inside the window once scrolled to (as a user
     * scrolls to it). Fails where there is none.
     */
    public static View shown(View root, int id) {
        View view = find(root, id);
        if (view == null) throw new AssertionError("no view " + root.getResources().getResourceEntryName(id) + " is shown");
        return shown(view);
    }

    /** That view, where a user sees it: shown, with a size, and inside the window once scrolled to. */
    public static View shown(View view) {
        Rect rect = new Rect();
        if (view.isShown() && !view.getGlobalVisibleRect(rect)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!view.isShown() || !view.getGlobalVisibleRect(rect) || rect.isEmpty())
            throw new AssertionError(view + " is not on the screen");
        return view;
    }

    /** Taps the view of that id as a user does: it must be on the screen (see shown). */
    public static void tap(View root, int id) {
        tap(shown(root, id));
    }

    /** That row of the list, where a user sees it: the list scrolled to it as a user scrolls. */
    public static View row(AbsListView list, int position) {
        shown(list);
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /**
     * Taps that view as a user does: it must be on the screen. A list's row that has no click listener of its own
     * is tapped as its list turns a touch on a row into an item click.
     */
    public static void tap(View view) {
        if (shown(view).hasOnClickListeners() || !(view.getParent() instanceof AdapterView)) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Touches the centre of that view as a finger does: a press, held past the tap time, and a release, sent to its
     * window at that point. Fails where the view is 0 px or off the screen (see shown), or where the press is not
     * taken by the view or a view around it (another view lies over it there).
     */
    public static void touch(View view) {
        int[] at = new int[2];
        shown(view).getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + 10, TimeUnit.MILLISECONDS);
        boolean taken = false;
        for (Object v = view; v instanceof View && !taken; v = ((View) v).getParent()) taken = ((View) v).isPressed();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        if (!taken) throw new AssertionError(view + " does not take a touch at its centre");
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /** Types into the field of that id where a user sees it (tapped first, so it has the focus); the field. */
    public static EditText type(View root, int id, String text) {
        EditText field = (EditText) shown(root, id);
        field.requestFocus();
        field.setText(text);
        return field;
    }

    /** The text of the view of that id that a user sees. */
    public static String shownText(View root, int id) {
        return ((TextView) shown(root, id)).getText().toString();
    }

    public static String shownText(Activity screen, int id) {
        return shownText(screen.getWindow().getDecorView(), id);
    }

    /** Runs the clock and draws the screen, as frames do, until a slide (a panel, a pager) has come to rest. */
    public static void settle(View screen) throws InterruptedException {
        for (int frame = 0; frame < 2; frame++) {
            idle();
            draw(screen);
        }
    }

    /** Draws the screen once, as the device draws a frame: a pager ends its scroll to a page, a panel its slide. */
    public static void draw(View screen) {
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Writes a PNG of what the screen shows (the test's class needs @GraphicsMode(NATIVE) for real pixels). */
    public static void png(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
