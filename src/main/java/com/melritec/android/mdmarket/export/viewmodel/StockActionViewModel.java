package com.melritec.android.mdmarket.export.viewmodel;

import androidx.lifecycle.ViewModel;

import com.melritec.common.global.entity.StockBidAskDepths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page's last order book of each counter (counter id to its ask and bid levels), kept for the
 * actions that start from the page.
 */
public class StockActionViewModel extends ViewModel {
    public final Map<String, List<StockBidAskDepths>> askDepthMap = new HashMap<>();
    public final Map<String, List<StockBidAskDepths>> bidDepthMap = new HashMap<>();
}
