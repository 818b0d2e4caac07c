/*
 * Holds one passenger row as nine string fields whose snake_case names carry into the accessor
 * names, such as getCurrent_berth_no. Each setter only stores its argument, with no check or
 * conversion, and every field is null until set.
 */
package com.zensavel.mobile.trains.datamodel;

public class ABTrainPassengersListModel {

    /**
     * The berth fields are separate values; setting current_berth_code does not update
     * current_berth_no or current_berth_coach.
     */
    private String current_berth_choice;
    private String current_berth_coach;
    private String current_berth_code;
    private String current_berth_no;
    /**
     * current_coach_id is kept apart from current_berth_coach, and nothing here links or checks
     * the two.
     */
    private String current_coach_id;
    private String current_status;
    /**
     * detail_id and serial_num are text, so numeric ordering needs parsing by the caller; compared
     * as strings, "10" sorts before "9".
     */
    private String detail_id;
    private String name;
    private String serial_num;

    public String getCurrent_berth_choice() {
        return current_berth_choice;
    }

    public String getCurrent_berth_coach() {
        return current_berth_coach;
    }

    public String getCurrent_berth_code() {
        return current_berth_code;
    }

    public String getCurrent_berth_no() {
        return current_berth_no;
    }

    public String getCurrent_coach_id() {
        return current_coach_id;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public String getName() {
        return name;
    }

    public String getSerial_num() {
        return serial_num;
    }

    public void setCurrent_berth_choice(String current_berth_choice) {
        this.current_berth_choice = current_berth_choice;
    }

    public void setCurrent_berth_coach(String current_berth_coach) {
        this.current_berth_coach = current_berth_coach;
    }

    public void setCurrent_berth_code(String current_berth_code) {
        this.current_berth_code = current_berth_code;
    }

    public void setCurrent_berth_no(String current_berth_no) {
        this.current_berth_no = current_berth_no;
    }

    public void setCurrent_coach_id(String current_coach_id) {
        this.current_coach_id = current_coach_id;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }
}
