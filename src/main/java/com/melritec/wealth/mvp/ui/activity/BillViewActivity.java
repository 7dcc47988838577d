/*
 * Opens a statement PDF, optionally after a trade login. The login is required when the
 * interceptor says so, and its success time is recorded before launching. Parameters come from
 * router-injected fields, with intent extras filling any that are empty. The download URL is
 * fetched either by key or by name. On success it is stored in the PDF bean and downloaded with
 * the returned password and cache key; on failure an error with a retry action is shown.
 */
package com.melritec.wealth.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.common.dataCenter.DataCenterTimes;
import com.melritec.common.pdf.PDFViewerActivity;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.TradeService;
import com.melritec.wealth.interceptor.BillInterceptorImpl;
import com.melritec.wealth.mvp.model.entity.BillInfo;
import com.melritec.wealth.util.BlurTextHelper;

import wealth.api.WealthApi;
import callback.RequestCallback;

/**
 * PDF viewer;
 */
@Route(path = "/fortune/bill/download")
public class BillViewActivity extends PDFViewerActivity {
    @Autowired(name = "key")
    public String mKey;

    @Autowired(name = "name")
    public String mName;

    @Autowired(name = "display_name")
    public String mDisplayName;

    public static void start(final Context context, final String key, final String name) {
        if (BillInterceptorImpl.needTradeVerify()) {
            TradeService tradeService = AppRoutes.
                    instance.openTradeService().navigation().
                    get();
            tradeService.startTradeLogin(BlurTextHelper.instance.getFragmentManager(context), new TradeService.TradeCheckCallback() {
                @Override
                public void onSuccess() {
                    // The verification time is stamped before launching, on every successful
                    // login.
                    DataCenterTimes.lastTradeVerifyTime = System.currentTimeMillis();
                    realStart(context, key, name);
                }
            });
        } else {
            realStart(context, key, name);
        }
    }

    //打开
    private static void realStart(final Context context, final String key, final String name) {
        Intent intent = new Intent(context, BillViewActivity.class);
        intent.putExtra("key", key);
        // The name passed to start is stored as display_name, so launches through start fill
        // mDisplayName rather than mName.
        intent.putExtra("display_name", name);
        intent.putExtra("darkMode", false);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent1 = getIntent();
        // Router-injected values take precedence; extras only fill fields that are still empty.
        // showOpenBtn defaults to true when absent.
        if (TextUtils.isEmpty(mKey)) {
            mKey = intent1.getStringExtra("key");
        }
        if (TextUtils.isEmpty(mName)) {
            mName = intent1.getStringExtra("name");
        }

        if (TextUtils.isEmpty(mDisplayName)) {
            mDisplayName = intent1.getStringExtra("display_name");
        }
        setMShowOpenBtn(intent1.getBooleanExtra("showOpenBtn", true));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title prefers the display name and falls back to the name; if both are empty, the
        // base title is kept.
        if (!TextUtils.isEmpty(mDisplayName)) {
            mBinding.tvTitle.setText(mDisplayName);
        } else if (!TextUtils.isEmpty(mName)) {
            mBinding.tvTitle.setText(mName);
        }
        refreshUrl();
    }

    /**
     * 获取链接
     */
    private void refreshUrl() {
        // The key is preferred over the name. With neither, no request is made and no progress is
        // shown.
        if (!TextUtils.isEmpty(mKey)) {
            refreshUrl(mKey);
        } else if (!TextUtils.isEmpty(mName)) {
            refreshUrl2(mName);
        }
    }

    private void refreshUrl(final String key) {
        showProgress();
        String accountStatus = AppRoutes.instance.openAccountService().navigation().get().getAccountChannel();
        // The request is bound to this activity's lifecycle. A failure shows the message with a
        // retry that repeats the same key lookup.
        WealthApi.api.getStatementUrl(accountStatus, key).bindLifecycle(this).enqueue(new RequestCallback<BillInfo>() {

            @Override
            public void onReqFailed(int errorCode, String message) {
                showError(message, () -> refreshUrl(key));
            }

            @Override
            public void onReqSuccess(BillInfo billInfo) {
                // The URL is stored in the bean before downloading, so the bean reflects the file
                // being loaded.
                getMPdfBean().setUrl(billInfo.url);
                BillViewActivity.this.downloadPDF(billInfo.url, billInfo.pass, billInfo.cache_key);
            }
        });
    }

    /**
     * 获取链接
     */
    private void refreshUrl2(final String name) {
        showProgress();
        String accountStatus = AppRoutes.instance.openAccountService().navigation().get().getAccountChannel();
        // Same flow as the key lookup, but the statement is resolved by name, and a retry repeats
        // the name lookup.
        WealthApi.api.getStatementByName(accountStatus, name).bindLifecycle(this).enqueue(new RequestCallback<BillInfo>() {

            @Override
            public void onReqFailed(int errorCode, String message) {
                showError(message, () -> refreshUrl2(name));
            }

            @Override
            public void onReqSuccess(BillInfo billInfo) {
                getMPdfBean().setUrl(billInfo.url);
                BillViewActivity.this.downloadPDF(billInfo.url, billInfo.pass, billInfo.cache_key);
            }
        });
    }
}
