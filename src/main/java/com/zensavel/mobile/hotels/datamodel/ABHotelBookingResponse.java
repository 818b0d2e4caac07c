/*
 * Holds a booking reply: a status, a message and the nested order details. orderDetails has
 * package access rather than private, but Gson still fills it by reflection like the other fields.
 */
package com.zensavel.mobile.hotels.datamodel;

public class ABHotelBookingResponse {

    private String message;
    ABOrderDetails orderDetails;
    private String status;

    public String getMessage() {
        return message;
    }

    public ABOrderDetails getOrderDetails() {
        return orderDetails;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderDetails(ABOrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
