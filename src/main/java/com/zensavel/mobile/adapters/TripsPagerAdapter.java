/*
 * Supplies the trips screen's pages, each an ABTripsListFragment whose "Type" argument equals its
 * position 0, 1 or 2. Only page 0 also gets the deep-link trip reference. The page count comes
 * from the constructor, and getItem returns null for any position beyond 2. getItemPosition can
 * make the pager rebuild a page by returning POSITION_NONE.
 */
package com.zensavel.mobile.adapters;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.fragments.ABTripsListFragment;
import com.zensavel.mobile.utils.AppPreferences;

import java.util.HashMap;

/**
 * To construct my trips list of pager view adapter.
 *
 */
public class TripsPagerAdapter extends FragmentStatePagerAdapter {

    private final int count;
    /**
     * Given only to the first page, under the key "deepLinkTripRefNo".
     */
    private final String deepLinkRef;
    /**
     * Cleared the first time it triggers a rebuild, so each pending reset drops only one page.
     */
    private boolean resetPending = false;

    public TripsPagerAdapter(FragmentManager fm, int count, String ref) {
        super(fm);
        new HashMap<>();
        this.count = count;
        this.deepLinkRef = ref;
        AppPreferences.getInstance();
    }

    /**
     * To destroy the pager view.
     */
    @Override
    public void destroyItem(View collection, int position, Object o) {

        // The page object is treated as a View and detached from the ViewPager passed in as the
        // collection.
        View view = (View) o;
        ((ViewPager) collection).removeView(view);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new ABTripsListFragment();
                Bundle oneBundle = new Bundle();
                oneBundle.putSerializable("Type", 0);
                oneBundle.putSerializable("deepLinkTripRefNo", deepLinkRef);
                fragment.setArguments(oneBundle);
                break;
            case 1:
                fragment = new ABTripsListFragment();
                Bundle twoBundle = new Bundle();
                twoBundle.putSerializable("Type", 1);
                fragment.setArguments(twoBundle);
                break;
            case 2:
                fragment = new ABTripsListFragment();
                Bundle threeBundle = new Bundle();
                threeBundle.putSerializable("Type", 2);
                fragment.setArguments(threeBundle);
                break;

        }
        return fragment;
    }


    @Override
    public int getItemPosition(Object object) {

        ABTripsListFragment fragment = (ABTripsListFragment) object;

        // Only a page whose selectedPosition is 0 is dropped for rebuilding; the flag is reset
        // before returning.
        if (fragment.selectedPosition == 0 && resetPending) {
            resetPending = false;
            return POSITION_NONE;
        }
        // Otherwise the default answer from FragmentStatePagerAdapter applies.
        return super.getItemPosition(object);

    }

}
