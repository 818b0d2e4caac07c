/*
 * Holds a status, a message and an ABPrediction in private fields, with no accessors.
 */
package com.zensavel.mobile.trains.datamodel;

import java.io.Serializable;

public class ABPredictionResponse implements Serializable {
    private String status;
    private String message;
    private ABPrediction prediction;
}
