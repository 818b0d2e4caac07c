/*
 * Sugar ORM record pairing a case id with two message strings; with no setters, the fields stay
 * null unless filled from outside.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABPaymentErrorMessage extends SugarRecord implements Serializable {
    private String caseId;
    private String message1;
    private String message2;

    public String getCaseId() {
        return caseId;
    }

    public String getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }
}
