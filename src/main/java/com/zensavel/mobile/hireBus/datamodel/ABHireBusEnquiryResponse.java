package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

public class ABHireBusEnquiryResponse implements Serializable {
}
