/*
 * Holds no fields or methods; an instance carries only its type.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABFileTdrReasons implements Serializable {
}
