// Stand-in for the Qiyu (NetEase) customer-service SDK, which no registry serves: asks for the default config.
package com.qiyukf.unicorn.protocol.attach.request;

public class DefaultSyncRequest extends SyncRequest {
    private long time;

    public void prepare() {
        time = System.currentTimeMillis();
    }

    @Override
    public String toJson() {
        return "{\"cmd\":\"default_sync\",\"time\":" + time + "}";
    }
}
