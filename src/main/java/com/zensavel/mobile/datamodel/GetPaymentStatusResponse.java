/*
 * Has no fields, so an instance carries no data; only its type matters.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class GetPaymentStatusResponse implements Serializable {
}
