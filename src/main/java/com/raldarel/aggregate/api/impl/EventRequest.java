/*
 * Gson target for logEvent's JSON: the event name under key and its parameter map under values.
 */
package com.raldarel.aggregate.api.impl;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class EventRequest {
    @SerializedName("key")
    public String key;

    @SerializedName("values")
    public Map<String, Object> values;
}
