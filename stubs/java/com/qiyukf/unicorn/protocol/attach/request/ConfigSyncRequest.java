// Stand-in for the Qiyu (NetEase) customer-service SDK, which no registry serves: uploads a config value.
package com.qiyukf.unicorn.protocol.attach.request;

import org.json.JSONObject;

public class ConfigSyncRequest extends SyncRequest {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toJson() {
        return "{\"cmd\":\"config_sync\",\"value\":" + JSONObject.quote(value) + "}";
    }
}
