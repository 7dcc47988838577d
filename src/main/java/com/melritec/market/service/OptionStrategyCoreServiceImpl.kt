package com.melritec.market.service

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import callback.RequestCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdmarket.export.router.OptionStrategyCoreService
import com.melritec.common.global.entity.OptionChainDataListV4
import com.melritec.common.global.entity.OptionChainInfoByDayV4
import com.melritec.core.network.NetworkRequest
import com.melritec.market.api.MarketApi2
import optionstrategy.SocialNoticeCenter

/**
 * The option strategy core: an underlying's option list of one expiry and its expiry dates
 * (MarketApi2's v4 option chain). Each request is bound to its owner's lifecycle; unbinding an
 * owner cancels the requests still running for it.
 */
@Route(path = "/market/option_strategy_core/service")
class OptionStrategyCoreServiceImpl : OptionStrategyCoreService {

    private val strategy = SocialNoticeCenter()
    private val running = HashMap<LifecycleOwner, MutableList<NetworkRequest<*>>>()

    override fun init(context: Context?) = Unit

    override fun configureStrategy(build: SocialNoticeCenter.() -> Unit) {
        strategy.build()
    }

    override fun bindLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        lifecycleOwner ?: return
        running.getOrPut(lifecycleOwner) { mutableListOf() }
    }

    override fun unbindLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        running.remove(lifecycleOwner)?.forEach { it.cancel() }
    }

    override fun getOptionList(counterId: String, date: String, standardAttr: String, owner: LifecycleOwner,
                               call: (result: OptionChainInfoByDayV4) -> Unit, onError: ((code: Int, msg: String) -> Unit)?) {
        send(MarketApi2.INSTANCE.getOptionChainByDayV4(counterId, date, standardAttr), owner, call, onError)
    }

    override fun getOptionDateList(counterId: String, date: String, owner: LifecycleOwner,
                                   call: (result: OptionChainDataListV4) -> Unit, onError: ((code: Int, msg: String) -> Unit)?) {
        send(MarketApi2.INSTANCE.getOptionChainDateListV4(counterId, date, ""), owner, call, onError)
    }

    private fun <T> send(request: NetworkRequest<T>, owner: LifecycleOwner, call: (T) -> Unit,
                         onError: ((code: Int, msg: String) -> Unit)?) {
        running[owner]?.add(request)
        request.bindLifecycle(owner).enqueue(object : RequestCallback<T> {
            override fun onReqSuccess(result: T) {
                running[owner]?.remove(request)
                call(result)
            }

            override fun onReqFailed(code: Int, message: String?) {
                running[owner]?.remove(request)
                onError?.invoke(code, message ?: "")
            }
        })
    }
}
