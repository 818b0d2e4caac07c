/*
 * Describes one passenger for a booking request: name parts, age, gender, and an outward seat plus
 * a return seat. The 4-argument constructor sets name, last name, adult age and gender. The seats
 * and the separate age field come only through setters. It is Serializable for Java serialization.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class PassengerRequestModel implements Serializable {

    private String adultname;
    private String lastname;
    /**
     * adultage and age are two separate fields. setAdultAge writes only adultage, while setAge and
     * getAge use only age, so a value set through one is never seen through the other.
     */
    private String adultage;

    public String getSeat() {
        return seat;
    }

    private String seat;

    public String getRtnSeat() {
        return rtnSeat;
    }

    /**
     * rtnSeat holds the seat for the return leg and is kept independent of seat.
     */
    private String rtnSeat;
    private String gender;

    public String getAdultName() {
        return adultname;
    }

    public void setLastName(String lastname) {
        this.lastname = lastname;
    }

    public void setAdultAge(String adultage) {
        this.adultage = adultage;
    }

    public void setAdultName(String adultname) {
        this.adultname = adultname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public void setRtnSeat(String rtnSeat) {
        this.rtnSeat = rtnSeat;
    }



    private String age;

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public PassengerRequestModel() {
    }

    /**
     * Leaves seat, rtnSeat and age null; callers set them afterwards through their setters.
     */
    public PassengerRequestModel(String adultname, String lastname, String adultage, String gender) {
        this.adultname = adultname;
        this.lastname = lastname;
        this.adultage = adultage;
        this.gender = gender;

    }


}
