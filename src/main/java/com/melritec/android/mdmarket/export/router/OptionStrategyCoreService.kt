/*
 * Declares an ARouter provider contract for option-strategy setup and option-chain loading. It
 * covers strategy configuration through a SocialNoticeCenter receiver lambda, lifecycle-owner
 * binding, and callback-based fetches of a day's option chain and of date lists.
 */
package com.melritec.android.mdmarket.export.router

import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.common.global.entity.OptionChainDataListV4
import com.melritec.common.global.entity.OptionChainInfoByDayV4
import optionstrategy.SocialNoticeCenter

interface OptionStrategyCoreService : IProvider {
    fun configureStrategy(build: SocialNoticeCenter.() -> Unit)
    /**
     * Both bind and unbind accept a null owner.
     */
    fun bindLifecycleOwner(lifecycleOwner: LifecycleOwner?)
    fun unbindLifecycleOwner(lifecycleOwner: LifecycleOwner?)
    /**
     * Results arrive through call. onError defaults to null, so failures reach the caller only
     * when a handler is passed.
     */
    fun getOptionList(counterId: String, date: String, standardAttr: String, owner: LifecycleOwner, call: (result: OptionChainInfoByDayV4)->Unit, onError: ((code :Int , msg: String) -> Unit)? = null)
    fun getOptionDateList(counterId: String, date: String, owner: LifecycleOwner, call: (result: OptionChainDataListV4)->Unit, onError: ((code :Int , msg: String) -> Unit)? = null)
}
