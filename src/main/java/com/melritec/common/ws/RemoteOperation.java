package com.melritec.common.ws;

import java.io.Serializable;

/** A watchlist change made on another device, as the push socket reports it. */
public class RemoteOperation implements Serializable {
    public String device_id;
    public String changeType;
    public String group_id;
    public String counter_id;

    @Override
    public String toString() {
        return "RemoteOperation{" + changeType + " group=" + group_id + " counter=" + counter_id + " device=" + device_id + "}";
    }
}
