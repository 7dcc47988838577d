/*
 * Shows a statement PDF with an optional share button, reading share info and the open-button flag
 * from the intent. When the PDF bean has no URL yet, it fetches one using the bean's title as the
 * statement key. The first load failure triggers one more fetch, tracked by mRefreshed.
 */
package com.melritec.wealth.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.common.dialog.ThirdShareDialog;
import com.melritec.common.pdf.PDFViewerActivity;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.uiLib.listener.ImageLoadListener;
import com.melritec.common.utils.ShareUtils;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.model.entity.BillInfo;

import wealth.api.WealthApi;
import callback.RequestCallback;
import share.ShareCallback;

/**
 * PDF viewer;
 */
@Route(path = "/fortune/bill/download2")
public class BillViewActivity2 extends PDFViewerActivity {

    @Autowired(name = "shareInfo")
    public ShareCallback mShareInfo;

    /**
     * Ensures onFail refetches at most once per activity instance.
     */
    private boolean mRefreshed = false;

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent1 = getIntent();
        // Reads the same extra the router injector sets, so the field is filled even without
        // injection.
        mShareInfo = (ShareCallback) intent1.getSerializableExtra("shareInfo");
        setMShowOpenBtn(intent1.getBooleanExtra("showOpenBtn", true));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The share icon is shown only when share info exists; share() relies on that, since it
        // uses mShareInfo directly.
        if (mShareInfo != null) {
            mBinding.ivRight.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivRight.setVisibility(View.GONE);
        }
        mBinding.ivRight.setImageResource(skin.support.content.res.SkinCompatResources.getTargetResId(getContext(), R.mipmap.common_icon_share_bold));
        mBinding.ivRight.setOnClickListener(v -> {
            share();
        });

        // A URL already present in the bean is used as is, with no request.
        if (TextUtils.isEmpty(getMPdfBean().getUrl())) {
            refreshUrl();
        }
    }

    private void refreshUrl() {
        showProgress();
        String accountStatus = AppRoutes.instance.openAccountService().navigation().get().getAccountChannel();
        // A null title is sent as an empty string key.
        String name = getMPdfBean().getTitle() == null ? "" : getMPdfBean().getTitle();
        WealthApi.api.getStatementUrl(accountStatus, name).bindLifecycle(this).enqueue(new RequestCallback<BillInfo>() {

            @Override
            public void onReqFailed(int errorCode, String message) {
                showError(message, () -> refreshUrl());
            }

            @Override
            public void onReqSuccess(BillInfo billInfo) {
                getMPdfBean().setUrl(billInfo.url);
                BillViewActivity2.this.downloadPDF(billInfo.url, billInfo.pass, billInfo.cache_key);
            }
        });
    }

    private void share() {
        // Rewrites the share info's URLs in place with its extraId before the dialog is built from
        // it.
        ShareUtils.replaceInAllUrls(this.mShareInfo, null, this.mShareInfo.extraId, 13);
        ThirdShareDialog dialog = ThirdShareDialog.newInstance(this.mShareInfo);
        dialog.setImageLoadListener(new ImageLoadListener() {
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onFail() {
        super.onFail();
        // The flag is set after the call, so later failures only run the base handling.
        if (!mRefreshed) {
            refreshUrl();
            mRefreshed = true;
        }
    }
}
