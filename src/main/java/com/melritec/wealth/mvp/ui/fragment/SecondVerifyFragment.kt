package com.melritec.wealth.mvp.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.TradeService
import com.melritec.wealth.R

/**
 * What the wealth tab shows while trading is locked: one button that asks for the trade password.
 * Once it is given, the trade service's token listeners (the wealth tab among them) pick the
 * portfolio page.
 */
class SecondVerifyFragment : Fragment() {
    companion object {
        @JvmStatic
        fun createFragment(): SecondVerifyFragment = SecondVerifyFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            val button = Button(context)
            button.id = R.id.wealth_verify_unlock
            button.setText(R.string.wealth_verify_unlock)
            button.setOnClickListener {
                val tradeService = AppRoutes.instance.openTradeService().navigate().get() as TradeService
                tradeService.startVerification(childFragmentManager, object : TradeService.TradeCheckCallback {})
            }
            addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
}
