/*
 * Lets one listener handle many kinds of row taps, telling them apart by the tag string.
 */
package com.zensavel.mobile.hireBus;

import android.view.View;

/**
 * Click callback that the list adapters (bus list, photos, sort, banners, offers, UPI apps) hand a
 * tapped view, its position and a tag naming the action.
 */
public interface HireBusListener {
    void onItemClick(View view, int position, String tag);
}
