/*
 * Works out which order types a trading screen offers for a counter, and which one starts
 * selected. The counter's market, restricted mode from SettingsManager, the dark flag and several
 * feature switches choose code arrays from OrderTypeSets. buildItemsForCounter turns those codes
 * into checkable popup items, while getOrderTypes builds the same choice as plain codes; both pass
 * their result through OrderTypeFilter together with the channel's supported types.
 * getDefaultDealType and resolveDefaultDealType pick a starting code and check it against
 * getOrderTypes. The other helpers group items into sections, list follow-up orders, map codes to
 * text resources and classify codes.
 */
package com.melritec.mdtrade.utils

import addition.LimitBuyAddition
import addition.LimitBuyAlternate
import addition.LimitSellAddition
import addition.LimitSellAlternate
import addition.MarketBuyAddition
import addition.MarketOrderAddition
import addition.MarketSellAddition
import addition.MarketSellAlternate
import addition.MitBuyAddition
import addition.MitBuyAlternate
import addition.MitSellAddition
import addition.MitSellAlternate
import android.content.Context
import android.text.TextUtils
import appcontext.AppContextHolder
import com.melritec.android.mdmarket.export.entity.PopupListItemBean2
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.StringUtils
import com.melritec.mdtrade.data.entity.AdditionOrderType
import com.melritec.mdtrade.data.entity.OrderWrapperType
import com.melritec.trade.R
import global.longbridge.libpierui.segment.SegmentItem
import ordertype.OrderTypeFilter
import ordertype.OrderTypeTexts
import settings.SettingsManager

/**
 * The object keeps no mutable fields of its own. Every call reads the feature switches and
 * restricted mode again, so results follow configuration changes without any reset.
 */
object OrderTypeHelper {
    /**
     * Returns the singleton itself, so callers written against an instance accessor reach the same
     * object.
     */
    val instance: OrderTypeHelper get() = this

    /**
     * Code arrays shared by every call of both builders. Arrays are mutable, so writing into one
     * would change the choice for every later call; treat them as read-only.
     */
    object OrderTypeSets {
        /**
         * Besides the option strategy leg branch, its first element "LO" is the default that
         * getDefaultDealTypeForModel returns for a null view model or a strategy leg.
         */
        val loMoTypes = arrayOf("LO", "MO")
        /**
         * Only buildItemsForCounter appends GT; getOrderTypes never does. GT can therefore appear
         * as a popup item but is never in the code list, so the default-type logic never picks it.
         */
        val gtTypes = arrayOf("GT")
        /**
         * Same content as loMoTypes, kept separately for the LoMo counter branch.
         */
        val loMoAltTypes = arrayOf("LO", "MO")

        /**
         * Used by the JP branch: LO and MO plus LIT/TSL when not restricted, LO alone when
         * restricted.
         */
        object OtherMarketOrderTypes {
            val loMoTypes = arrayOf(
                "LO",
                "MO"
            )
            val loOnlyTypes = arrayOf("LO")

            val litTslTypes = arrayOf(
                "LIT",
                "TSL"
            )
        }

        /**
         * Used by the whole HK branch, dark and non-dark, restricted or not.
         */
        object DarkPoolOrderTypes {
            val loOnlyTypes = arrayOf(
                "LO"
            )
            val loOnlyAltTypes = arrayOf(
                "LO"
            )

            /**
             * Element order here becomes item order for non-dark HK counters. If
             * getDefaultDealType finds no match, it falls back to the first element that survives
             * filtering.
             */
            val allTypes = arrayOf(
                "ALO",
                "AO",
                "ELO",
                "MO",
                "LO",
                "SpecialLO"
            )
            /**
             * Appended with clear set to false, so it lands after the LO/MO group and any LIT/TSL
             * entries.
             */
            val oddTypes = arrayOf("ODD")

            val litTslTypes = arrayOf(
                "LIT",
                "TSL"
            )
        }

        /**
         * Limit-only counters get this list only outside restricted mode; in restricted mode their
         * list stays empty before filtering.
         */
        object LimitOnlyOrderTypes {
            val loOnlyTypes = arrayOf("LO")
        }

        /**
         * Used by the option branch, where MO, MOC and LIT/TSL are each added only behind their
         * own switches.
         */
        object LimitOrTslOrderTypes {
            val loOnlyTypes = arrayOf("LO")

            val litTslTypes = arrayOf(
                "LIT",
                "TSL"
            )
        }

        /**
         * Odd-lot counters: loMoTypes plus extras when not restricted, loSloTypes when restricted.
         */
        object OddLotOrderTypes {
            val loSloTypes = arrayOf(
                "LO",
                "SLO"
            )
            val loMoTypes = arrayOf(
                "LO",
                "MO"
            )
            val oddTypes = arrayOf("ODD")

            val litTslTypes = arrayOf(
                "LIT",
                "TSL"
            )
        }

        /**
         * US counters: loMoTypes when not restricted, loMoSloTypes plus an optional single LIT
         * when restricted.
         */
        object ExtendedOrderTypes {
            val loMoSloTypes = arrayOf(
                "LO",
                "MO",
                "SLO"
            )
            val loMoTypes = arrayOf(
                "LO",
                "MO"
            )

            val litTslTypes = arrayOf(
                "LIT",
                "TSL"
            )
        }

        /**
         * Warrant counters: eloMoTypes and LIT/TSL when the warrant MO_LIT switch is on, otherwise
         * eloTypes alone.
         */
        object EnhancedLimitOrderTypes {
            val eloTypes = arrayOf("ELO")

