package com.melritec.android.mdtrade.export.limit

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.R
import com.melritec.common.global.entity.TradableChannelInfo
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.TradableChecker
import com.melritec.common.utils.LoginChecker

/** What the limit rules check before the stock page opens a trade: the counter and the page's fragment manager. */
class LimitContext(val counterId: String?, val fragmentManager: FragmentManager?)

/** One check before a trade opens: it calls [next] to let the trade go on, or stops it (telling the user why). */
interface LimitRule {
    fun check(context: LimitContext, next: () -> Unit)
}

/** Runs [rules] in order; [onPassed] runs once every rule has let the trade go on. */
class LimitCheckRunner(
    private val context: LimitContext,
    private val rules: List<LimitRule>,
    private val onPassed: () -> Unit
) {
    fun execute() = run(0)

    private fun run(index: Int) {
        if (index >= rules.size) {
            onPassed()
        } else {
            rules[index].check(context) { run(index + 1) }
        }
    }
}

private fun refuse() = Toast.makeText(
    AppContextHolder.getContext(),
    R.string.trade_limit_not_tradable,
    Toast.LENGTH_SHORT
).show()

/** The account's trade channels (by market) must cover the counter, once they are known. */
class ChannelLimitRule(private val channelInfos: Map<String, TradableChannelInfo>?) : LimitRule {
    override fun check(context: LimitContext, next: () -> Unit) {
        if (channelInfos.isNullOrEmpty() || TradableChecker.check(context.counterId, channelInfos)) next() else refuse()
    }
}

/** The counter's market must be one the app trades in (no indexes). */
class MarketLimitRule : LimitRule {
    override fun check(context: LimitContext, next: () -> Unit) {
        if (QuoteUtils.isTradeSupported(context.counterId)) next() else refuse()
    }
}

/** The user must be signed in, with an opened account and a valid trade token (else sign-in, account opening or the trade password come first). */
class AccountLimitRule(private val androidContext: Context) : LimitRule {
    override fun check(context: LimitContext, next: () -> Unit) =
        LoginChecker.check(androidContext, true, true, next)
}

/** The last rule: nothing limits the trade. */
class UnlimitedRule : LimitRule {
    override fun check(context: LimitContext, next: () -> Unit) = next()
}
