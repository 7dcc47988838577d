package com.melritec.market.mvp.ui.widget.option.strategy

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.melritec.market.api.MarketApi2
import com.melritec.market.mvp.model.data.bean.OptionQuoteExtendData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** The option-strategy data of a page, held for the activity's lifetime (its requests end with it). */
class OptionStrategyViewModel(private val activity: ComponentActivity) {

    /** Whether the options of [counterId] support the extended quote (GET /v1/newmarket/option/extend/support); null on failure. */
    fun requestOptionQuoteExtend(counterId: String): Deferred<OptionQuoteExtendData?> = activity.lifecycleScope.async {
        runCatching { MarketApi2.INSTANCE.getOptionExtendSupport(counterId).executeWithCoroutine().data }.getOrNull()
    }
}
