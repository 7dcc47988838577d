package com.melritec.android.mdaccount.export.router;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The trade-link module's service; when a build carries it, its pages get the trade-link JS API.
 */
public interface TradelinkService extends IProvider {
}
