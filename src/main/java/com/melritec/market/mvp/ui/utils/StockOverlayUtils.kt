/*
 * Compares and builds chart overlay stock lists and hands overlay selections to the overlay
 * manager. buildOverlayList turns a main stock and a second stock into overlay models, and the two
 * comparison helpers check lists position by position. updateOverlayStocks turns the models into a
 * counter ID array plus a per-ID JSON of types, then passes the manager's result to the callback.
 */
package com.melritec.market.mvp.ui.utils

import com.alibaba.fastjson.JSONObject
import com.melritec.common.global.entity.BaseStock
import com.melritec.lib.lbcharts.configure.ChartsQuoteConfig
import com.melritec.market.mvp.manager.StockOverlayManager
import overlay.OverlayStockItem

object StockOverlayUtils {

    /**
     * 比较 List<OverlayStock> 和 List<OverlayStockModel> 是否一致
     */
    fun isSameStockList(
        stocks: List<OverlayStockItem>?,
        overlayStockModels: List<ChartsQuoteConfig.OverlayStockModel>?
    ): Boolean {
        // Two nulls count as equal, and a single null counts as different.
        if (stocks == null && overlayStockModels == null) return true
        if (stocks == null || overlayStockModels == null) return false
        if (stocks.size != overlayStockModels.size) return false
        // Only counter IDs are compared, and order matters, so [A, B] and [B, A] differ.
        stocks.indices.forEach { i ->
            if (stocks[i].getCounterId() != overlayStockModels[i].counter_id) return false
        }
        return true
    }

    /**
     * 比较两个 List<OverlayStockModel> 是否一致
     */
    fun isSameOverlayList(
        list1: List<ChartsQuoteConfig.OverlayStockModel>?,
        list2: List<ChartsQuoteConfig.OverlayStockModel>?
    ): Boolean {
        if (list1 == null && list2 == null) return true
        if (list1 == null || list2 == null) return false
        if (list1.size != list2.size) return false
        list1.indices.forEach { i ->
            val m1 = list1[i]
            val m2 = list2[i]
            // Counter ID, name, code and type must all match at each index.
            if (m1.counter_id != m2.counter_id ||
                m1.name != m2.name ||
                m1.code != m2.code ||
                m1.type != m2.type
            ) {
                return false
            }
        }
        return true
    }

    /**
     * 根据主附股和K线类型构建 OverlayStockModel 列表, 代码为空的股票不加入
     *
     * @param firstStock 主股
     * @param firstKlineType 主股K线类型
     * @param secondStock 附股
     * @param secondKlineType 附股K线类型
     * @return List<OverlayStockModel>
     */
    fun buildOverlayList(
        firstStock: BaseStock?, firstKlineType: Int,
        secondStock: BaseStock?, secondKlineType: Int
    ): List<ChartsQuoteConfig.OverlayStockModel> {
        val od = ArrayList<ChartsQuoteConfig.OverlayStockModel>()
        // A null stock, or one with a null or empty counter ID, is skipped, so the list holds
        // zero, one or two models, with the main stock first.
        if (firstStock != null && !firstStock.counter_id.isNullOrEmpty()) {
            val mStock = ChartsQuoteConfig.OverlayStockModel()
            mStock.counter_id = firstStock.counter_id
            mStock.name = firstStock.name
            mStock.code = firstStock.code
            mStock.type = firstKlineType
            od.add(mStock)
        }
        if (secondStock != null && !secondStock.counter_id.isNullOrEmpty()) {
            val mStock = ChartsQuoteConfig.OverlayStockModel()
            mStock.counter_id = secondStock.counter_id
            mStock.name = secondStock.name
            mStock.code = secondStock.code
            mStock.type = secondKlineType
            od.add(mStock)
        }
        return od
    }

    /**
     * 更新附股数据到指定 key,
     * @param mOverlayStockList 附股
     * @param mCounterId 主股
     * @param callback 回调
     */
    fun updateOverlayStocks(
        mOverlayStockList: List<ChartsQuoteConfig.OverlayStockModel>?,
        mCounterId: String,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // A null list reports false to the callback without calling the overlay manager.
        mOverlayStockList ?: run {
            callback?.invoke(false)
            return
        }

        val type = JSONObject()
        val list = ArrayList<String>()
        for (i in mOverlayStockList.indices) {
            val key = mOverlayStockList[i].counter_id
            val value = JSONObject().apply {
                // Each entry carries an empty currency and the model's chart type.
                put("currency", "")
                put("type", mOverlayStockList[i].type)
            }
            // A repeated counter ID overwrites its earlier JSON entry, while the ID array keeps
            // both occurrences.
            type[key] = value
            // Each counter_id must be non-null, since the !! here throws otherwise.
            list.add(key!!)
        }
        val od1 = list.toTypedArray()
        // An empty model list still syncs, sending an empty array and an empty JSON.
        StockOverlayManager.instance.syncOverlayStocks(mCounterId, od1, type) {
            callback?.invoke(it)
        }
    }
}
