package com.zensavel.mobile.hireBus.datamodel;

import com.zensavel.mobile.datamodel.ABBaseModel;
import java.io.Serializable;

public class ABHireBusSearchRequest extends ABBaseModel implements Serializable {
}
