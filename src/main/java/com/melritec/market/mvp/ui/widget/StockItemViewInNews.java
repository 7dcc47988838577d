/*
 * Draws one stock row in a news detail list: name, code, market tag, last price, change-rate
 * badge, delay marker, a pre/after-market quote and a follow toggle. setStock takes the name,
 * code, market and counter id from the Stock it is given, but reads every live quote field from
 * QuoteDataCenter by counter id. The constructor inflates the layout, builds the badge drawable
 * and the blink animator, and registers a weakly held callback that refreshes the follow icon when
 * the watch list loads. Tapping the follow icon hides it and runs a StockFollowAgent, and
 * ActionCallback shows it again. setNeedAnimated and setNeedPreAndAfter only affect the setStock
 * calls made after them.
 */
package com.melritec.market.mvp.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.market.R;
import com.melritec.market.mvp.agent.StockFollowAgent;
import com.melritec.market.mvp.ui.adapter.NewsDetailStockAdapter;
import com.melritec.watchlist.export.router.WatchListManagerService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import watchlist.FollowListCallback;
import watchlist.ServiceLocator;
import watchlist.StockListType;

import java.lang.ref.WeakReference;
import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class StockItemViewInNews extends RelativeLayout implements SkinCompatSupportable {

    private final TextView nameView;
    private final TextView codeView;
    private final TextView priceView;
    private final TextView rateView;
    private final TextView marketView;
    private final TextView delayView;
    private final View gradientView;
    private final View contentView;
    private final int defaultColor;
    private final AccountService accountService;

    /**
     * A single rectangle with 2.5 dp corners, reused as the rate badge background; setStock
     * recolors it for each bind that has a non-zero rate.
     */
    private final GradientDrawable gradientBackground = new GradientDrawable();
    private final TextView preAfterPriceView;
    private final TextView preAfterRateView;
    private final TextView preAfterView;
    private final ImageView followStatusView;
    /**
     * Stays false until setNeedAnimated sets it; while false, setStock never starts the blink.
     */
    private boolean needAnimated;
    /**
     * Stays false until setNeedPreAndAfter sets it; while false, the pre/after-market views stay
     * hidden.
     */
    private boolean needPreAndAfter;

    /**
     * Fades the gradient overlay's alpha once over 1200 ms at a linear rate; only setStock starts
     * it.
     */
    private final ObjectAnimator blinkAnimator;
    private WatchListManagerService watchListManager = ServiceLocator.instance.get().build()
            .resolve();

    /**
     * Key for the quote cache lookup and for the follow state; setStock stores it before the quote
     * is read.
     */
    private String counterId;
    /**
     * Stored by setStock. updateFollowIcon does nothing while it is null, and ActionCallback
     * refreshes it after a follow change.
     */
    private NewsDetailStockAdapter adapter;
    private String stockName;

    public StockItemViewInNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.market_view_stock_in_news, this, true);
        nameView = findViewById(R.id.market_tv_market_item_name);
        codeView = findViewById(R.id.market_tv_market_item_counter_id);
        priceView = findViewById(R.id.market_tv_market_item_price);
        rateView = findViewById(R.id.market_tv_market_item_rate);
        marketView = findViewById(R.id.market_iv_market_item_type);
        delayView = findViewById(R.id.market_tv_market_item_delay);
        gradientView = findViewById(R.id.market_view_stock_gradient);
        contentView = findViewById(R.id.market_view_stock_content);
        defaultColor = ContextCompat.getColor(context, R.color.color_C8D0D6);

        // Supplies the badge colors for rises and falls and the remote-account flag that swaps the
        // blink drawables.
        accountService = AppRoutes.instance.openAccountService().build().resolve();
        gradientBackground.setShape(GradientDrawable.RECTANGLE);
        gradientBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientBackground.setCornerRadius(DensityUtils.dpToPx(2.5f));

        // The row's only blink animator. setStock cancels it at the start of each bind, so a
        // recycled row stops flashing the previous stock's color.
        blinkAnimator = ObjectAnimator.ofPropertyValuesHolder(gradientView,
                PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        blinkAnimator.setDuration(1200);
        blinkAnimator.setRepeatCount(0);
        blinkAnimator.setInterpolator(new LinearInterpolator());

        preAfterPriceView = findViewById(R.id.market_tv_market_item_pre_after_price);
        preAfterRateView = findViewById(R.id.market_tv_market_item_pre_after_rate);
        preAfterView = findViewById(R.id.market_tv_market_item_pre_after);
        followStatusView = findViewById(R.id.market_iv_stock_follow_status);
        // Runs last because the callback calls updateFollowIcon, which uses followStatusView. The
        // callback returns false from isOneShot.
        watchListManager.loadFollowList(getContext(), followIconCallback(this));
    }

    /**
     * Holds the row weakly so a discarded row can be collected; results after that are ignored.
     */
    private static FollowListCallback followIconCallback(StockItemViewInNews view) {
        final WeakReference<StockItemViewInNews> viewRef = new WeakReference<>(view);
        return new FollowListCallback() {
            @Override
            public boolean isOneShot() {
                return false;
            }

            @Override
            public void onResult(boolean success, @NonNull StockListType type, @NonNull List<String> counterIds) {
                StockItemViewInNews item = viewRef.get();
                if (item != null) {
                    item.updateFollowIcon();
                }
            }
        };
    }

    /**
     * ActionCallback is a separate top-level class and cannot read the private adapter field, so
     * it gets the field through this accessor.
     */
    static NewsDetailStockAdapter getAdapter(StockItemViewInNews news) {
        return news.adapter;
    }

    /**
     * flag is the followed state captured when the click listener was set: true unfollows, false
     * follows using the stored stockName. The tapped icon stays hidden until ActionCallback
     * reports a failure or a change. A new agent is built for each tap, using the current
     * counterId.
     */
    @SensorsDataInstrumented
    private void performFollowAction(boolean flag, View v) {
        v.setVisibility(GONE);
        StockFollowAgent stockFollowAgent = new StockFollowAgent(counterId, new ActionCallback(this, v));
        if (flag) {
            stockFollowAgent.unfollow();
        } else {
            stockFollowAgent.follow(stockName);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Does nothing before the first setStock, or when the bound stock has an empty counter id, so
     * the previous icon and listener stay in place. The listener captures the followed state at
     * this moment, so the icon has to be refreshed after each change for the next tap to toggle
     * the right way.
     */
    private void updateFollowIcon() {
        if (!TextUtils.isEmpty(counterId) && adapter != null) {
            boolean followed = watchListManager.isFollowed(counterId);
            followStatusView.setImageResource(followed ? R.mipmap.common_stock_item_follow
                    : R.mipmap.market_iv_stock_detail_unfollow);
            followStatusView.setOnClickListener(v -> performFollowAction(followed, v));
        }
    }

    @Override
    public void applySkin() {
        setBackgroundResource(0);
    }

    /**
     * The adapter is stored first. A null stock shows placeholders and returns early: counterId,
     * the follow icon and the market tag color keep their values from the previous bind.
     */
    public void setStock(Stock stock, NewsDetailStockAdapter adapter) {
        this.adapter = adapter;
        if (blinkAnimator != null && blinkAnimator.isRunning()) {
            blinkAnimator.cancel();
        }
        // Clears the overlay drawable so the row shows no leftover up or down gradient unless this
        // bind starts a new blink.
        gradientView.setBackgroundResource(0);
        if (stock == null) {
            nameView.setText(R.string.market_text_placeholder);
            codeView.setText(R.string.market_text_placeholder);
            priceView.setText(R.string.market_text_placeholder);
            rateView.setText(R.string.market_text_placeholder);
            rateView.setBackgroundResource(R.drawable.market_item_rate_normal);
            marketView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_secondary));
            marketView.setText(R.string.market_text_placeholder);
            delayView.setVisibility(GONE);
            preAfterPriceView.setVisibility(GONE);
            preAfterRateView.setVisibility(GONE);
            preAfterView.setVisibility(GONE);
            return;
        }

        String name = stock.getName();
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        } else {
            nameView.setText(R.string.market_text_placeholder);
        }

        String code = stock.getCode();
        if (!TextUtils.isEmpty(code)) {
            codeView.setText(code);
        } else {
            codeView.setText(R.string.market_text_placeholder);
        }

        String market = stock.getMarket();
        marketView.setTextColor(QuoteUtils.getMarketColor(market));
        marketView.setText(market);
        // stockName is stored as it came, even when it is empty and nameView shows the
        // placeholder.
        counterId = stock.getCounter_id();
        stockName = stock.getName();
        // Live fields come from the shared quote cache and not from the argument. With no cached
        // entry, the final else branch shows placeholders.
        Stock s = QuoteDataCenter.getInstance().getStock(counterId);
        if (s != null) {
            String lastDone = s.getLast_done();
            int tradeStatus = s.getTrade_status();
            if (!TextUtils.isEmpty(lastDone)) {
                priceView.setText(lastDone);
                String prevClose = s.getPrev_close();
                double rate = QuoteUtils.getChangeRate(prevClose, lastDone);
                // Badge colors for positive and negative rates.
                int upColor = accountService.getDefaultColor();
                int downColor = accountService.getTextColor();
                delayView.setVisibility(s.isLatency() ? VISIBLE : GONE);
                // For a suspended stock the badge is neutral and shows the trade status text
                // instead of a rate; no blink is started.
                if (QuoteUtils.isSuspended(tradeStatus)) {
                    rateView.setBackgroundResource(R.drawable.market_item_rate_normal);
                    if (QuoteUtils.isSuspended(tradeStatus)) {
                        rateView.setText(CommonConst.getTradeStatusText(tradeStatus));
                    }
                } else {
                    //展示涨跌幅度
                    if (QuoteUtils.isRateIgnored(tradeStatus)) {
                        // Ignored rates get a neutral badge, and the rate is forced to 0, so the
                        // text shows a zero rate and no blink starts.
                        rateView.setBackgroundResource(R.drawable.market_item_rate_normal);
                        rate = 0D;
                    } else {
                        // Only an exact zero stays neutral; for example a rate of 0.012 takes
                        // upColor and -0.012 takes downColor.
                        if (rate == 0) {
                            rateView.setBackgroundResource(R.drawable.market_item_rate_normal);
                        } else {
                            gradientBackground.setColor(rate > 0 ? upColor : downColor);
                            rateView.setBackground(gradientBackground);
                        }
                        // The quote's animated flag is cleared after the blink starts, so binding
                        // the same quote again does not flash it a second time.
                        if (needAnimated && s.isAnimated()) {
                            int upDrawableId = SkinCompatResources.getTargetResId(getContext(), R.drawable.market_stock_gradient_green);
                            int downDrawableId = SkinCompatResources.getTargetResId(getContext(), R.drawable.market_stock_gradient_red);
                            // For remote accounts the two gradient resources are swapped, so a
                            // price rise shows the red-named drawable.
                            if (accountService.isRemoteAccount()) {
                                gradientView.setBackgroundResource(s.isPriceUp() ? downDrawableId : upDrawableId);
                            } else {
                                gradientView.setBackgroundResource(s.isPriceUp() ? upDrawableId : downDrawableId);
                            }
                            blinkAnimator.start();
                            s.setAnimated(false);
                        }
                    }
                    rateView.setText(QuoteUtils.formatRate(rate));
                }
                String market_price = s.getMarket_price();
                // Shown only when the market supports it, a market price exists and
                // needPreAndAfter is set. Even then the trade status must be pre-market or
                // after-market, otherwise all three views are hidden.
                if (QuoteUtils.supportsPreAndAfter(market) && (!TextUtils.isEmpty(market_price)) && needPreAndAfter) {
                    TextViewUtils.setTextSafely(preAfterPriceView, market_price);
                    // The base price passed to the rate calculation is chosen by trade status from
                    // the pre-trade close or the last done price.
                    double rat = QuoteUtils.getChangeRate(QuoteUtils.getPreAfterBasePrice(s.getTrade_status(),
                            s.getPretrade_close(), s.getLast_done()), market_price);
                    TextViewUtils.setTextSafely(preAfterRateView, QuoteUtils.formatRate(rat));
                    preAfterPriceView.setVisibility(VISIBLE);
                    preAfterRateView.setVisibility(VISIBLE);
                    preAfterView.setVisibility(VISIBLE);
                    if (QuoteUtils.isPreMarket(tradeStatus)) {
                        preAfterView.setText(R.string.market_list_trade_status_pre);
                    } else if (QuoteUtils.isAfterMarket(tradeStatus)) {
                        preAfterView.setText(R.string.market_list_trade_status_after);
                    } else {
                        preAfterView.setVisibility(GONE);
                        preAfterPriceView.setVisibility(GONE);
                        preAfterRateView.setVisibility(GONE);
                    }
                } else {
                    preAfterView.setVisibility(GONE);
                    preAfterPriceView.setVisibility(GONE);
                    preAfterRateView.setVisibility(GONE);
                }
            } else {
                // No last done price: everything shows placeholders, but a suspended stock still
                // shows its trade status in the badge.
                preAfterPriceView.setVisibility(GONE);
                preAfterRateView.setVisibility(GONE);
                preAfterView.setVisibility(GONE);
                delayView.setVisibility(GONE);
                priceView.setText(R.string.market_text_placeholder);
                rateView.setText(R.string.market_text_placeholder);
                rateView.setBackgroundResource(R.drawable.market_item_rate_normal);
                if (QuoteUtils.isSuspended(tradeStatus)) {
                    rateView.setText(CommonConst.getTradeStatusText(tradeStatus));
                }
            }
        } else {
            // The cache has no quote for this counter id, so only the static fields stay filled.
            preAfterPriceView.setVisibility(GONE);
            preAfterRateView.setVisibility(GONE);
            preAfterView.setVisibility(GONE);
            delayView.setVisibility(GONE);
            priceView.setText(R.string.market_text_placeholder);
            rateView.setText(R.string.market_text_placeholder);
            rateView.setBackgroundResource(R.drawable.market_item_rate_normal);
        }
        // Runs for every non-null stock, including those with no cached quote, so the icon matches
        // the new counterId.
        updateFollowIcon();
    }

    public void setNeedAnimated(boolean needAnimated) {
        this.needAnimated = needAnimated;
    }

    public void setNeedPreAndAfter(boolean needPreAndAfter) {
        this.needPreAndAfter = needPreAndAfter;
    }

    /**
     * Padding goes to the inner content view instead of this layout.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }
}
