package com.melritec.market.mvvm.viewmodel

import androidx.lifecycle.ViewModel
import com.melritec.market.mvp.ui.fragment.market.entity.DayFinanceRankConfig
import java.util.concurrent.ConcurrentHashMap

/** The intraday finance ranks; the rank configs that were loaded are kept per market for the process. */
class IntradedayFinanceViewModel : ViewModel() {

    object ViewModelCache {
        private val configCache = ConcurrentHashMap<String, DayFinanceRankConfig>()

        fun getConfigCache(): MutableMap<String, DayFinanceRankConfig> = configCache
    }
}
