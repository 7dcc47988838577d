package com.melritec.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The attribution (Singular) service: set up at launch and told who the user is. */
public interface ISingularService extends IProvider {
    void initSingular();

    void setCustomUserId();

    void onAppLaunch();
}
