/*
 * Holds one passenger's booking and seat details as plain strings, filled from JSON by Gson. With
 * SugarRecord as its base, Sugar ORM can save it as a table row, and Serializable lets a whole
 * object travel through a Bundle. Two sets of fields coexist: the unannotated ones take their JSON
 * keys from their own field names, while the five annotated ones map differently spelled keys such
 * as "Passenger_Name" or "Seat_Num". Nothing is parsed or validated, so numeric values stay text,
 * and any key missing from the JSON leaves its getter returning null.
 */
package com.zensavel.mobile.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class TripPassengers extends SugarRecord implements Serializable
{

    /**
     * Gson matches keys case-sensitively, so the key "Age" fills this field while "age" fills
     * trainPassengerAge below; the two never mix.
     */
    private String Age;
    private String bed_roll_choice;
    private String berth_choice;
    private String booking_berth_coach_id;
    private String booking_berth_code;
    private String booking_berth_no;
    private String booking_id;
    private String booking_status_index;
    private String booking_status;
    private String child_berth_flag;
    private String consession_opted;
    private String current_berth_choice;
    private String current_berth_coach;
    private String current_berth_code;
    private String current_berth_no;
    private String current_status_index;
    private String current_status;
    private String detail_id;
    private String forgo_consession_opted;
    private String gender;
    private String idcard_flag;
    private String insurance_used;
    private String name;
    private String nationality;
    /**
     * Kept as text like every other field, so callers must parse it before doing arithmetic and
     * must handle null or empty values themselves.
     */
    private String net_fare;
    private String order_id;
    private String order_no;
    private String psgnwlType;
    /**
     * Being a string, it sorts as text when compared, so "10" comes before "2".
     */
    private String serial_num;
    private String status;
    private String 	statusColor;
    private String ticket;

    @SerializedName("Passenger_Name")
    @Expose
    private String passengerName;
    @SerializedName("Seat_Num")
    @Expose
    private String seatNum;

    /**
     * Maps the capitalized "Status" key, while the lowercase "status" key fills the status field
     * instead, so one response can carry both.
     */
    @SerializedName("Status")
    @Expose
    private String seatStatus;
    @SerializedName("GENDER_TYPE")
    @Expose
    private String genderType;
    /**
     * Adding another field whose JSON name is also "age" would make Gson reject the class for
     * declaring the same JSON name twice.
     */
    @SerializedName("age")
    @Expose
    private String trainPassengerAge;


    public String getAge()
    {
        return Age;
    }

    public String getBed_roll_choice()
    {
        return bed_roll_choice;
    }

    public String getBerth_choice()
    {
        return berth_choice;
    }

    public String getBooking_berth_coach_id()
    {
        return booking_berth_coach_id;
    }

    public String getBooking_berth_code()
    {
        return booking_berth_code;
    }

    public String getBooking_berth_no()
    {
        return booking_berth_no;
    }

    public String getBooking_id()
    {
        return booking_id;
    }

    public String getBooking_status()
    {
        return booking_status;
    }

    public String getBooking_status_index()
    {
        return booking_status_index;
    }

    public String getChild_berth_flag()
    {
        return child_berth_flag;
    }

    public String getConsession_opted()
    {
        return consession_opted;
    }

    public String getCurrent_berth_choice()
    {
        return current_berth_choice;
    }

    public String getCurrent_berth_coach()
    {
        return current_berth_coach;
    }

    public String getCurrent_berth_code()
    {
        return current_berth_code;
    }

    public String getCurrent_berth_no()
    {
        return current_berth_no;
    }

    public String getCurrent_status()
    {
        return current_status;
    }

    public String getCurrent_status_index()
    {
        return current_status_index;
    }

    public String getDetail_id()
    {
        return detail_id;
    }

    public String getForgo_consession_opted()
    {
        return forgo_consession_opted;
    }

    public String getGender()
    {
        return gender;
    }

    public String getIdcard_flag()
    {
        return idcard_flag;
    }

    public String getInsurance_used()
    {
        return insurance_used;
    }

    public String getName()
    {
        return name;
    }

    public String getNationality()
    {
        return nationality;
    }

    public String getNet_fare()
    {
        return net_fare;
    }

    public String getOrder_id()
    {
        return order_id;
    }

    public String getOrder_no()
    {
        return order_no;
    }

    public String getPsgnwlType() {
        return psgnwlType;
    }

    public String getSerial_num()
    {
        return serial_num;
    }

    /**
     * Returns the value of the lowercase "status" key; the "Status" key is reached through
     * getSeatStatus.
     */
    public String getStatus()
    {
        return status;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getTicket()
    {
        return ticket;
    }

    public void setAge(String age)
    {
        // The field is spelled with a capital letter, so no this qualifier is needed to tell it
        // apart from the lowercase parameter.
        Age = age;
    }

    public void setBed_roll_choice(String bed_roll_choice)
    {
        this.bed_roll_choice = bed_roll_choice;
    }

    public void setBerth_choice(String berth_choice)
    {
        this.berth_choice = berth_choice;
    }

    public void setBooking_berth_coach_id(String booking_berth_coach_id)
    {
        this.booking_berth_coach_id = booking_berth_coach_id;
    }

    public void setBooking_berth_code(String booking_berth_code)
    {
        this.booking_berth_code = booking_berth_code;
    }

    public void setBooking_berth_no(String booking_berth_no)
    {
        this.booking_berth_no = booking_berth_no;
    }

    public void setBooking_id(String booking_id)
    {
        this.booking_id = booking_id;
    }

    public void setBooking_status(String booking_status)
    {
        this.booking_status = booking_status;
    }

    public void setBooking_status_index(String booking_status_index)
    {
        this.booking_status_index = booking_status_index;
    }

    public void setChild_berth_flag(String child_berth_flag)
    {
        this.child_berth_flag = child_berth_flag;
    }

    public void setConsession_opted(String consession_opted)
    {
        this.consession_opted = consession_opted;
    }

    public void setCurrent_berth_choice(String current_berth_choice)
    {
        this.current_berth_choice = current_berth_choice;
    }

    public void setCurrent_berth_coach(String current_berth_coach)
    {
        this.current_berth_coach = current_berth_coach;
    }

    public void setCurrent_berth_code(String current_berth_code)
    {
        this.current_berth_code = current_berth_code;
    }

    public void setCurrent_berth_no(String current_berth_no)
    {
        this.current_berth_no = current_berth_no;
    }

    public void setCurrent_status(String current_status)
    {
        this.current_status = current_status;
    }

    public void setCurrent_status_index(String current_status_index)
    {
        this.current_status_index = current_status_index;
    }

    public void setDetail_id(String detail_id)
    {
        this.detail_id = detail_id;
    }

    public void setForgo_consession_opted(String forgo_consession_opted)
    {
        this.forgo_consession_opted = forgo_consession_opted;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public void setIdcard_flag(String idcard_flag)
    {
        this.idcard_flag = idcard_flag;
    }

    public void setInsurance_used(String insurance_used)
    {
        this.insurance_used = insurance_used;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNationality(String nationality)
    {
        this.nationality = nationality;
    }

    public void setNet_fare(String net_fare)
    {
        this.net_fare = net_fare;
    }

    public void setOrder_id(String order_id)
    {
        this.order_id = order_id;
    }

    public void setOrder_no(String order_no)
    {
        this.order_no = order_no;
    }

    public void setPsgnwlType(String psgnwlType) {
        this.psgnwlType = psgnwlType;
    }

    public void setSerial_num(String serial_num)
    {
        this.serial_num = serial_num;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setStatusColor(String statusColor)
    {
        this.statusColor = statusColor;
    }

    public void setTicket(String ticket)
    {
        this.ticket = ticket;
    }

    /**
     * Null unless the JSON carried "Passenger_Name" or this setter was called; it does not depend
     * on getName.
     */
    public String getPassengerName(){
        return passengerName;
    }

    public void setPassengerName(String s){
        this.passengerName=s;
    }

    public String getSeatNum(){
        return seatNum;
    }

    public void setSeatNum(String s){
        this.seatNum=s;
    }

    /**
     * Value of the "Status" key, kept separately from getStatus.
     */
    public String getSeatStatus(){
        return seatStatus;
    }

    public void setSeatStatus(String s){
        this.seatStatus=s;
    }

    public String getGenderType(){
        return genderType;
    }

    public void setGenderType(String s){
        this.genderType=s;
    }

    /**
     * Value of the lowercase "age" key, distinct from getAge, which reads "Age".
     */
    public String getTrainPassengerAge(){
        return trainPassengerAge;
    }

    /**
     * Setting this leaves Age untouched, so code that wants both ages to agree must set each one.
     */
    public void setTrainPassengerAge(String s){
        this.trainPassengerAge=s;
    }
}
