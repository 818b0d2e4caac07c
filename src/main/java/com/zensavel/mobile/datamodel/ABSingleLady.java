/*
 * Empty Serializable type with no fields, so its instances hold nothing.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABSingleLady implements Serializable {
}
