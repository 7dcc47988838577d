package com.melritec.common.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import prefs.SharedPrefs;

/**
 * State the stock-detail parts of one screen share: the tab shown now (currentTab) and the one the
 * user picked last (savedTab); init() starts both at the first tab unless set already. The trades
 * pane beside the chart is open until closed; brokerTypeIndex is the broker grade the order book picked
 * (at first the one saved last).
 */
public class ShareViewModel extends ViewModel {
    public final MutableLiveData<Integer> currentTab = new MutableLiveData<>();
    public final MutableLiveData<Integer> savedTab = new MutableLiveData<>();
    public final MutableLiveData<Integer> brokerTypeIndex = new MutableLiveData<>(SharedPrefs.getInt("depth_broker_type"));
    private boolean tradesOpen = true;

    public boolean isTradesOpen() {
        return tradesOpen;
    }

    public void setTradesOpen(boolean open) {
        tradesOpen = open;
    }

    public void init() {
        if (savedTab.getValue() == null) savedTab.setValue(0);
        if (currentTab.getValue() == null) currentTab.setValue(savedTab.getValue());
    }
}
