// Stand-in for the CleverTap SDK's inbox style (shrunk setter names as the code calls them): holds the values set.
package com.clevertap.android.sdk;

import java.util.ArrayList;

public class CTInboxStyleConfig {
    public ArrayList<String> tabs;
    public String selectedTabIndicatorColor, selectedTabColor, unselectedTabColor, tabBackgroundColor;
    public String navBarTitleColor, navBarColor, navBarTitle, backButtonColor, inboxBackgroundColor;

    /** setTabs */
    public void v(ArrayList<String> tabs) {
        this.tabs = tabs;
    }

    /** setSelectedTabIndicatorColor */
    public void u(String color) {
        selectedTabIndicatorColor = color;
    }

    /** setSelectedTabColor */
    public void t(String color) {
        selectedTabColor = color;
    }

    /** setUnselectedTabColor */
    public void s(String color) {
        unselectedTabColor = color;
    }

    /** setTabBackgroundColor */
    public void w(String color) {
        tabBackgroundColor = color;
    }

    /** setNavBarTitleColor */
    public void m(String color) {
        navBarTitleColor = color;
    }

    /** setNavBarColor */
    public void r(String color) {
        navBarColor = color;
    }

    /** setNavBarTitle */
    public void q(String title) {
        navBarTitle = title;
    }

    /** setBackButtonColor */
    public void p(String color) {
        backButtonColor = color;
    }

    /** setInboxBackgroundColor */
    public void n(String color) {
        inboxBackgroundColor = color;
    }
}