            val eloMoTypes = arrayOf(
                "ELO",
                "MO"
            )

            val litTslTypes = arrayOf(
                "LIT",
                "TSL"
            )
        }
    }

    /**
     * Directions for condition items. Each value is turned into a string ("1", "2") and compared
     * with the direction string passed in, so the order here is the order of each code's pair of
     * items.
     */
    val orderActions: Array<Int> = arrayOf(1, 2)

    /**
     * Keeps the items of list1 whose value text equals some value in list2. The order, checked
     * flag and direction all come from list1, and a duplicate in list1 is kept once per
     * occurrence.
     */
    @JvmStatic
    fun intersectItems(
        list1: List<PopupListItemBean2<String>>,
        list2: List<PopupListItemBean2<String>>,
    ): List<PopupListItemBean2<String>> {
        val list: MutableList<PopupListItemBean2<String>> = ArrayList()
        for (item1 in list1) {
            var match = false
            for (item2 in list2) {
                // An item whose value is null never matches, even against another null value.
                if (item1.value != null && item2.value != null) {
                    // Values are compared as strings, and the inner loop runs through all of list2
                    // even after a match; the flag only records whether any match was seen.
                    if (item1.value.toString() == item2.value.toString()) match = true
                }
            }
            if (match) list.add(item1)
        }
        return list
    }

