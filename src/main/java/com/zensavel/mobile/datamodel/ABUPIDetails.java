/*
 * Sugar ORM record holding the display data for a UPI payment option: logo, type name, tagline,
 * title, description, header text and an enableUPI value, all Strings. It is also Serializable and
 * relies on the implicit no-argument constructor.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABUPIDetails extends SugarRecord implements Serializable {
    /**
     * Several fields begin with a capital letter while their setter parameters are lowercase,
     * which lets the setters assign without this. enableUPI is text, not a boolean.
     */
    private String PayTypeLogo,PayTypeName, TagLine, Title, Description,headerText,enableUPI;

    public String getDescription() {
        return Description;
    }

    public String getEnableUPI() {
        return enableUPI;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getPayTypeLogo() {
        return PayTypeLogo;
    }

    public String getPayTypeName() {
        return PayTypeName;
    }

    public String getTagLine() {
        return TagLine;
    }

    public String getTitle() {
        return Title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setEnableUPI(String enableUPI) {
        this.enableUPI = enableUPI;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setPayTypeLogo(String payTypeLogo) {
        PayTypeLogo = payTypeLogo;
    }

    public void setPayTypeName(String payTypeName) {
        PayTypeName = payTypeName;
    }

    public void setTagLine(String tagLine) {
        TagLine = tagLine;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
