package com.melritec.wealth.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.BankCard
import com.melritec.wealth.mvp.model.entity.BankCards
import com.melritec.wealth.mvp.model.entity.WithdrawResult
import callback.RequestCallback2
import wealth.api.WealthApi

/**
 * Withdraws cash to the first withdrawal card: the card, an amount in the card's currency, and a
 * button that sends it (POST /v5/portfolio/withdraw).
 */
class WealthWithdrawActivity : AppCompatActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, WealthWithdrawActivity::class.java))
        }
    }

    private var card: BankCard? = null
    private var submitting = false
    private lateinit var cardView: TextView
    private lateinit var amountView: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        cardView = TextView(this).also { layout.addView(it) }
        amountView = EditText(this).also {
            it.id = R.id.wealth_withdraw_amount
            it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            layout.addView(it)
        }
        layout.addView(Button(this).also {
            it.id = R.id.wealth_withdraw_submit
            it.setText(R.string.wealth_withdraw_submit)
            it.setOnClickListener { submit() }
        })
        setContentView(layout)
        WealthApi.api.getWithdrawCards(1, "withdraw").bindLifecycle(this).enqueue(object : RequestCallback2<BankCards> {
            override fun onReqSuccess(result: BankCards?) {
                card = result?.list?.firstOrNull()
                cardView.text = card?.let { "${it.getBankName()} ${it.account_type}" } ?: ""
            }
        })
    }

    private fun submit() {
        val target = card ?: return
        if (submitting) return
        submitting = true
        WealthApi.api.submitWithdraw(null, target.account_type ?: "HKD", amountView.text.toString(), target.id ?: "",
            target.bank_card_identity, null, 1, "0").bindLifecycle(this).enqueue(object : RequestCallback2<WithdrawResult> {
            override fun onReqSuccess(result: WithdrawResult?) {
                submitting = false
                finish()
            }

            override fun onReqFailed(code: Int, message: String?) {
                submitting = false
                Toast.makeText(this@WealthWithdrawActivity, message, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
