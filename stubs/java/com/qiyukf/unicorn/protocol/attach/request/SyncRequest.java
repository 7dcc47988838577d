// Stand-in for the Qiyu (NetEase) customer-service SDK, which no registry serves: a request sent to its server.
package com.qiyukf.unicorn.protocol.attach.request;

public abstract class SyncRequest {
    /** Body of the request as the server reads it. */
    public abstract String toJson();
}
