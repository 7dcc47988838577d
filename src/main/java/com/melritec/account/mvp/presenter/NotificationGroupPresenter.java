/*
 * Loads notification groups through the model, possibly from cache, and shows them in the view.
 * isMainDataLoaded is set once a non-null list arrives, and it keeps a later failure from
 * replacing data already on screen with the error state.
 */
package com.melritec.account.mvp.presenter;

import callback.RequestCallback2;
import com.melritec.account.mvp.model.NotifycationManagerModel;
import com.melritec.account.mvp.model.entity.NotificationGroup;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.mvp.ModelPresenter;
import com.melritec.core.cache.CacheRequestHelper;
import contract.NotificationManagerContract;

public class NotificationGroupPresenter extends ModelPresenter<NotificationManagerContract.Model, NotificationManagerContract.View> {

    public NotificationGroupPresenter(NotifycationManagerModel model) {
        super(model);
    }

    public void loadNotifyGroups(boolean update) {
        // Without a model no request is made, and the view's progress is left as it is.
        if (mModel == null) {
            return;
        }

        // update true passes 0 and false passes 3 as the first argument.
        // NotificationSettingPresenter maps its flag the other way round, where withCache true
        // gives 3.
        CacheRequestHelper.request(update ? 0 : 3,
                mModel.getNotifyGroups().bindLifecycle(getLifecycleOwner()),
                new RequestCallback2<FPageResult<NotificationGroup>>() {
                    @Override
                    public void onReqSuccess(boolean isCache, FPageResult<NotificationGroup> data) {
                        if (mView == null) {
                            return;
                        }
                        // An exception thrown while showing groups is printed and swallowed, so
                        // progress is still dismissed below.
                        try {
                            if (data != null && data.getList() != null) {
                                isMainDataLoaded = true;
                                mView.showNotifyGroups(data.getList());
                            }

                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        mView.dismissProgress();
                    }

                    @Override
                    public void onReqFailed(int errCode, String errMsg) {
                        if (mView == null) {
                            return;
                        }
                        // A failure after any earlier success, including one served from cache,
                        // keeps the shown list and only dismisses progress.
                        if (!isMainDataLoaded) {
                            mView.showLoadError();
                        }
                        mView.dismissProgress();
                    }
                });
    }
}
