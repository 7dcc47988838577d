package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One tab of the stock analysis container: its type (e.g. "tab_deep_data"), title resource (0: the
 * container names it), sub tabs, the sub tab shown first and its extra parameter.
 */
public class ContainerTabBean implements Serializable {
    public String type;
    public int title;
    public List<ContainerTabBean> subTabs;
    public int subIndex;
    public String param;

    public ContainerTabBean(String type, int title, List<ContainerTabBean> subTabs, int subIndex, String param) {
        this.type = type;
        this.title = title;
        this.subTabs = subTabs;
        this.subIndex = subIndex;
        this.param = param;
    }
}
