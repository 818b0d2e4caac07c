/*
 * Checks that SugarRecord's query on the sync status column finds only the passengers saved as not
 * yet synced. Sugar ORM is initialised before each test and terminated after it, on a plain
 * Application so none of the app's own start-up code runs.
 */
package com.zensavel.mobile.datamodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.orm.SugarContext;
import com.orm.SugarRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ABPassengerInfoTest {
    @Before
    public void setUp() {
        SugarContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void passengersNotYetSyncedAreFoundByTheSyncQuery() {
        ABPassengerInfo pending = new ABPassengerInfo();
        pending.setFullname("Ravi Kumar");
        pending.setSync_status("false");
        pending.save();
        ABPassengerInfo synced = new ABPassengerInfo();
        synced.setFullname("Asha");
        synced.setSync_status("true");
        synced.save();
        // The query names the column syncStatus and compares it with the string "false". Of two
        // saved rows, one of each status, it must return only the pending one.
        List<ABPassengerInfo> found = SugarRecord.find(ABPassengerInfo.class, "syncStatus=?", "false");
        assertEquals(1, found.size());
        assertEquals("Ravi Kumar", found.get(0).getFullname());
    }
}
