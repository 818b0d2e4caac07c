package com.zensavel.mobile.tbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.abhibus.R;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.ABSearchData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExploreTest {
    @Before
    public void start() throws Exception {
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        AppTestSupport.startServer();
    }

    @Test
    public void explore() throws Exception {
        com.zensavel.mobile.utils.AppPreferences.getInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.zensavel.mobile.utils.AppPreferences.getInstance().setJDate(java.time.LocalDate.now().plusDays(5).toString());
        idle();
        shadowOf(main).getNextStartedActivity();
        ABSearchData data = new ABSearchData();
        data.setSourceId("3"); data.setSourceName("Hyderabad");
        data.setDestinationId("7"); data.setDestinationName("Bangalore");
        Bundle b = new Bundle(); b.putSerializable("searchBundle", data);
        Intent result = new Intent(); result.putExtra("searchInfo", b);
        main.findViewById(R.id.sourceLayout).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, 1004, result);
        idle();
        main.findViewById(R.id.searchButton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + (next == null ? "" : next.getExtras()));
        Activity search = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        android.widget.ExpandableListView list = search.findViewById(R.id.busListView);
        android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
        System.out.println("GROUPS " + a.getGroupCount() + " children " + a.getChildrenCount(0));
        View row = a.getChildView(0, 0, false, null, list);
        dump(row, "");
        row.findViewById(R.id.mainLayout).performClick();
        idle();
        Intent seat = shadowOf(search).getNextStartedActivity();
        System.out.println("NEXT2 " + seat);
        Activity seats = Robolectric.buildActivity(Class.forName(seat.getComponent().getClassName()).asSubclass(Activity.class), seat).setup().get();
        idle();
        dump(seats.getWindow().getDecorView(), "");
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); Thread.sleep(100); }
    }

    static void dump(View v, String ind) {
        String id = v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        if (v.isShown()) System.out.println("V " + ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " = " + ((TextView) v).getText() : ""));
        if (v instanceof android.view.ViewGroup && v.isShown()) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
}
