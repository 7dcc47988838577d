/*
 * One row of a simple option order book, showing a buy or sell label, a price and an amount.
 * bindDepth formats the price and volume and colors the price against the compare price stored
 * earlier by setComparePrice. It then flashes a colored gradient behind the row with a 200 ms
 * fade. setDirection sets the label and the row background. Red and green choices are swapped when
 * AccountService reports a remote account.
 */
package com.melritec.mdtrade.widget.normal

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.ll.chart.compat.ChartFormatter
import com.melritec.common.global.entity.StockBidAskDepths
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.StringUtils
import com.melritec.core.uitls.TextViewUtils
import com.melritec.trade.R
import skin.support.content.res.SkinCompatResources

class OptionDealOrderBookSimpleItemView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val directionView: TextView
    private val priceView: TextView
    private val amountView: TextView
    private val gradientView: View
    private val placeholderText: String
    private val greenGradientRes: Int
    private val redGradientRes: Int
    private val accountService: AccountService
    private val animator: ObjectAnimator

    private var comparePrice: String? = null

    init {
        greenGradientRes = SkinCompatResources.getTargetResId(context, R.drawable.market_order_book_gradient_green)
        redGradientRes = SkinCompatResources.getTargetResId(context, R.drawable.market_order_book_gradient_red)
        // The account service is looked up through the router once per row and supplies every
        // color used below.
        accountService = (AppRoutes.instance.openAccountService().build().navigation() as AccountService)

        LayoutInflater.from(context).inflate(R.layout.market_view_deal_option_order_book_item, this, true)
        directionView = findViewById(R.id.tv_direction)
        priceView = findViewById(R.id.tv_price)
        amountView = findViewById(R.id.tv_amount)
        gradientView = findViewById(R.id.market_view_order_book_gradient)
        placeholderText = context.getString(R.string.common_text_placeholder)
        animator = ObjectAnimator.ofPropertyValuesHolder(
            gradientView,
            PropertyValuesHolder.ofFloat("alpha", *floatArrayOf(0.5f, 1f)),
            PropertyValuesHolder.ofFloat("alpha", *floatArrayOf(1f, 0f))
        )
        // The animation plays once, linearly, over 200 ms.
        animator.duration = 200
        animator.repeatCount = 0
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            // Ending or cancelling both clear the gradient, so the flash never stays on screen.
            override fun onAnimationEnd(animator: Animator) {
                gradientView.setBackgroundResource(0)
            }

            override fun onAnimationCancel(animator: Animator) {
                gradientView.setBackgroundResource(0)
            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
    }

    fun bindDepth(item: StockBidAskDepths?, needAnimation: Boolean = true, isUp: Boolean) {
        if (item != null) {
            if (StringUtils.isEmpty(item.price)) {
                priceView.text = placeholderText
            } else {
                priceView.text = ChartFormatter.format(NumberUtils2.parseDouble(item.price), 2)
            }
            val currentPrice = NumberUtils2.parseDouble(item.price)
            val compareDouble = NumberUtils2.parseDouble(comparePrice)
            // Example: a price of 10.5 against a compare price of 10.0 gets the default color;
            // 10.0 gets the accent color; 9.5 gets the text color.
            if (currentPrice < compareDouble) {
                priceView.setTextColor(accountService.getTextColor())
            } else if (currentPrice == compareDouble) {
                priceView.setTextColor(accountService.getAccentColor())
            } else {
                priceView.setTextColor(accountService.getDefaultColor())
            }
            // Examples: 1500 formats 1.5 and adds "K"; 2500000 formats 2.5 and adds "M"; values 0
            // to 999 show as they are; a negative volume shows the placeholder.
            val showAmount: String = when {
                item.volume in 1000..999999 -> {
                    NumberUtils2.formatDecimal(java.lang.String.valueOf(item.volume / 1000.0)) + "K"
                }
                item.volume >= 1000000 -> {
                    NumberUtils2.formatDecimal(java.lang.String.valueOf(item.volume / 1000000.0)) + "M"
                }
                item.volume >= 0 -> {
                    java.lang.String.valueOf(item.volume)
                }
                else -> {
                    placeholderText
                }
            }
            TextViewUtils.setText(
                amountView,
                if (TextUtils.isEmpty(showAmount)) placeholderText else showAmount
            )
            if (needAnimation) {
                // The cancel must come before the new background is set, because onAnimationCancel
                // clears the background and would otherwise wipe the new gradient.
                if (animator.isRunning) {
                    animator.cancel()
                }
                // For a non-remote account, a rise flashes red and a fall green; a remote account
                // gets the opposite.
                if (!accountService.isRemoteAccount()) {
                    gradientView.setBackgroundResource(if (isUp) redGradientRes else greenGradientRes)
                } else {
                    gradientView.setBackgroundResource(if (!isUp) redGradientRes else greenGradientRes)
                }
                animator.start()
            }
        } else {
            // A null item shows placeholders only. The price color stays as it was, and no flash
            // runs.
            priceView.setText(R.string.common_text_placeholder)
            amountView.text = placeholderText
        }
    }

    fun setComparePrice(comparePrice: String?) {
        this.comparePrice = comparePrice
    }

    fun setDirection(direction: Int) {
        // Only 1 means buy; any other value is shown as sell. The background colors swap by
        // account type: a non-remote account's buy row uses the sell background color.
        if (1 == direction) {
            directionView.text = context.getString(R.string.market_buy)
            directionView.setTextColor(accountService.getDefaultColor())
            setBackgroundColor(SkinCompatResources.getColor(context, if (accountService.isRemoteAccount()) R.color.market_order_book_item_bg_buy else R.color.market_order_book_item_bg_sell))
        } else {
            directionView.text = context.getString(R.string.market_sale)
            directionView.setTextColor(accountService.getTextColor())
            setBackgroundColor(SkinCompatResources.getColor(context, if (accountService.isRemoteAccount()) R.color.market_order_book_item_bg_sell else R.color.market_order_book_item_bg_buy))
        }
    }
}
