// Stand-in for the Branch SDK's event: holds its values; logged events kept in memory.
package io.branch.referral.util;

import android.content.Context;

import io.branch.indexing.BranchUniversalObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchEvent {
    public static final List<BranchEvent> logged = new ArrayList<>();

    public final String eventName;
    public String coupon, transactionId, searchQuery, description;
    public double revenue;
    public CurrencyType currency;
    public final Map<String, String> customData = new HashMap<>();
    public final List<BranchUniversalObject> contentItems = new ArrayList<>();

    public BranchEvent(String eventName) {
        this.eventName = eventName;
    }

    public BranchEvent(BRANCH_STANDARD_EVENT event) {
        this(event.getName());
    }

    public BranchEvent setCoupon(String coupon) {
        this.coupon = coupon;
        return this;
    }

    public BranchEvent setCurrency(CurrencyType currency) {
        this.currency = currency;
        return this;
    }

    public BranchEvent setTransactionID(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public BranchEvent setRevenue(double revenue) {
        this.revenue = revenue;
        return this;
    }

    public BranchEvent setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        return this;
    }

    public BranchEvent setDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchEvent addCustomDataProperty(String key, String value) {
        customData.put(key, value);
        return this;
    }

    public BranchEvent addContentItems(BranchUniversalObject... items) {
        Collections.addAll(contentItems, items);
        return this;
    }

    /**
     * Only appends to the static logged list and returns true; the SDK sends the event to Branch's
     * servers. Nothing here empties the list.
     */
    public boolean logEvent(Context context) {
        logged.add(this);
        return true;
    }
}
