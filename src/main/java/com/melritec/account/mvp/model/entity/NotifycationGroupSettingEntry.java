package com.melritec.account.mvp.model.entity;

import java.util.List;

/**
 * Reply of /v6/message/user_config.
 */
public class NotifycationGroupSettingEntry {
    public List<NotifycationGroupSetting> list;

    public List<NotifycationGroupSetting> getList() {
        return list;
    }
}