    /**
     * Builds the popup items for one counter. Exactly one branch runs, chosen by the first
     * QuoteUtils check that matches, so the branch order decides a counter that passes several
     * checks. Each branch's first add clears the list and later adds append. All branches except
     * warrants return through the final OrderTypeFilter call.
     */
    @JvmStatic
    private fun buildItemsForCounter(
        counterId: String?,
        dealType: String?,
        isDark: Boolean,
        direction: String?,
        baseQuoteDetail: BaseQuoteDetail?,
        orderInfoSupport: Set<String>?,
        isOptionStrategyLeg: Boolean = false,
    ): List<PopupListItemBean2<String>> {
        val list: MutableList<PopupListItemBean2<String>> = ArrayList()
        // These switches are read once per call; a branch that does not use one of them ignores
        // it.
        val isGtSwitchOn = TradeOrderHelper.isGtEnabled()
        val isLitOrderEnabled = TenantConfigManager.getInstance()
            .isFeatureEnabled("trade_stock_condition_order")
        val moLitOptions = AppConfigManager.getInstance()
            .isFeatureEnabled("trade.option.MO_LIT")
        val moLitWarrants = AppConfigManager.getInstance()
            .isFeatureEnabled("trade.warrant.MO_LIT")
        val isMoc = AppConfigManager.getInstance().isFeatureEnabled("order_type_moc")
        // Strategy legs take priority over every market check and get LO and MO, whatever the
        // counter or restricted mode.
        if (isOptionStrategyLeg) {
            addOrderTypeItems(OrderTypeSets.loMoTypes, list, dealType, direction, true)
        } else if (QuoteUtils.isLimitOnlyCounter(counterId)) {
            // In restricted mode nothing is added, so the filter receives an empty list.
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                addOrderTypeItems(
                    OrderTypeSets.LimitOnlyOrderTypes.loOnlyTypes,
                    list,
                    dealType,
                    direction,
                    true
                )
            }
        } else if (QuoteUtils.isLoMoCounter(counterId)) {
            addOrderTypeItems(OrderTypeSets.loMoAltTypes, list, dealType, direction, true)
        } else if (QuoteUtils.isOptionCounter(counterId)) {
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                addOrderTypeItems(
                    OrderTypeSets.LimitOrTslOrderTypes.loOnlyTypes,
                    list,
                    dealType,
                    direction,
                    true
                )
                // Item order for options is LO, then MO, then MOC, then the LIT/TSL pairs. Each
                // one depends on its own switch, except LO.
                if (moLitOptions) {
                    list.add(createOrderTypeItem("MO", dealType, direction))
                }
                if (isMoc) {
                    list.add(createOrderTypeItem("MOC", dealType, direction))
                }
                // LIT/TSL for options needs both the option MO_LIT switch and
                // isConditionOrderEnabled for this counter.
                if (moLitOptions) {
                    if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                        addConditionItems(
                            OrderTypeSets.LimitOrTslOrderTypes.litTslTypes,
                            dealType,
                            direction,
                            list
                        )
                    }
                }
            }
        } else if (QuoteUtils.isWarrantCounter(counterId)) {
            // The warrant branch returns early. Its filtered items are intersected with the items
            // built recursively for the fixed counter id ST/HK/700, with isDark false and no
            // strategy-leg flag, and order and checked state come from the warrant list. The
            // recursion ends only if QuoteUtils does not class that id as a warrant, option,
            // limit-only or LoMo counter.
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                if (moLitWarrants) {
                    addOrderTypeItems(
                        OrderTypeSets.EnhancedLimitOrderTypes.eloMoTypes,
                        list,
                        dealType,
                        direction,
                        true
                    )
                    if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                        addConditionItems(
                            OrderTypeSets.EnhancedLimitOrderTypes.litTslTypes,
                            dealType,
                            direction,
                            list
                        )
                    }
                } else {
                    addOrderTypeItems(
                        OrderTypeSets.EnhancedLimitOrderTypes.eloTypes,
                        list,
                        dealType,
                        direction,
                        true
                    )
                }
                // For warrants, GT depends only on the switch; odd-lot and US counters also need a
                // quote detail.
                if (isGtSwitchOn) {
                    addOrderTypeItems(OrderTypeSets.gtTypes, list, dealType, direction, false)
                }
            }
            // 结果还需与 ST/HK/700 的可选类型取交集
            return intersectItems(
                OrderTypeFilter.filter(counterId, list, orderInfoSupport),
                buildItemsForCounter(
                    "ST/HK/700",
                    dealType,
                    false,
                    direction,
                    baseQuoteDetail,
                    orderInfoSupport
                )
            )
        } else if (QuoteUtils.isOddLotCounter(counterId)) {
            // Non-restricted odd-lot order: LO, MO, LIT/TSL pairs when enabled, ODD, then GT.
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                addOrderTypeItems(
                    OrderTypeSets.OddLotOrderTypes.loMoTypes,
                    list,
                    dealType,
                    direction,
                    true
                )
                if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                    addConditionItems(
                        OrderTypeSets.OddLotOrderTypes.litTslTypes,
                        dealType,
                        direction,
                        list
                    )
                }
                addOrderTypeItems(
                    OrderTypeSets.OddLotOrderTypes.oddTypes,
                    list,
                    dealType,
                    direction,
                    false
                )
                // GT is left out while the quote detail is still null.
                if (isGtSwitchOn && baseQuoteDetail != null) {
                    addOrderTypeItems(OrderTypeSets.gtTypes, list, dealType, direction, false)
                }
            } else {
                // Restricted odd-lot counters get LO and SLO only, with no condition or GT items.
                addOrderTypeItems(
                    OrderTypeSets.OddLotOrderTypes.loSloTypes,
                    list,
                    dealType,
                    direction,
                    true
                )
            }
        } else if (QuoteUtils.isUSCounter(counterId)) {
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                addOrderTypeItems(
                    OrderTypeSets.ExtendedOrderTypes.loMoTypes,
                    list,
                    dealType,
                    direction,
                    true
                )
                if (isMoc) {
                    list.add(createOrderTypeItem("MOC", dealType, direction))
                }
                if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                    addConditionItems(
                        OrderTypeSets.ExtendedOrderTypes.litTslTypes,
                        dealType,
                        direction,
                        list
                    )
                }
                // GT is also left out for OTC quotes. Outside restricted mode, MOC comes right
                // after LO/MO and before the LIT/TSL pairs.
                if (isGtSwitchOn && baseQuoteDetail != null && !baseQuoteDetail.isOTC) {
                    addOrderTypeItems(OrderTypeSets.gtTypes, list, dealType, direction, false)
                }
            } else {
                addOrderTypeItems(
                    OrderTypeSets.ExtendedOrderTypes.loMoSloTypes,
                    list,
                    dealType,
                    direction,
                    true
                )
                // In restricted mode, LIT is added as one item with an arrow, carrying the
                // passed-in direction, rather than as a per-direction pair. It is always
                // unchecked, even when the current dealType is LIT.
                if (isLitOrderEnabled) {
                    val name =
                        AppContextHolder.getContext()
                            .getString(OrderTypeTexts.getNameRes("LIT"))
                    val item = PopupListItemBean2(name, "LIT", false, direction)
                    item.showArrow = true
                    list.add(item)
                }
            }
        } else if (QuoteUtils.isHKCounter(counterId)) {
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                // A dark HK counter gets LO only, with no condition, ODD or GT items.
                if (isDark) {
                    addOrderTypeItems(
                        OrderTypeSets.DarkPoolOrderTypes.loOnlyAltTypes,
                        list,
                        dealType,
                        direction,
                        true
                    )
                } else {
                    // Non-dark HK order: the six allTypes codes, the LIT/TSL pairs if enabled,
                    // ODD, then GT if the switch is on.
                    addOrderTypeItems(
                        OrderTypeSets.DarkPoolOrderTypes.allTypes,
                        list,
                        dealType,
                        direction,
                        true
                    )
                    if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                        addConditionItems(
                            OrderTypeSets.DarkPoolOrderTypes.litTslTypes,
                            dealType,
                            direction,
                            list
                        )
                    }
                    addOrderTypeItems(
                        OrderTypeSets.DarkPoolOrderTypes.oddTypes,
                        list,
                        dealType,
                        direction,
                        false
                    )
                    if (isGtSwitchOn) {
                        addOrderTypeItems(OrderTypeSets.gtTypes, list, dealType, direction, false)
                    }
                }
            } else {
                addOrderTypeItems(
                    OrderTypeSets.DarkPoolOrderTypes.loOnlyTypes,
                    list,
                    dealType,
                    direction,
                    true
                )
                // The restricted HK LIT item follows the same single-arrow form as the US one and
                // is only offered when not dark.
                if (isLitOrderEnabled && !isDark) {
                    val name =
                        AppContextHolder.getContext()
                            .getString(OrderTypeTexts.getNameRes("LIT"))
                    val item = PopupListItemBean2(name, "LIT", false, direction)
                    item.showArrow = true
                    list.add(item)
                }
            }
        } else if (QuoteUtils.isJPCounter(counterId)) {
            // JP counters never get ODD, GT or MOC in this builder.
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                addOrderTypeItems(
                    OrderTypeSets.OtherMarketOrderTypes.loMoTypes,
                    list,
                    dealType,
                    direction,
                    true
                )
                if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                    addConditionItems(
                        OrderTypeSets.OtherMarketOrderTypes.litTslTypes,
                        dealType,
                        direction,
                        list
                    )
                }
            } else {
                addOrderTypeItems(
                    OrderTypeSets.OtherMarketOrderTypes.loOnlyTypes,
                    list,
                    dealType,
                    direction,
                    true
                )
            }
        }
        // A counter that matches no branch reaches the filter with an empty list.
        return OrderTypeFilter.filter(counterId, list, orderInfoSupport)
    }

    /**
     * Picks the starting order type. It tries the account's per-market preference label, adjusts
     * it for HK trading state, falls back to ELO or ALO for HK, and finally checks the pick
     * against getOrderTypes. Example: HK counter, not dark, not restricted, preference "LO",
     * tradeStatus 105 → "ELO". That is returned if getOrderTypes contains ELO, otherwise the first
     * listed type.
     */
    @JvmStatic
    fun getDefaultDealType(
        tradeStatus: Int?,
        isDark: Boolean,
        counterId: String?,
        trade_sub_status: Int?,
        orderInfoSupport: Set<String>?
    ): String {
        LogUtils.d(
            "QuickDealView",
            "getDefaultDealType: " + counterId + " tradeStatus:" + tradeStatus + " trade_sub_status:" + trade_sub_status + " isDark:" + isDark
        )
        // Stays "LO" when counterId is empty or when no preference or HK fallback replaces it.
        var dealType = "LO"
        if (!StringUtils.isEmpty(counterId)) {
            val accountService =
                AppRoutes.instance.openAccountService().getProvider().get() as AccountService
            // The label is looked up by the market derived from the counter id. An empty label
            // clears the preference further down.
            var preferenceSettingType = accountService.getAccountLabelFor(QuoteUtils.getMarket(counterId))
            LogUtils.d("QuickDealView", "getDefaultDealType preferenceSettingType: $preferenceSettingType")
            if (!TextUtils.isEmpty(preferenceSettingType)) {
                // For a dark HK counter, any preference is dropped.
                if (!QuoteUtils.isHKCounter(counterId) || !isDark) {
                    if (!SettingsManager.getInstance().isRestrictedMode()) {
                        // Only HK counters outside restricted mode remap the label. LO becomes ELO
                        // or ALO and MO becomes MO or AO, depending on tradeStatus 105 or 106, a
                        // warrant counter, or trade_sub_status 10205. Any other label becomes
                        // empty and falls to the fallback below.
                        if (QuoteUtils.isHKCounter(counterId)) {
                            preferenceSettingType = when {
                                "LO" == preferenceSettingType -> if ((tradeStatus != null && 105 == tradeStatus)
                                    || (tradeStatus != null && 106 == tradeStatus)
                                    || QuoteUtils.isWarrantCounter(counterId)
                                    || (trade_sub_status != null && 10205 == trade_sub_status)
                                ) "ELO" else "ALO"

                                "MO" == preferenceSettingType -> if ((tradeStatus != null && 105 == tradeStatus)
                                    || (tradeStatus != null && 106 == tradeStatus)
                                    || QuoteUtils.isWarrantCounter(counterId)
                                    || (trade_sub_status != null && 10205 == trade_sub_status)
                                ) "MO" else "AO"

                                else -> ""
                            }
                        }
                    }
                } else {
                    // Dark HK: the preference is cleared, so the fallback decides, and for dark
                    // counters it leaves "LO".
                    preferenceSettingType = ""
                }
            } else {
                preferenceSettingType = ""
            }
            // With no usable preference, only non-dark, non-restricted HK counters change from
            // "LO". This fallback checks tradeStatus and warrants but not trade_sub_status.
            if (TextUtils.isEmpty(preferenceSettingType)) {
                if (QuoteUtils.isHKCounter(counterId) && !SettingsManager.getInstance().isRestrictedMode() && !isDark) {
                    dealType = if ((tradeStatus != null && 105 == tradeStatus)
                        || (tradeStatus != null && 106 == tradeStatus)
                        || QuoteUtils.isWarrantCounter(counterId)
                    ) "ELO" else "ALO"
                }
            } else {
                // The emptiness check above means the label is not null here.
                dealType = preferenceSettingType!!
            }
        }
        // The choice is validated against the plain code list for the same counter, dark flag and
        // supported types.
        val orderTypes = OrderTypeHelper.getOrderTypes(counterId, isDark, orderInfoSupport)
        // Since && binds tighter than ||, an empty type list returns the pick unchecked; otherwise
        // the pick is returned only if it is non-empty and listed.
        if (!TextUtils.isEmpty(dealType) && orderTypes.contains(dealType) || orderTypes.isEmpty()) {
            return dealType
        }
        // Reached only when orderTypes is non-empty, so index 0 exists.
        return orderTypes[0]
    }

    /**
     * The item is checked when its code equals the currently selected deal type; the direction is
     * copied through unchanged.
     */
    private fun createOrderTypeItem(
        orderType: String?,
        select: String?,
        direction: String?,
    ): PopupListItemBean2<String> {
        val text = AppContextHolder.getContext().getString(OrderTypeTexts.getNameRes(orderType))
        val isChecked = orderType == select
        return PopupListItemBean2(text, orderType, isChecked, direction)
    }

    /**
     * Keeps the strings of list1 that also occur in list2, in list1's order, with list1's
     * duplicates repeated.
     */
    @JvmStatic
    fun intersectStrings(list1: List<String>, list2: List<String>): List<String> {
        val list: MutableList<String> = ArrayList()
        for (value in list1) {
            var match = false
            for (value2 in list2) {
                if (value == value2) match = true
            }
            if (match) list.add(value)
        }
        return list
    }

    /**
     * Adds two items per condition code, one per orderActions value, each carrying that action as
     * its direction. An item is checked when its code matches dealType (MIT counts as LIT) and its
     * action matches directionParam. Example: dealType "MIT", directionParam "2" gives LIT/1
     * unchecked, LIT/2 checked, TSL/1 and TSL/2 unchecked.
     */
    private fun addConditionItems(
        conditionType: Array<String>,
        dealType: String?,
        directionParam: String?,
        dealTypeList: MutableList<PopupListItemBean2<String>>,
    ) {
        for (type in conditionType) {
            for (action in orderActions) {
                val name =
                    AppContextHolder.getContext().getString(OrderTypeTexts.getConditionNameRes(type, action.toString()))
                val checked =
                    (dealType == "MIT" && type == "LIT" || type == dealType)
                        && action.toString() == directionParam
                val direction: String = action.toString()
                dealTypeList.add(PopupListItemBean2(name, type, checked, direction))
            }
        }
    }

    /**
     * Always appends and never clears; callers use it after a clearing add.
     */
    private fun addStringTypes(conditionType: Array<String>, dealTypeList: MutableList<String>) {
        for (type in conditionType) {
            dealTypeList.add(type)
        }
    }

    /**
     * An empty types array returns before clearing, so the list keeps whatever it had. When clear
     * is true, anything added before is lost, which is why only a branch's first call passes true.
     */
    private fun addOrderTypeItems(
        types: Array<String>,
        dealTypeList: MutableList<PopupListItemBean2<String>>,
        dealType: String?,
        direction: String?,
        clear: Boolean,
    ) {
        if (CollectionUtils2.isArrayEmpty(types)) return
        if (clear) dealTypeList.clear()
        for (type in types) {
            dealTypeList.add(createOrderTypeItem(type, dealType, direction))
        }
    }

    /**
     * Plain-code twin of addOrderTypeItems, with the same empty-array and clear rules.
     */
    private fun addOrderTypes(
        types: Array<String>,
        dealTypeList: MutableList<String>,
        clear: Boolean,
    ) {
        if (CollectionUtils2.isArrayEmpty(types)) return
        if (clear) dealTypeList.clear()
        for (type in types) {
            dealTypeList.add(type)
        }
    }

    /**
     * Gathers the inputs from the view model and delegates to buildItemsForCounter. It returns an
     * empty list when the model or its deal info is missing.
     */
    fun getDealTypeItems(
        stockDealViewModel: StockDealViewModel?,
        isDark: Boolean,
    ): List<PopupListItemBean2<String>> {
        if (stockDealViewModel == null || stockDealViewModel.getDealInfo() == null) return ArrayList()
        val params = stockDealViewModel.getDealInfo()
        val counterId = params.counterId
        val dealType = params.dealType
        // The order action becomes a string such as "1". That is the form addConditionItems
        // compares against when it marks condition items as checked.
        val operatorType = params.orderAction.toString()
        val detail = stockDealViewModel.getQuoteDetailLiveData().value as BaseQuoteDetail?
        val channelInfo = stockDealViewModel.getOrderStockInfoLiveData().value
        // Stays null when there is no stock info or channel info, and null is handed on to
        // OrderTypeFilter.
        var orderTypes: Set<String>? = null
        if (channelInfo != null) {
            val channelInfos = channelInfo.getChannel_infos()
            if (channelInfos != null) {
                orderTypes = channelInfos.getSupportOrderTypes()
            }
        }
        return buildItemsForCounter(
            counterId,
            dealType,
            isDark,
            operatorType,
            detail,
            orderTypes,
            stockDealViewModel.isOptionStrategyLeg()
        )
    }

    /**
     * Splits items into sections: condition types, good-till-date types, and everything else. In
     * restricted mode, condition types are not put in the condition section; they go to the
     * good-till-date or normal section instead.
     */
    fun prepareListDataWithConstraints(
        context: Context,
        mDealTypeList: List<PopupListItemBean2<String>?>,
    ): ArrayList<OrderWrapperType?> {
        val result = ArrayList<OrderWrapperType?>()
        val norGroup: MutableList<PopupListItemBean2<String>?> = ArrayList()
        val conGroup: MutableList<PopupListItemBean2<String>?> = ArrayList()
        val advGroup: MutableList<PopupListItemBean2<String>?> = ArrayList()
        for (bean in mDealTypeList) {
            // A null bean becomes the string "null" and is classified like any other code.
            val dealType = bean?.value.toString()
            if (OrderTypeUtils.isConditionOrderType(dealType) && !SettingsManager.getInstance().isRestrictedMode()) {
                conGroup.add(bean)
            } else if (TradeOrderHelper.isGoodTillDate(dealType)) {
                advGroup.add(bean)
            } else {
                norGroup.add(bean)
            }
        }
        // The normal section is always added first, even when it is empty.
        result.add(OrderWrapperType(context.getString(R.string.trade_normal_order), norGroup))

        // The condition and strategic sections follow, in that order, only when they hold at least
        // one item.
        if (!CollectionUtils2.isCollectionEmpty(conGroup)) {
            result.add(
                OrderWrapperType(
                    context.getString(R.string.trade_condition_order),
                    conGroup
                )
            )
        }
        if (!CollectionUtils2.isCollectionEmpty(advGroup)) {
            result.add(
                OrderWrapperType(
                    context.getString(R.string.trade_strategic_order),
                    advGroup
                )
            )
        }
        return result
    }

    /**
     * Returns the two follow-up order entries for a code and action. When orderAction is 1, both
     * entries take second argument 2 and the Addition classes; any other action gives second
     * argument 1 and the Alternate classes, except for market codes, which use MarketBuyAddition
     * and MarketSellAlternate.
     */
    fun getAdditionOrderTypes(
        dealType: String?,
        orderAction: Int,
    ): List<AdditionOrderType> {
        // This check comes before the plain "LIT" branch, so every code that isLitType accepts
        // takes this branch.
        if (OrderTypeTexts.isLitType(dealType)) {
            return if (orderAction == 1) {
                arrayListOf(
                    AdditionOrderType(1, 2, LimitBuyAddition()),
                    AdditionOrderType(2, 2, LimitSellAddition())
                )
            } else {
                arrayListOf(
                    AdditionOrderType(1, 1, LimitBuyAlternate()),
                    AdditionOrderType(2, 1, LimitSellAlternate())
                )
            }
        } else if (dealType == "MO" || dealType == "AO") {
            return if (orderAction == 1) {
                arrayListOf(
                    AdditionOrderType(1, 2, MarketOrderAddition()),
                    AdditionOrderType(2, 2, MarketSellAddition())
                )
            } else {
                arrayListOf(
                    AdditionOrderType(1, 1, MarketBuyAddition()),
                    AdditionOrderType(2, 1, MarketSellAlternate())
                )
            }
        } else if (dealType == "LIT") {
            return if (orderAction == 1) {
                arrayListOf(
                    AdditionOrderType(1, 2, LimitBuyAddition()),
                    AdditionOrderType(2, 2, LimitSellAddition())
                )
            } else {
                arrayListOf(
                    AdditionOrderType(1, 1, LimitBuyAlternate()),
                    AdditionOrderType(2, 1, LimitSellAlternate())
                )
            }
        } else if (dealType == "MIT") {
            return if (orderAction == 1) {
                arrayListOf(
                    AdditionOrderType(1, 2, MitBuyAddition()),
                    AdditionOrderType(2, 2, MitSellAddition())
                )
            } else {
                arrayListOf(
                    AdditionOrderType(1, 1, MitBuyAlternate()),
                    AdditionOrderType(2, 1, MitSellAlternate())
                )
            }
        }
        // Any other code, or null, gets an empty list.
        return ArrayList()
    }

    /**
     * LIT is always offered; MIT is added only when the counter's plain list contains MO. Example:
     * a restricted HK counter lists LO only, which gives just ["LIT"].
     */
    fun getConditionDealTypes(
        counterId: String?,
        isDark: Boolean,
        orderInfoSupport: Set<String>?,
    ): List<String> {
        var hasMo = false
        for (type in getOrderTypes(counterId, isDark, orderInfoSupport)) {
            if ("MO" == type) hasMo = true
        }
        val result = ArrayList<String>()
        result.add("LIT")
        if (hasMo) result.add("MIT")
        return result
    }

    /**
     * Turns the condition codes into segment tabs: LIT uses the common_lo label and MIT the
     * common_mo label, in the order getConditionDealTypes returns.
     */
    fun getSegmentItems(
        counterId: String?,
        isDark: Boolean,
        orderInfoSupport: Set<String>?,
    ): List<SegmentItem> {
        val dealTypes = getConditionDealTypes(counterId, isDark, orderInfoSupport)
        val result = ArrayList<SegmentItem>()
        for (dealType in dealTypes) {
            if (dealType == "LIT")
                result.add(
                    SegmentItem(
                        AppContextHolder.getContext().getString(R.string.common_lo),
                        "LIT"
                    )
                )
            else if (dealType == "MIT")
                result.add(
                    SegmentItem(
                        AppContextHolder.getContext().getString(R.string.common_mo),
                        "MIT"
                    )
                )
        }
        return result
    }

    /**
     * Same result as getDefaultDealTypeForModel.
     */
    fun getDefaultDealType(stockDealViewModel: StockDealViewModel?): String = getDefaultDealTypeForModel(stockDealViewModel)

    /**
     * Reads trade state and supported types from the view model and calls the five-argument
     * getDefaultDealType.
     */
    fun getDefaultDealTypeForModel(stockDealViewModel: StockDealViewModel?): String {
        if (stockDealViewModel == null || stockDealViewModel.isOptionStrategyLeg()) {
            return OrderTypeSets.loMoTypes[0]
        }
        val detail = stockDealViewModel.getQuoteDetailLiveData().value as BaseQuoteDetail?
        val tradeStatus = detail?.tradeStatusInner ?: 0
        val isDark = stockDealViewModel.isDark()
        val counterId = stockDealViewModel.getDealInfo().counterId
        val tradeSubStatus = detail?.trade_sub_status ?: 0
        val channelInfo = stockDealViewModel.getOrderStockInfoLiveData().value
        // Any missing link in the chain yields null, which the filter receives as the
        // supported-type set.
        val orderTypes = channelInfo?.getChannel_infos()?.getSupportOrderTypes()
        return getDefaultDealType(tradeStatus, isDark, counterId, tradeSubStatus, orderTypes)
    }

    /**
     * Tries a fixed preference list for the counter's market and trade state, and returns the
     * first preferred code found in getOrderTypes. If none is listed, it falls back to
     * getDefaultDealType.
     */
    fun resolveDefaultDealType(
        counterId: String,
        isDark: Boolean,
        tradeStatus: Int?,
        tradeSubStatus: Int?,
        orderInfoSupport: Set<String>?,
    ): String {
        val isUSCounterId = QuoteUtils.isUSCounter(counterId)
        val isHKCounterId = QuoteUtils.isHKCounter(counterId)
        val isJPCounterId = QuoteUtils.isJPCounter(counterId)
        val preOrderTypes: MutableList<String> = ArrayList()
        // && binds tighter than ||, so tradeStatus 106 selects the MO, ELO, LO list for a counter
        // of any market, while 202 applies only to US counters and 105 only to HK counters.
        if (isUSCounterId && tradeStatus != null && 202 == tradeStatus
            || isHKCounterId && tradeStatus != null && 105 == tradeStatus
            || tradeStatus != null && 106 == tradeStatus
        ) {
            preOrderTypes.addAll(listOf("MO", "ELO", "LO"))
        } else if (isUSCounterId || isHKCounterId) {
            // For US or HK counters in other states the preference order is AO, ALO, LO.
            preOrderTypes.addAll(listOf("AO", "ALO", "LO"))
        } else if (isJPCounterId) {
            preOrderTypes.add("MO")
        } else if (QuoteUtils.isLoMoCounter(counterId)) {
            preOrderTypes.add("MO")
        } else {
            // A counter that matches none of the checks prefers LO.
            preOrderTypes.add("LO")
        }

        // The outer loop runs over preferences, so preference order wins over list order. Example:
        // a non-dark HK counter whose list holds ALO and AO gets AO.
        val showItems = getOrderTypes(counterId, isDark, orderInfoSupport)
        for (s in preOrderTypes) {
            for (showItem in showItems) {
                if (s == showItem) return s
            }
        }
        // 走默认的
        return getDefaultDealType(tradeStatus, isDark, counterId, tradeSubStatus, orderInfoSupport)
    }

    /**
     * Plain-code twin of buildItemsForCounter, with the same branch order and switches. It has no
     * strategy-leg branch and never adds GT, each condition code appears once rather than per
     * direction, and US MOC goes after LIT/TSL; any change to one builder needs the same change in
     * the other.
     */
    fun getOrderTypes(
        counterId: String?,
        isDark: Boolean,
        orderInfoSupport: Set<String>?,
    ): List<String> {
        val list: MutableList<String> = ArrayList()
        val isLitOrderEnabled = TenantConfigManager.getInstance()
            .isFeatureEnabled("trade_stock_condition_order")
        val moLitOptions = AppConfigManager.getInstance()
            .isFeatureEnabled("trade.option.MO_LIT")
        val moLitWarrants = AppConfigManager.getInstance()
            .isFeatureEnabled("trade.warrant.MO_LIT")
        val isMoc = AppConfigManager.getInstance().isFeatureEnabled("order_type_moc")
        // In restricted mode a limit-only counter yields an empty list, so getDefaultDealType
        // returns its pick unchecked.
        if (QuoteUtils.isLimitOnlyCounter(counterId)) {
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                addOrderTypes(OrderTypeSets.LimitOnlyOrderTypes.loOnlyTypes, list, true)
            }
        } else if (QuoteUtils.isLoMoCounter(counterId)) {
            addOrderTypes(OrderTypeSets.loMoAltTypes, list, true)
        } else if (QuoteUtils.isOptionCounter(counterId)) {
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                addOrderTypes(OrderTypeSets.LimitOrTslOrderTypes.loOnlyTypes, list, true)
                if (moLitOptions) {
                    list.add("MO")
                }
                if (isMoc) {
                    list.add("MOC")
                }
                if (moLitOptions) {
                    if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                        addStringTypes(OrderTypeSets.LimitOrTslOrderTypes.litTslTypes, list)
                    }
                }
            }
        } else if (QuoteUtils.isWarrantCounter(counterId)) {
            // Warrants are intersected with the list for ST/HK/700 with isDark false, as in the
            // item builder; only codes present in both survive, in the warrant list's order.
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                if (moLitWarrants) {
                    addOrderTypes(OrderTypeSets.EnhancedLimitOrderTypes.eloMoTypes, list, true)
                    if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                        addStringTypes(OrderTypeSets.EnhancedLimitOrderTypes.litTslTypes, list)
                    }
                } else {
                    addOrderTypes(OrderTypeSets.EnhancedLimitOrderTypes.eloTypes, list, true)
                }
            }
            // 结果还需与 ST/HK/700 的可选类型取交集
            return intersectStrings(
                OrderTypeFilter.filter(counterId, list, orderInfoSupport),
                getOrderTypes("ST/HK/700", false, orderInfoSupport)
            )
        } else if (QuoteUtils.isOddLotCounter(counterId)) {
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                addOrderTypes(OrderTypeSets.OddLotOrderTypes.loMoTypes, list, true)
                if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                    addStringTypes(OrderTypeSets.OddLotOrderTypes.litTslTypes, list)
                }
                // ODD is appended after the LO/MO and LIT/TSL codes.
                addOrderTypes(OrderTypeSets.OddLotOrderTypes.oddTypes, list, false)
            } else {
                addOrderTypes(OrderTypeSets.OddLotOrderTypes.loSloTypes, list, true)
            }
        } else if (QuoteUtils.isUSCounter(counterId)) {
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                addOrderTypes(OrderTypeSets.ExtendedOrderTypes.loMoTypes, list, true)
                if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                    addStringTypes(OrderTypeSets.ExtendedOrderTypes.litTslTypes, list)
                }
                // MOC comes last here, whereas the item builder places it before the LIT/TSL
                // items.
                if (isMoc) {
                    list.add("MOC")
                }
            } else {
                addOrderTypes(OrderTypeSets.ExtendedOrderTypes.loMoSloTypes, list, true)
                // Restricted US counters gain LIT only when the tenant condition-order feature is
                // on.
                if (isLitOrderEnabled) {
                    list.add("LIT")
                }
            }
        } else if (QuoteUtils.isHKCounter(counterId)) {
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                if (isDark) {
                    addOrderTypes(OrderTypeSets.DarkPoolOrderTypes.loOnlyAltTypes, list, true)
                } else {
                    addOrderTypes(OrderTypeSets.DarkPoolOrderTypes.allTypes, list, true)
                    if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                        addStringTypes(OrderTypeSets.DarkPoolOrderTypes.litTslTypes, list)
                    }
                    addOrderTypes(OrderTypeSets.DarkPoolOrderTypes.oddTypes, list, false)
                }
            } else {
                // Restricted HK counters: LO, plus LIT when not dark and the feature is on.
                addOrderTypes(OrderTypeSets.DarkPoolOrderTypes.loOnlyTypes, list, true)
                if (isLitOrderEnabled && !isDark) {
                    list.add("LIT")
                }
            }
        } else if (QuoteUtils.isJPCounter(counterId)) {
            if (!SettingsManager.getInstance().isRestrictedMode()) {
                addOrderTypes(OrderTypeSets.OtherMarketOrderTypes.loMoTypes, list, true)
                if (TradeOrderHelper.isConditionOrderEnabled(counterId)) {
                    addStringTypes(OrderTypeSets.OtherMarketOrderTypes.litTslTypes, list)
                }
            } else {
                addOrderTypes(OrderTypeSets.OtherMarketOrderTypes.loOnlyTypes, list, true)
            }
        }
        // Every non-warrant result, including an empty one, passes through the same filter as the
        // items.
        return OrderTypeFilter.filter(counterId, list, orderInfoSupport)
    }

    /**
     * A code is plain unless it is a condition type, a good-till-date type or SLO; null is plain
     * unless one of the checks accepts it.
     */
    fun isPlainOrderType(orderType: String?): Boolean {
        return if (OrderTypeUtils.isConditionOrderType(orderType) ||
            TradeOrderHelper.isGoodTillDate(orderType) ||
            "SLO" == orderType
        ) {
            false
        } else true
    }

    /** Trailing stops: by amount or by percentage, limit or market. */
    fun isTrailingOrder(orderType: String?): Boolean = orderType in arrayOf("TSL", "TSLPAMT", "TSLPPCT", "TSMAMT", "TSMPCT")

    /**
     * AO is also a market order and ALO is also a limit order, so these sets overlap.
     */
    fun isAuctionOrder(orderType: String?): Boolean = orderType == "AO" || orderType == "ALO"

    /**
     * MIT counts as market here, while its LIT counterpart is in the limit set.
     */
    fun isMarketOrder(orderType: String?): Boolean = orderType in arrayOf("MO", "MIT", "AO", "MOC")

    /**
     * ODD and SLO count as limit codes as well.
     */
    fun isLimitOrder(orderType: String?): Boolean = orderType in arrayOf("LO", "ELO", "ALO", "SLO", "ODD", "LIT")

    /** Types that take no price of their own: market-priced and trailing orders. */
    fun isNoPriceOrderType(orderType: String?): Boolean = isMarketOrder(orderType) || isTrailingOrder(orderType)

    /**
     * Same answer as isNoPriceOrderType.
     */
    fun isSpecialOrderType(orderType: String?): Boolean = isNoPriceOrderType(orderType)

    /**
     * Same answer as isNoPriceOrderType.
     */
    fun isSpecialDealType(orderType: String?): Boolean = isNoPriceOrderType(orderType)

    /**
     * True exactly when OrderTypeUtils calls the code a condition type.
     */
    fun isAdvancedOrderType(orderType: String?): Boolean = OrderTypeUtils.isConditionOrderType(orderType)

    /**
     * Same answer as isNoPriceOrderType: price hints are skipped for market and trailing codes.
     */
    fun skipPriceHint(orderType: String?): Boolean = isNoPriceOrderType(orderType)

    /**
     * Unlike skipPriceHint, trailing codes do not skip this hint.
     */
    fun skipMarketLimitHint(orderType: String?): Boolean = isMarketOrder(orderType)

    /**
     * Same result as getOrderTypeStringRes.
     */
    fun getOrderTypeRes(orderType: String?): Int = OrderTypeTexts.getNameRes(orderType)

    fun getOrderTypeStringRes(orderType: String?): Int = OrderTypeTexts.getNameRes(orderType)

    /**
     * Condition types get a name that depends on the action; every other code uses its plain name
     * and ignores the action.
     */
    fun getConditionTypeRes(orderType: String?, action: String?): Int =
        if (OrderTypeUtils.isConditionOrderType(orderType)) OrderTypeTexts.getConditionNameRes(orderType, action) else OrderTypeTexts.getNameRes(orderType)

    /**
     * Resolves the plain name through the application context held by AppContextHolder.
     */
    fun getDealTypeText(orderType: String?): String = AppContextHolder.getContext().getString(OrderTypeTexts.getNameRes(orderType))

    /**
     * Like getDealTypeText, except that condition types are named per action through
     * getConditionTypeRes.
     */
    fun getOrderTypeName(orderType: String?, action: String?): String = AppContextHolder.getContext().getString(getConditionTypeRes(orderType, action))
}
