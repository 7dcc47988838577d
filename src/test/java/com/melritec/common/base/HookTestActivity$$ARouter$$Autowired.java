package com.melritec.common.base;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** What ARouter's processor writes for HookTestActivity's @Autowired field (tests get no processing). */
public class HookTestActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        HookTestActivity activity = (HookTestActivity) target;
        activity.title = activity.getIntent().getExtras() == null
                ? activity.title : activity.getIntent().getExtras().getString("title", activity.title);
    }
}
