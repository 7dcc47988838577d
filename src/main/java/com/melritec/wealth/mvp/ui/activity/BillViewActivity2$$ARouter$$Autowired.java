/*
 * Router injector that copies the serializable shareInfo extra from the launching intent into
 * BillViewActivity2's field.
 */
package com.melritec.wealth.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import share.ShareCallback;

public class BillViewActivity2$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BillViewActivity2 substitute = (BillViewActivity2)target;
    substitute.mShareInfo = (ShareCallback)substitute.getIntent().getSerializableExtra("shareInfo");
  }
}
