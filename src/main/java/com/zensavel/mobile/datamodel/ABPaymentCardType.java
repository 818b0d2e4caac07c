/*
 * Holds one payment option's display text, logo, pay-type name and string flags. Extending
 * SugarRecord lets Sugar ORM store and load each instance as a database row, and Serializable lets
 * it go through Java serialization. Only type has a setter here, so every other field stays null
 * unless something outside this class fills it.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABPaymentCardType extends SugarRecord implements Serializable {
    private String citi_PG_Code;
    private String description;
    private String isEligibleCallReq;
    private String payTypeLogo;
    private String payTypeName;
    private String tagLine;
    private String title;
    /**
     * Write-only in this class: setType stores it, but no method here reads it back.
     */
    private String type;
    /**
     * Both enable flags are plain Strings returned as stored, so callers compare the text
     * themselves.
     */
    private String enable_juspay;
    private String enable_paybiz;

    public String getCiti_PG_Code() {
        return citi_PG_Code;
    }

    public String getDescription() {
        return description;
    }

    public String getIsEligibleCallReq() {
        return isEligibleCallReq;
    }

    public String getPayTypeLogo() {
        return payTypeLogo;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getTagLine() {
        return tagLine;
    }

    public String getTitle() {
        return title;
    }

    public String getEnable_juspay() {
        return enable_juspay;
    }

    public String getEnable_paybiz() {
        return enable_paybiz;
    }

    public void setType(String type) {
        this.type = type;
    }
}
