package com.zensavel.mobile.hotels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.abhibus.R;
import com.zensavel.mobile.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotelScratchTest {
    @Before
    public void server() throws Exception { AppTestSupport.startServer(); }

    static void dump(View v) {
        if (v instanceof TextView && v.isShown()) System.out.println("TEXT " + (v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId())) + " = " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
    static void idle() throws Exception {
        for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); Thread.sleep(100); }
    }
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void explore() throws Exception {
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.zensavel.mobile.MainActivity")));
        idle();
        shadowOf(main).getNextStartedActivity();
        ViewGroup options = main.findViewById(R.id.optionLayout);
        System.out.println("OPTIONS " + options.getChildCount());
        options.getChildAt(0).findViewById(R.id.singleOptionCardLayout).performClick();
        Intent hotelIntent = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + hotelIntent);
        Activity hm = start(hotelIntent);
        idle();
        dump(hm.getWindow().getDecorView());
        hm.findViewById(R.id.searchButton1).performClick();
        System.out.println("ERR " + ((TextView) hm.findViewById(R.id.errorTextView)).getText());
        hm.findViewById(R.id.searchLayout).performClick();
        ShadowActivity.IntentForResult req = shadowOf(hm).getNextStartedActivityForResult();
        Activity loc = start(req.intent);
        idle();
        ExpandableListView list = loc.findViewById(R.id.expandableCityListView);
        System.out.println("GROUPS " + list.getExpandableListAdapter().getGroupCount());
        dump(loc.getWindow().getDecorView());
        android.widget.SearchView sv = loc.findViewById(R.id.searchView);
        sv.setQuery("Hyd", false);
        AppTestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0 && "Cities".equals(list.getExpandableListAdapter().getGroup(0)));
        dump(loc.getWindow().getDecorView());
        list.performItemClick(list.getChildAt(1), 1, 0);
        System.out.println("RESULT " + shadowOf(loc).getResultCode() + " " + shadowOf(loc).getResultIntent());
        shadowOf(hm).receiveResult(req.intent, shadowOf(loc).getResultCode(), shadowOf(loc).getResultIntent());
        dump(hm.getWindow().getDecorView());
        hm.findViewById(R.id.searchButton1).performClick();
        hm.findViewById(R.id.searchButton2).performClick();
        Intent listIntent = shadowOf(hm).getNextStartedActivity();
        System.out.println("LIST " + listIntent);
        Activity la = start(listIntent);
        idle();
        dump(la.getWindow().getDecorView());
    }
}
