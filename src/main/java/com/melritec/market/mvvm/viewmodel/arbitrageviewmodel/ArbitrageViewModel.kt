package com.melritec.market.mvvm.viewmodel.arbitrageviewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melritec.common.global.entity.AHStockEntity
import com.melritec.market.mvvm.ui.widget.RateTextFormatter

/**
 * The A/H pair page's state (ArbitrageBaseInfoView): the pair's counters, the texts the view shows
 * (prices, change rates, premium, price gap), whether quote pushes redraw (quoteUpdateEnabled) and
 * whether the page is in front (pageActive), the HKD->CNY rate the page was given (null: the
 * view uses the average rate), and the records of the pair the view posts once a minute.
 */
class ArbitrageViewModel(
        private val aCounterId: String, private val hCounterId: String, private val exchangeRate: Double? = null
) : ViewModel() {
    private val quoteUpdateEnabled = MutableLiveData(true)
    private val pageActive = MutableLiveData(true)
    private val aPrice = ObservableField<String>()
    private val hPrice = ObservableField<String>()
    private val aChangeRate = ObservableField<String>()
    private val hChangeRate = ObservableField<String>()
    private val priceDiffText = ObservableField<String>()
    private val premiumText = ObservableField<String>()
    private val premiumColor = MutableLiveData<Int>()
    private val ahStockList = MutableLiveData<List<AHStockEntity>>()

    fun aCounterId(): String = aCounterId
    fun hCounterId(): String = hCounterId
    fun exchangeRate(): Double? = exchangeRate
    fun quoteUpdateEnabled(): MutableLiveData<Boolean> = quoteUpdateEnabled
    fun pageActive(): MutableLiveData<Boolean> = pageActive
    fun aPrice(): ObservableField<String> = aPrice
    fun hPrice(): ObservableField<String> = hPrice
    fun aChangeRate(): ObservableField<String> = aChangeRate
    fun hChangeRate(): ObservableField<String> = hChangeRate
    fun priceDiffText(): ObservableField<String> = priceDiffText
    fun premiumText(): ObservableField<String> = premiumText
    fun premiumColor(): MutableLiveData<Int> = premiumColor
    fun ahStockList(): MutableLiveData<List<AHStockEntity>> = ahStockList

    /** The rise, fall or flat colour of a change. */
    fun changeColor(value: Double): Int = RateTextFormatter.getChangeColor(value.toString())
}
