// Stand-in for the Singular attribution SDK service (an ad/attribution service that is not rebuilt
// here): it registers the route the app opens and does nothing, so the main screen's start-up runs.
package com.melritec.common.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/account/singular/service")
public class SingularServiceStandIn implements ISingularService {
    @Override
    public void initSingular() {
    }

    @Override
    public void setCustomUserId() {
    }

    @Override
    public void onAppLaunch() {
    }

    @Override
    public void init(Context context) {
    }
}
