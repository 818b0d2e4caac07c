/*
 * Has no getters or setters, so the fields reach other code only through toString.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

/**
 * The membership offer of the start-up flags. The app stores toString(), its parts joined by
 * '-', and reads them back by index (AppPreferences.getInauguralOfferPart): 1 the label, 2 the
 * fare text, 3 the membership amount, 4 "1" to switch membership on, 5 "1" to show its details.
 */
public class InAuguralOffer implements Serializable {
    private String enable;
    private String title;
    private String subTitle;
    private String amount;
    private String autoSelect;
    private String showDetails;

    @Override
    public String toString() {
        // Null fields become the text "null". A '-' inside a field adds an extra part and shifts
        // every later index, so a title of "A-B" puts B at index 2.
        return enable + "-" + title + "-" + subTitle + "-" + amount + "-" + autoSelect + "-" + showDetails;
    }
}
