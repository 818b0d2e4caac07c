package com.zensavel.mobile.trains.datamodel;

import com.zensavel.mobile.datamodel.ABBaseModel;
import java.io.Serializable;

public class ABTrainTicketRequest extends ABBaseModel implements Serializable {
}
