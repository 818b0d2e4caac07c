/*
 * Holds a status string, a prime membership flag, expiry date and id, a server date and a nested
 * UPI details object behind plain getters and setters, storing each as given with no parsing or
 * checking.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABInitiateAppResponse implements Serializable{
    private String status;
    private String isPrimeMember;
    private String primeExpiryDate;
    private String primeId;
    private String serverDate;
    private ABUPIDetails upi;

    public String getIsPrimeMember() {
        return isPrimeMember;
    }

    public void setIsPrimeMember(String isPrimeMember) {
        this.isPrimeMember = isPrimeMember;
    }

    public String getPrimeExpiryDate() {
        return primeExpiryDate;
    }

    public void setPrimeExpiryDate(String primeExpiryDate) {
        this.primeExpiryDate = primeExpiryDate;
    }

    public String getPrimeId() {
        return primeId;
    }

    public void setPrimeId(String primeId) {
        this.primeId = primeId;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ABUPIDetails getUpi() {
        return upi;
    }

    public void setUpi(ABUPIDetails upi) {
        this.upi = upi;
    }



    /**
     * upi is not a parameter and stays null until setUpi runs. All five parameters are Strings, so
     * arguments passed in the wrong order, such as serverDate and primeId swapped, compile without
     * complaint.
     */
    public ABInitiateAppResponse(String status, String isPrimeMember, String primeExpiryDate, String serverDate, String primeId) {
        this.status = status;
        this.isPrimeMember = isPrimeMember;
        this.primeExpiryDate = primeExpiryDate;
        this.primeId = primeId;
    }
    /**
     * Leaves every field null until the setters fill it.
     */
    public ABInitiateAppResponse() {
    }

}
