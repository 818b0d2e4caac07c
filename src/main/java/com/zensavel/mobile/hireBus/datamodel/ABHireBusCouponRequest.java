/*
 * Adds no fields of its own; a coupon request carries only what ABBaseModel holds.
 */
package com.zensavel.mobile.hireBus.datamodel;

import com.zensavel.mobile.datamodel.ABBaseModel;
import java.io.Serializable;

public class ABHireBusCouponRequest extends ABBaseModel implements Serializable {
}
