package com.zensavel.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.abhibus.R;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.fragments.ABProfileDetailFragmentNewDesign;
import com.zensavel.mobile.fragments.ABSavedCardsListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Saved cards as the profile screen opens them (the user 9000000077 of data.json holds two): listed, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest {

    @BeforeClass
    public static void clearPicasso() throws Exception {
        if (android.os.Looper.getMainLooper() == null) {
            return;
        }
        AppTestSupport.forgetPicasso();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        clearPicasso();
    }

    @Test
    public void savedCardsListedAndOneDeleted() throws Exception {
        BusPaymentTest.signIn("9000000077", "K9000000077");
        // The profile as the home screen's menu opens it for a signed-in user.
        Intent profileIntent = new Intent(RuntimeEnvironment.getApplication(), ABProfileDetailFragmentNewDesign.class);
        profileIntent.putExtra("isDeepLinkUpi", false);
        ABProfileDetailFragmentNewDesign profile = Robolectric.buildActivity(ABProfileDetailFragmentNewDesign.class, profileIntent).setup().get();
        profile.findViewById(R.id.savedCardsLayout1).performClick();
        Intent[] open = new Intent[1];
        AppTestSupport.waitFor(() -> {
            Intent next = shadowOf(profile).getNextStartedActivity();
            if (next != null && ABSavedCardsListFragment.class.getName().equals(next.getComponent().getClassName())) open[0] = next;
            return open[0] != null;
        });
        ABSavedCardsListFragment cards = Robolectric.buildActivity(ABSavedCardsListFragment.class, open[0]).setup().get();
        LinearLayout list = cards.findViewById(R.id.savedCardsLayout);
        assertEquals(2, list.getChildCount());
        assertEquals("5555-XXXX-XXXX-4444", ((TextView) list.getChildAt(0).findViewById(R.id.card_number)).getText().toString());

        list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> "Card deleted".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("4111-XXXX-XXXX-1111", ((TextView) list.getChildAt(0).findViewById(R.id.card_number)).getText().toString());
    }
}
