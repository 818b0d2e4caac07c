package com.zensavel.mobile.trains.datamodel;

import java.io.Serializable;

public class ABTrainTicketResponse implements Serializable {
}
