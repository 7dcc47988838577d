/*
 * Exposes a settings path and a settings version number as an ARouter provider.
 */
package com.melritec.android.mdmarket.export.router;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MarketSettingService extends IProvider {
    String getSettingsPath();
    int getSettingsVersion();

}
