package com.melritec.account.mvp.model;

import com.melritec.account.mvp.model.entity.NotifycationGroupSettingEntry;
import com.melritec.core.network.NetworkRequest;

import account.api.AccountApi;
import contract.NotificationSettingContract;

/**
 * Push channel settings from /v6/message/user_config.
 */
public class NotificationSettingModel implements NotificationSettingContract.Model {
    @Override
    public NetworkRequest<NotifycationGroupSettingEntry> getNotificationSetting() {
        return AccountApi.service.getMessageUserConfig();
    }

    @Override
    public NetworkRequest updatePushChannel(int groupId, String[] pushChannels, Object[] personalConfigs) {
        return AccountApi.service.updatePushChannel(groupId, pushChannels, personalConfigs);
    }
}
