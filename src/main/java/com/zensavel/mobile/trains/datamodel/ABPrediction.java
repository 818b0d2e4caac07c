/*
 * Mutable model for a ticket-confirmation prediction tied to a PNR, holding the prediction text, a
 * ticket status, a percentage and the background and text colours used to show it. It does not
 * implement Serializable, unlike most of the other models in this package.
 */
package com.zensavel.mobile.trains.datamodel;

public class ABPrediction {
    private String prediction;
    private String confirmTktStatus;
    private String pnr;
    /**
     * The percentage is kept as text, so callers must parse it before comparing or doing any
     * arithmetic, and should handle a null or non-numeric value.
     */
    private String predictionPercentage;
    /**
     * Both colours are raw strings, passed unchanged to whatever parses them.
     */
    private String bgColor;
    private String textColor;


    public String getBgColor() {
        return bgColor;
    }

    public String getConfirmTktStatus() {
        return confirmTktStatus;
    }

    public String getPnr() {
        return pnr;
    }

    public String getPrediction() {
        return prediction;
    }

    public String getPredictionPercentage() {
        return predictionPercentage;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setConfirmTktStatus(String confirmTktStatus) {
        this.confirmTktStatus = confirmTktStatus;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setPrediction(String prediction) {
        this.prediction = prediction;
    }

    public void setPredictionPercentage(String predictionPercentage) {
        this.predictionPercentage = predictionPercentage;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
