/*
 * Gates ARouter navigation to the order and strategy-share pages. This applies only when the
 * current activity is an FBaseActivity and the route targets an activity. Those two paths are
 * handed to a TradeAvailableInterceptorTask run through ThreadUtils, which later continues or
 * interrupts the route. Every other route continues at once.
 */
package com.melritec.android.mdtrade.export.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.melritec.common.base.FBaseActivity;
import com.melritec.core.concurrent.ThreadUtils;

import appcontext.AppContextHolder;

@Interceptor(name = "trade_available", priority = 11)
public class TradeAvailableInterceptorImpl implements IInterceptor {
    /**
     * Request code that TradeAvailableInterceptorTask passes to the stock selection dialog.
     */
    public static final int REQUEST_CODE = 1001;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();
        if (AppContextHolder.getCurrentActivity() instanceof FBaseActivity && postcard.getType().equals(RouteType.ACTIVITY)) {
            if ("/trade/order".equals(path) || "/trade/strategy/share".equals(path)) {
                // No callback is called here; the task owns the decision and must end by calling
                // onContinue or onInterrupt.
                ThreadUtils.execute(new TradeAvailableInterceptorTask(this,postcard,callback));
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {

    }
}
