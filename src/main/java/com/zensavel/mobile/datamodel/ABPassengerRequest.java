/*
 * Five passenger fields with getters for all of them and setters for all but id, so a request
 * built through these setters leaves id null.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABPassengerRequest implements Serializable {
    /**
     * The field names match the core fields of ABPassengerList, snake_case included, so values
     * copy across by matching names.
     */
    private String age;
    private String first_name;
    private String gender;
    private String id;
    private String last_name;

    public String getAge() {
        return age;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
}
