/*
 * Copies launch-intent extras into the @Autowired fields of the WebViewActivity passed to inject,
 * using the key each annotation names. String fields are read from the extras Bundle with the
 * field's current value as the default, so a missing key or a null Bundle leaves the field
 * unchanged. Boolean fields use getBooleanExtra with the current value as the default.
 */
package com.melritec.common.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import share.ShareCallback;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not a WebViewActivity.
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    // Unlike the string fields, no prior value is kept: an absent extra sets api to null, and
    // WebViewActivity.initParams then replaces null with LBJsApi.class.
    substitute.api = (java.lang.Class) substitute.getIntent().getSerializableExtra("api");
    substitute.refresh = substitute.getIntent().getBooleanExtra("refresh", substitute.refresh);
    substitute.shareInfo = (ShareCallback) substitute.getIntent().getSerializableExtra("share_info");
    substitute.extraParamsJson = substitute.getIntent().getExtras() == null ? substitute.extraParamsJson : substitute.getIntent().getExtras().getString("extra_params_json", substitute.extraParamsJson);
    substitute.fundCounterId = substitute.getIntent().getExtras() == null ? substitute.fundCounterId : substitute.getIntent().getExtras().getString("fundCounterId", substitute.fundCounterId);
    substitute.forceControlRightBar = substitute.getIntent().getBooleanExtra("forceControlRightBar", substitute.forceControlRightBar);
    substitute.from = substitute.getIntent().getExtras() == null ? substitute.from : substitute.getIntent().getExtras().getString("from", substitute.from);
    // pageId is read from the key "id", not "pageId".
    substitute.pageId = substitute.getIntent().getExtras() == null ? substitute.pageId : substitute.getIntent().getExtras().getString("id", substitute.pageId);
    substitute.sensitive = substitute.getIntent().getBooleanExtra("sensitive", substitute.sensitive);
    substitute.showCloseBtn = substitute.getIntent().getBooleanExtra("isShowCloseBtn", substitute.showCloseBtn);
    substitute.isQiyuClient = substitute.getIntent().getBooleanExtra("is_qiyu_client", substitute.isQiyuClient);
  }
}
