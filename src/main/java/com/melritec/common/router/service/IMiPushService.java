package com.melritec.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMiPushService extends IProvider {
}
