package com.melritec.libcomment.ui.activity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * A long post's licence and paid-reading price ({"price", "currency"}), as the editor sends them
 * with the post. No price: "0" and no currency.
 */
class LAPaymentEntity private constructor() {
    private var license: Int = 0
    private var price: String = "0"
    private var currency: String? = null

    fun initPayment(license: Int?, payment: Any?) {
        setLicense(license ?: 0)
        payment?.let { setPayment(it) }
    }

    fun setLicense(license: Int) {
        this.license = license
    }

    fun getLicense(): Int = license

    fun setPayment(payment: Any) {
        val json = payment as? JSONObject ?: runCatching {
            JSON.parseObject(payment as? String ?: JSON.toJSONString(payment))
        }.getOrNull() ?: return
        price = json.getString("price") ?: "0"
        currency = json.getString("currency")
    }

    fun getPrice(): String = price

    fun getCurrency(): String? = currency

    companion object {
        @JvmStatic
        fun newInstance(): LAPaymentEntity = LAPaymentEntity()
    }
}
