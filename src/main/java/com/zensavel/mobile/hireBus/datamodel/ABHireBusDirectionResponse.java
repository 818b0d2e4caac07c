package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

public class ABHireBusDirectionResponse implements Serializable {
}
