/*
 * Describes one passenger on a ticket for cancellation, with a selection flag that callers toggle.
 * It is Serializable, and it maps the JSON key Status onto seatStatus.
 */
package com.zensavel.mobile.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ABCancelPassengerDetails implements Serializable {

     private String Passenger_Name;
    @Expose
    @SerializedName("Status")
    private String seatStatus;

    private  String Seat_Num;
    private String GENDER_TYPE;
    private String Age;

    /**
     * Selection state, false by default. The constructor does not set it.
     */
    private boolean isSelected=false;

    /**
     * Sets name, seat, gender and age. seatStatus stays null until its setter runs.
     */
    public ABCancelPassengerDetails(String passenger_Name, String seat_Num, String GENDER_TYPE, String age) {
        Passenger_Name = passenger_Name;
        Seat_Num = seat_Num;
        this.GENDER_TYPE = GENDER_TYPE;
        this.Age = age;
    }

    public String getAge() {
        return Age;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getGENDER_TYPE() {
        return GENDER_TYPE;
    }

    public String getPassenger_Name() {
        return Passenger_Name;
    }

    public String getSeatStatus() {
        return seatStatus;
    }

    public String getSeat_Num() {
        return Seat_Num;
    }

    public void setSeatStatus(String seatStatus) {
        this.seatStatus = seatStatus;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ABCancelPassengerDetails() {
    }
}
