package com.melritec.account.mvp.model.entity;

import java.util.List;

/**
 * The push channels of one message group: those it may use and those switched on.
 */
public class NotifycationGroupSetting {
    public int group_id;
    public List<String> available_channel;
    public List<String> push_channel;

    public int getGroupId() {
        return group_id;
    }

    public List<String> getAvailableChannel() {
        return available_channel;
    }
}
