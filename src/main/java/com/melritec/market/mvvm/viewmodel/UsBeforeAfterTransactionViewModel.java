package com.melritec.market.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

/**
 * The ticks of a US counter's pre/post-market (and overnight) sessions: the same lists as
 * TransactionViewModel, kept apart so the extended-hours list and the regular one do not mix.
 */
public class UsBeforeAfterTransactionViewModel extends TransactionViewModel {
    public final HashMap<String, MutableLiveData<String>> preCloseMap = preCloses;
}
