/*
 * Declares an ARouter provider for Flutter routes; openFlutterPage takes a needLogin flag that
 * openFlutterModule lacks.
 */
package com.melritec.common.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FlutterService extends IProvider {

    void openFlutterPage(Context context, String routePath, boolean needLogin, boolean isStart);

    void openFlutterModule(Context context, String routePath, boolean isStart);

}
