package com.melritec.account.mvp.model;

import com.melritec.account.mvp.model.entity.NotificationGroup;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.core.network.NetworkRequest;

import account.api.AccountApi;
import contract.NotificationManagerContract;

/**
 * Message groups from /v6/message/inbox/groups/summary.
 */
public class NotifycationManagerModel implements NotificationManagerContract.Model {
    @Override
    public NetworkRequest<FPageResult<NotificationGroup>> getNotifyGroups() {
        return AccountApi.service.getNotifyGroups();
    }
}
