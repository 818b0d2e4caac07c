/*
 * Gathers operator, route, bus and seat-type details, ticket price and app version for one
 * selection, together with device and push identifiers. The rtn field holds a second instance of
 * the same class, so one object can carry a nested second set of values in the same shape. The
 * class is neither Serializable nor a SugarRecord, so Sugar does not persist it and it cannot go
 * through Java serialization. It only holds values for other code to read or send.
 */
package com.zensavel.mobile.datamodel;

import java.util.ArrayList;

public class ABOperatorInfoModel {

    /**
     * rtn is null until setRtn runs, and the nested instance's own rtn can nest again, so code
     * that walks it must check for null at each level.
     */
    private ABOperatorInfoModel rtn;
    private String itemId;
    private String operator_id;
    private String operator_name ;
    private String source_id ;
    private String source_name ;
    private String bus_type;
    private String version;
    private String destination_id;
    /**
     * Under name-based JSON mapping, the key for this field is desintation_name, matching the
     * field exactly. Renaming only the field therefore changes the key.
     */
    private String desintation_name;
    private String imei;
    private String mobileNo;
    private String selected_seat_types;
    /**
     * impression is stored and returned as the same list reference, so changes made to the list
     * from getImpression, or to the list passed to setImpression, show up in this object.
     */
    private ArrayList<String> impression;
    /**
     * ticket_price, like the other values, is a String, so prices travel as text and are never
     * parsed here.
     */
    private String ticket_price;
    private String seat_type;
    private String prd;
    private String pushToken;
    private String deviceToken;
    private String cleverTapUserId;

    public ABOperatorInfoModel getRtn() {
        return rtn;
    }

    public String getBus_type() {
        return bus_type;
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public String getDesintation_name() {
        return desintation_name;
    }

    public String getDestination_id() {
        return destination_id;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getImei() {
        return imei;
    }

    public ArrayList<String> getImpression() {
        return impression;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public String getPrd() {
        return prd;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getSeat_type() {
        return seat_type;
    }

    public String getSelected_seat_types() {
        return selected_seat_types;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getTicket_price() {
        return ticket_price;
    }

    public String getVersion() {
        return version;
    }

    public void setBus_type(String bus_type) {
        this.bus_type = bus_type;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setDesintation_name(String desintation_name) {
        this.desintation_name = desintation_name;
    }

    public void setDestination_id(String destination_id) {
        this.destination_id = destination_id;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImpression(ArrayList<String> impression) {
        this.impression = impression;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setRtn(ABOperatorInfoModel rtn) {
        this.rtn = rtn;
    }

    public void setSeat_type(String seat_type) {
        this.seat_type = seat_type;
    }

    public void setSelected_seat_types(String selected_seat_types) {
        this.selected_seat_types = selected_seat_types;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setTicket_price(String ticket_price) {
        this.ticket_price = ticket_price;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
