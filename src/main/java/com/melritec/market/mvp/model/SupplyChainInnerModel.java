/*
 * Holds one related-target entry of a supply-chain list: ids, target code and name, a value, and a
 * checked flag for selection. It can also report whether the target's market is enabled for the
 * tenant.
 */
package com.melritec.market.mvp.model;

import android.text.TextUtils;

import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;

public class SupplyChainInnerModel {
    private boolean checked;  // 是否被选中
    private String id;                  // 关联数据的id
    private String source;                  // 关联
    private String target_counter_id;            // 关联的目标代码
    /**
     * Has no setter. When empty, isSecuritySupported derives it from the target counter id and
     * caches it.
     */
    private String marketRegion;     // 所属市场
    private String target_name;              // 关联的目标名
    private String value;

    public boolean isChecked() {
        return checked;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getTarget_counter_id() {
        return target_counter_id;
    }

    public String getTarget_name() {
        return target_name;
    }

    public String getValue() {
        return value;
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    /**
     * The region is derived only when it is null or empty and is then stored. Later calls reuse it
     * even if target_counter_id changes afterwards.
     */
    public boolean isSecuritySupported() {
        if (TextUtils.isEmpty(marketRegion)) {
            marketRegion = QuoteUtils.getMarketRegion(target_counter_id);
        }
        // The tenant configuration decides support from the resolved region alone.
        return TenantConfigManager.getInstance().isSecuritiesMarketEnabled(marketRegion);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTarget_counter_id(String target_counter_id) {
        this.target_counter_id = target_counter_id;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
