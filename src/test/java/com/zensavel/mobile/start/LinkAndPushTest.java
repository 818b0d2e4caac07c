/*
 * Follows outside entries through the app's launch path. An intent is started on ABSplashActivity;
 * the MainActivity intent the splash starts is started in turn through StartSupport.start, and the
 * test checks which screen the home screen then started and with what extras. The push test has
 * two independent halves. First it reads, by reflection, the received-handler OneSignal holds in
 * its static builder and feeds it a payload. Then it starts the splash with the tapped
 * notification in the "pp" extra.
 */
package com.zensavel.mobile.start;

import static com.zensavel.mobile.AppTestSupport.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.zensavel.mobile.ABSearchBusActivityNew;
import com.zensavel.mobile.ABSplashActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.ABNotification;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.fragments.ABOffersDescriptionActivity;
import com.zensavel.mobile.fragments.ABPwaWebViewActivity;
import com.zensavel.mobile.service.PersonalizedPushHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** A link or a tapped push reaches the launcher, which hands it to the home screen, which opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LinkAndPushTest extends StartSupport {

    @Test
    public void routeLinkOpensTheSearchOfThatRoute() throws Exception {
        // setClass sends the VIEW intent straight to the splash, as the system would after
        // resolving the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.travelapp.example/buses/101/Hyderabad-Bangalore"))
                .setClass(RuntimeEnvironment.getApplication(), ABSplashActivity.class);
        // The inner start runs the splash, next takes the MainActivity intent it started, and the
        // outer start builds the home screen from that intent with the link still carried in it.
        Activity main = start(next(start(link), MainActivity.class));
        ABSearchData search = ((ABSearchBundle) next(main, ABSearchBusActivityNew.class).getBundleExtra("searchInfo")
                .getSerializable("searchBundle")).getOnwardJourneyAbSearchData();
        // The city that comes first in the link's path is expected as the source, each with its
        // id.
        assertEquals("3 Hyderabad 7 Bangalore", search.getSourceId() + " " + search.getSourceName() + " "
                + search.getDestinationId() + " " + search.getDestinationName());
    }

    @Test
    public void webAppLinkWithoutAnEventNameOpensItsPage() throws Exception {
        // The query holds type=pwa and a redirectUrl but no event name.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.travelapp.example/?type=pwa&redirectUrl=https://www.travelapp.example/pwa"))
                .setClass(RuntimeEnvironment.getApplication(), ABSplashActivity.class);
        Activity main = start(next(start(link), MainActivity.class));
        // The web view screen receives the redirectUrl unchanged in its "url" extra.
        assertEquals("https://www.travelapp.example/pwa", next(main, ABPwaWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void pushIsTakenByTheRegisteredHandlerAndItsTapOpensTheOffer() throws Exception {
        // The handler the Application registered with the push SDK takes a push with an activity.
        Field builder = OneSignal.class.getDeclaredField("builder");
        // Both fields are non-public, so reflection needs setAccessible before they can be read.
        builder.setAccessible(true);
        // builder is a static field, so it is read with a null receiver.
        Object registered = builder.get(null);
        Field handler = registered.getClass().getDeclaredField("notificationReceivedHandler");
        handler.setAccessible(true);
        OneSignal.NotificationReceivedHandler received = (OneSignal.NotificationReceivedHandler) handler.get(registered);
        // Checking the class proves that the Application registered this handler rather than some
        // other one.
        assertEquals(PersonalizedPushHandler.class, received.getClass());
        // The payload's activity query parameter is what the handler acts on. The test only
        // requires the call to finish without an exception.
        received.notificationReceived(new OSNotification(new OSNotificationPayload("https://www.travelapp.example/?activity=2")));

        // A tap on the push starts the splash with the notification in "pp".
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), ABSplashActivity.class)
                .putExtra("pp", "{\"notificationId\":\"1\",\"title\":\"50 off on your first bus trip\",\"subTitle\":\"Use FIRST50\",\"offerType\":\"0\"}");
        // The tap takes the same splash-then-home chain as a link; the "pp" JSON is what the home
        // screen turns into an offer.
        Activity main = start(next(start(tap), MainActivity.class));
        @SuppressWarnings("unchecked")
        ArrayList<ABNotification> offers = (ArrayList<ABNotification>) next(main, ABOffersDescriptionActivity.class)
                .getSerializableExtra("offersList");
        assertEquals("50 off on your first bus trip", offers.get(0).getTitle());
    }
}
