// Stand-in for the CleverTap SDK's inbox style: holds the values set.
package com.clevertap.android.sdk;

import java.util.ArrayList;

public class CTInboxStyleConfig {
    public ArrayList<String> tabs;
    public String selectedTabIndicatorColor, selectedTabColor, unselectedTabColor, tabBackgroundColor;
    public String navBarTitleColor, navBarColor, navBarTitle, backButtonColor, inboxBackgroundColor;

    /**
     * Keeps the list as given; CleverTap's setter ignores a null or empty list and keeps at most
     * two tabs.
     */
    public void setTabs(ArrayList<String> tabs) {
        this.tabs = tabs;
    }

    public void setSelectedTabIndicatorColor(String color) {
        selectedTabIndicatorColor = color;
    }

    public void setSelectedTabColor(String color) {
        selectedTabColor = color;
    }

    public void setUnselectedTabColor(String color) {
        unselectedTabColor = color;
    }

    public void setTabBackgroundColor(String color) {
        tabBackgroundColor = color;
    }

    public void setNavBarTitleColor(String color) {
        navBarTitleColor = color;
    }

    public void setNavBarColor(String color) {
        navBarColor = color;
    }

    public void setNavBarTitle(String title) {
        navBarTitle = title;
    }

    public void setBackButtonColor(String color) {
        backButtonColor = color;
    }

    public void setInboxBackgroundColor(String color) {
        inboxBackgroundColor = color;
    }
}
