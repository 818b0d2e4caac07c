/*
 * Supplies the pages of a view pager. Each page is a new ABLatestTransactionFragment given an
 * integer "Type" argument, and which types appear depends on the page count and on two flags read
 * from the owning detail fragment. The count comes from the constructor or from setCount.
 * setCount, together with getItemPosition answering POSITION_NONE, makes the pager drop and
 * rebuild every page through getItem. setPrimaryItem records whichever fragment the pager is
 * showing, so getCurrentFragment can hand it back to callers.
 */
package com.zensavel.mobile.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zensavel.mobile.fragments.ABAbhiCashDetailFragment;
import com.zensavel.mobile.fragments.ABLatestTransactionFragment;
import com.app.abhibus.R;

public class AbhiCashPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Null until the pager first calls setPrimaryItem; after that it is the page on screen, which
     * need not be the one at position 0.
     */
    private Fragment currentFragment;
    private int count;
    /**
     * Its addMoneyFlag and transferFlag are read on every getItem call, so changes to them take
     * effect on the next rebuild.
     */
    private final ABAbhiCashDetailFragment abAbhiCashDetailFragment;

    public AbhiCashPagerAdapter(ABAbhiCashDetailFragment abAbhiCashDetailFragment, FragmentManager fm, int count)
    {
        super(fm);
        this.count = count;
        this.abAbhiCashDetailFragment = abAbhiCashDetailFragment;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Because getItemPosition answers POSITION_NONE, this notify removes every existing page and
     * calls getItem again, so the flags should already hold their new values before the call.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return count;
    }

    @Override
    public Fragment getItem(int position)
    {

        // With four pages the position maps straight to the type: positions 0, 1, 2 and 3 carry
        // types 0, 1, 2 and 3.
        if (count==4){
            if (position == 0) {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                // The int is autoboxed to Integer and stored with putSerializable, so a reader
                // must fetch it as a Serializable under the same "Type" key.
                b.putSerializable("Type", 0);
                fragment.setArguments(b);
                return fragment;
            } else if (position == 1) {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                b.putSerializable("Type", 1);
                fragment.setArguments(b);
                return fragment;
            } else if (position == 2) {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                b.putSerializable("Type", 2);
                fragment.setArguments(b);
                return fragment;
            }else if (position == 3) {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                b.putSerializable("Type", 3);
                fragment.setArguments(b);
                return fragment;
            }
        }else if (count==3 && abAbhiCashDetailFragment.addMoneyFlag.equalsIgnoreCase(abAbhiCashDetailFragment.getString(R.string.promotional_show))){
            if (position == 0)
            {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                b.putSerializable("Type", 0);
                fragment.setArguments(b);
                return fragment;
            }
            else if (position == 1)
            {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                b.putSerializable("Type", 1);
                fragment.setArguments(b);
                return fragment;
            }
            else if (position == 2)
            {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                b.putSerializable("Type", 2);
                fragment.setArguments(b);
                return fragment;
            }
        }else if (count==3 && abAbhiCashDetailFragment.transferFlag.equalsIgnoreCase(abAbhiCashDetailFragment.getString(R.string.promotional_show))){
            if (position == 0)
            {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                b.putSerializable("Type", 0);
                fragment.setArguments(b);
                return fragment;
            }
            else if (position == 1)
            {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                b.putSerializable("Type", 2);
                fragment.setArguments(b);
                return fragment;
            }
            else if (position == 2)
            {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                b.putSerializable("Type", 3);
                fragment.setArguments(b);
                return fragment;
            }
        }else if (count==2 && !abAbhiCashDetailFragment.transferFlag.equalsIgnoreCase(abAbhiCashDetailFragment.getString(R.string.promotional_show)) && !abAbhiCashDetailFragment.addMoneyFlag.equalsIgnoreCase(abAbhiCashDetailFragment.getString(R.string.promotional_show))){
            if (position == 0) {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                b.putSerializable("Type", 0);
                fragment.setArguments(b);
                return fragment;
            } else if (position == 1) {
                Fragment fragment = new ABLatestTransactionFragment();
                Bundle b = new Bundle();
                b.putSerializable("Type", 2);
                fragment.setArguments(b);
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        // The reference check avoids reassigning on every call, and the call is still passed to
        // the base class so its own primary-item handling runs.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // Forcing the adapter to rerender all the fragments whenever notifyDataSetChanged() is triggered.
    }

}
