package com.melritec.market.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melritec.market.mvvm.entity.QuoteTag;

import java.util.HashMap;
import java.util.List;

/**
 * The stock page's state of counters without quotes, shared by the page's views (activity scope), keyed by
 * counter id: the counter's tags and the selected tag's position.
 */
public class NoQuoteViewModel extends ViewModel {
    private final HashMap<String, MutableLiveData<Integer>> tabPositionMap = new HashMap<>();
    private final HashMap<String, MutableLiveData<List<QuoteTag>>> tagsMap = new HashMap<>();

    public HashMap<String, MutableLiveData<Integer>> getTabPositionMap() {
        return tabPositionMap;
    }

    public HashMap<String, MutableLiveData<List<QuoteTag>>> getTagsMap() {
        return tagsMap;
    }
}
