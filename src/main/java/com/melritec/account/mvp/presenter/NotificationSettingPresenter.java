/*
 * Loads the notification setting entry through the model, optionally through cache, and shows the
 * whole entry. It also shows the available channels of the group whose id matches.
 * loadAllChannelSettings passes group id -1 for the filter. updatePushChannel sends one group's
 * allowed channels and ignores both outcomes.
 */
package com.melritec.account.mvp.presenter;

import callback.RequestCallback;
import callback.RequestCallback2;
import com.melritec.account.mvp.model.NotificationSettingModel;
import com.melritec.account.mvp.model.entity.NotifycationGroupSetting;
import com.melritec.account.mvp.model.entity.NotifycationGroupSettingEntry;
import com.melritec.common.mvp.ModelPresenter;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.cache.CacheRequestHelper;
import contract.NotificationSettingContract;

public class NotificationSettingPresenter extends ModelPresenter<NotificationSettingContract.Model, NotificationSettingContract.View> {

    public NotificationSettingPresenter(NotificationSettingModel model) {
        super(model);
    }

    public void loadAllChannelSettings(boolean withCache) {
        // -1 is compared with each group's id below; channels are shown only for entries whose id
        // equals it.
        loadChannelSettings(-1, withCache);
    }

    public void loadChannelSettings(int groupId, boolean withCache) {
        // withCache true passes 3 and false passes 0. The same request is made for every groupId;
        // the id only filters the result.
        CacheRequestHelper.request(withCache ? 3 : 0,
                mModel.getNotificationSetting().bindLifecycle(getLifecycleOwner()),
                new RequestCallback2<NotifycationGroupSettingEntry>() {
                    @Override
                    public void onReqSuccess(boolean isCache, NotifycationGroupSettingEntry data) {
                        if (mView == null) {
                            return;
                        }
                        if (data != null) {
                            mView.showNotificationSetting(data);

                            if (data.getList() != null) {
                                // The loop does not stop at a match, so duplicate group ids call
                                // showAvailableChannels once for each matching entry.
                                for (NotifycationGroupSetting d : data.getList()) {
                                    if (d.getGroupId() == groupId) {
                                        mView.showAvailableChannels(d.getAvailableChannel());
                                    }
                                }
                            }
                        }
                        // The load-failed state is cleared on every success, even when the entry
                        // is null.
                        mView.setLoadFailed(false);
                    }

                    @Override
                    public void onReqFailed(int errCode, String errMsg) {
                        // The toast comes before the view check, so it appears even when the view
                        // has detached.
                        ToastUtils.showToast(errMsg);
                        if (mView == null) {
                            return;
                        }
                        mView.setLoadFailed(true);
                    }
                });
    }

    public void updatePushChannel(int groupId, String[] allowedList) {
        // The third argument is null, and both callbacks are empty, so the view gets no feedback
        // either way.
        mModel.updatePushChannel(groupId, allowedList, null).subscribe(new RequestCallback() {
            @Override
            public void onReqFailed(int errCode, String errMsg) {
            }

            @Override
            public void onReqSuccess(Object data) {
            }
        });
    }
}
