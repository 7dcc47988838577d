package com.melritec.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FirebaseService extends IProvider {
}
