package com.melritec.wealth.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melritec.core.uitls.JsonUtils
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.CompanyAction

/** Plainest form: one corporate action from the list (CompanyActionAdapter): its stock, kind, price and state. */
class CompanyActionDetailActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_ACTION = "company_action"

        fun start(context: Context, action: CompanyAction) {
            context.startActivity(Intent(context, CompanyActionDetailActivity::class.java)
                    .putExtra(EXTRA_ACTION, JsonUtils.toJson(action)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = JsonUtils.fromJson(intent.getStringExtra(EXTRA_ACTION), CompanyAction::class.java) ?: CompanyAction()
        title = "${action.counter_name}(${action.counter_code})"
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply {
            setText(if (action.isRights) R.string.wealth_company_action_rights else R.string.wealth_company_action_tender_offer)
        })
        layout.addView(TextView(this).apply { text = "${action.currency} ${action.price}" })
        layout.addView(TextView(this).apply { text = action.statusString })
        setContentView(layout)
    }
}
