/*
 * Declares an ARouter IProvider contract for account features: one method returns a list of
 * strings, and two check methods each take an activity, a view and a mobile number and answer
 * through a callback.
 */
package com.melritec.android.mdaccount.export.router;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

import verify.GeeCheckCallback;
import verify.KnowCheckCallback;

public interface AccountFeatureService extends IProvider {
    List<String> getSupportTraderHistoryOrderDefaultSettingMarketList();
    void geeCheck(Activity activity, View view, String mobile, String smsSource, String countryCode, GeeCheckCallback testCallback);
    void deepKnowCheck(Activity activity, View view, String mobile, String smsSource, LifecycleOwner lifecycleOwner, KnowCheckCallback checkCallback);
}
