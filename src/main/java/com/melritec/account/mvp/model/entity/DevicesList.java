package com.melritec.account.mvp.model.entity;

import java.util.List;

/**
 * Reply of /v1/member/devices.
 */
public class DevicesList {
    public List<DevicesInfo> list;
}
