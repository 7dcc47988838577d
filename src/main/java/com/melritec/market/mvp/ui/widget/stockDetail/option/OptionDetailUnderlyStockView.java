/*
 * Shows the underlying stock of an option as one tappable row: symbol, price, change with percent,
 * a session label and the quote time. When the option detail arrives or the counter id changes,
 * refreshData reads the underlying counter id from the host interface and subscribes to that
 * stock's detail through QuoteDataCenter, using the view's lifecycle owner. Each update the
 * subscriber receives is stored and redrawn by updateView. updateView uses extended-session or
 * regular figures, colors by price direction, then limits the name width once. A click on the
 * content row opens the underlying stock's detail page.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.option;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.subcribe.StockDetailSubscriber;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.ui.utils.StockDetailUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView;

import appcontext.AppContextHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;

import lb.quote.gateway.OptionDetailResponseOuterClass;

public class OptionDetailUnderlyStockView extends BaseStockDetailView implements View.OnClickListener {

    @BindView(R2.id.tv_underly_stock_name)
    TextView tvUnderlyStockName;
    @BindView(R2.id.tv_underly_stock_price)
    TextView tvUnderlyStockPrice;
    @BindView(R2.id.tv_underly_stock_percent)
    TextView tvUnderlyStockPercent;
    @BindView(R2.id.tv_underly_stock_state)
    TextView tvUnderlyStockState;
    @BindView(R2.id.tv_underly_market_time)
    TextView tvUnderlyMarketTime;
    @BindView(R2.id.ll_content)
    LinearLayout llContent;
    /**
     * Set before the width task is posted, so the name's max width is worked out only once per
     * view instance, after the name first holds non-blank text.
     */
    private boolean titleWidthSet;
    /**
     * Fixed 55dp allowance, converted to pixels with the application context, that is subtracted
     * along with the sibling widths when sizing the name.
     */
    private final int offset = DensityUtils.dp2px(AppContextHolder.getAppContext(), 55f);
    /**
     * Resolved once at construction; supplies the three colors used for rising, flat and falling
     * prices.
     */
    private final AccountService accountService = AppRoutes.instance.accountService().build().navigation();
    /**
     * Latest snapshot from the subscriber; null until the first update, and updateView does
     * nothing while it is null.
     */
    private StockDetail underlyStockDetail;


    /**
     * Inflates the layout into this view before ButterKnife binds it; binding earlier would find
     * no child views, and the click listener on llContent needs the bound field.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.market_layout_option_underly_stock, this, true);
        ButterKnife.bind(this, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        llContent.setOnClickListener(this);
        setBackgroundResource(R.color.front_bg_color_1);
    }

    private void updateView() {
        if (underlyStockDetail == null) {
            return;
        }

        // One format, built from the last done price, sets the precision for both branches, so the
        // extended-session price shows the same decimals as last done.
        DecimalFormat decimalFormat = NumberFormatUtils.createFormat(QuoteUtils.normalizeNumber(String.valueOf(underlyStockDetail.getLast_done())));

        // Without a counter id the name keeps whatever text it had before.
        if (underlyStockDetail.getCounter_id() != null) {
            tvUnderlyStockName.setText(QuoteUtils.getSymbol(underlyStockDetail.getCounter_id()));
        }
        // Extended figures need both conditions: this view's own counter id, checked with the
        // underlying's sub-market, must allow extended sessions, and the underlying must be in a
        // trading status.
        if (StockDetailUtils.Companion.isExtendedSessionEnabled(getCounterID(),underlyStockDetail.sub_market)&&QuoteUtils.isTradingStatus(underlyStockDetail.getTrade_status())) {
            tvUnderlyStockState.setText(R.string.market_list_trade_status_pre);
            String market_price = underlyStockDetail.getMarket_price();
            // The reference for the change is chosen by QuoteUtils from the trade status, the
            // pre-trade close and last done, not taken from prev_close.
            String prevClose = QuoteUtils.getReferencePrice(underlyStockDetail.getTrade_status(), underlyStockDetail.getPretrade_close(), underlyStockDetail.getLast_done());
            TextViewUtils.setTextSafe(tvUnderlyStockPrice, NumberFormatUtils.formatValue(NumberUtils2.parseDouble(market_price), decimalFormat));
            // If either price is missing, both texts get the accent color and placeholder values.
            // The early return skips the time text and updateNameMaxWidth, so the time from an
            // earlier update stays on screen.
            if (TextUtils.isEmpty(market_price) || TextUtils.isEmpty(prevClose)) {
                int textColor = accountService.getAccentColor();
                tvUnderlyStockPrice.setTextColor(textColor);
                tvUnderlyStockPercent.setTextColor(textColor);
                if (TextUtils.isEmpty(market_price)) {
                    TextViewUtils.setTextSafe(tvUnderlyStockPrice, QuoteUtils.formatChange(0, decimalFormat));
                }
                TextViewUtils.setTextSafe(tvUnderlyStockPercent, "0.00 (0.00%)");
                return;
            }
            // The percent below is computed from this change, turned back into text, against the
            // same reference used here.
            double priceChange = NumberUtils.calcChange(market_price, prevClose);

            //有昨日收盘，用当前使用data,设置数
            StringBuffer lastDonePercent = new StringBuffer();
            lastDonePercent.append(QuoteUtils.formatChange(priceChange, decimalFormat))
                    .append(" (")
                    .append(QuoteUtils.formatPercent(NumberUtils.calcChangePercent(String.valueOf(priceChange), prevClose)))
                    .append(")");
            TextViewUtils.setTextSafe(tvUnderlyStockPercent, lastDonePercent.toString());
            // Positive change uses the default color, exactly zero the accent color, and negative
            // the text color; the price and the change text always share the same color.
            if (priceChange > 0) {
                //上涨
                int color = accountService.getDefaultColor();
                tvUnderlyStockPercent.setTextColor(color);
                tvUnderlyStockPrice.setTextColor(color);
            } else if (priceChange == 0) {
                //持平
                int color = accountService.getAccentColor();
                tvUnderlyStockPercent.setTextColor(color);
                tvUnderlyStockPrice.setTextColor(color);
            } else {
                //下跌
                int color = accountService.getTextColor();
                tvUnderlyStockPercent.setTextColor(color);
                tvUnderlyStockPrice.setTextColor(color);
            }
            // The timestamp is in seconds and is multiplied by 1000L as a long to give
            // milliseconds. It is formatted as HH:mm:ss with the market code taken from the
            // underlying's counter id.
            String formatTime = DateTimeUtils.formatDateWithPattern(
                    NumberUtils2.parseLong(underlyStockDetail.getMarket_timestamp()) * 1000L,
                    QuoteUtils.getMarketCode(underlyStockDetail.getCounter_id()), "HH:mm:ss", true);
            tvUnderlyMarketTime.setText(formatTime);
        } else {
            // Clears the label so a pre-market label from an earlier extended-session update does
            // not remain.
            tvUnderlyStockState.setText("");
            String lastDone = underlyStockDetail.getLast_done();
            // The regular branch compares last done with prev_close directly, with no
            // reference-price lookup.
            String prevClose = underlyStockDetail.getPrev_close();
            TextViewUtils.setTextSafe(tvUnderlyStockPrice, NumberFormatUtils.formatValue(NumberUtils2.parseDouble(lastDone), decimalFormat));
            // Same placeholder rule as the extended branch, and it also returns before the time
            // and the name width are updated.
            if (TextUtils.isEmpty(lastDone) || TextUtils.isEmpty(prevClose)) {
                int color = accountService.getAccentColor();

                tvUnderlyStockPrice.setTextColor(color);
                tvUnderlyStockPercent.setTextColor(color);
                if (TextUtils.isEmpty(lastDone)) {
                    TextViewUtils.setTextSafe(tvUnderlyStockPrice, QuoteUtils.formatChange(0, decimalFormat));
                }
                TextViewUtils.setTextSafe(tvUnderlyStockPercent, "0.00 (0.00%)");
                return;
            }
            double priceChange = NumberUtils.calcChange(String.valueOf(lastDone), String.valueOf(prevClose));

            //有昨日收盘，用当前使用data,设置数
            StringBuffer lastDonePercent = new StringBuffer();
            lastDonePercent
                    .append(QuoteUtils.formatChange(priceChange, decimalFormat))
                    .append(" (")
                    .append(QuoteUtils.formatPercent(NumberUtils.calcChangePercent(String.valueOf(priceChange), String.valueOf(prevClose))))
                    .append(")");
            TextViewUtils.setTextSafe(tvUnderlyStockPercent, lastDonePercent.toString());
            if (priceChange > 0) {
                //上涨
                int color = accountService.getDefaultColor();
                tvUnderlyStockPercent.setTextColor(color);
                tvUnderlyStockPrice.setTextColor(color);
            } else if (priceChange == 0) {
                //持平
                int color = accountService.getAccentColor();
                tvUnderlyStockPercent.setTextColor(color);
                tvUnderlyStockPrice.setTextColor(color);
            } else {
                //下跌
                int color = accountService.getTextColor();
                tvUnderlyStockPercent.setTextColor(color);
                tvUnderlyStockPrice.setTextColor(color);
            }
            // The regular branch uses the plain timestamp rather than the market timestamp used
            // for the extended session.
            String formatTime = DateTimeUtils.formatDateWithPattern(
                    NumberUtils2.parseLong(underlyStockDetail.getTimestamp()) * 1000L,
                    QuoteUtils.getMarketCode(underlyStockDetail.getCounter_id()), "HH:mm:ss", true);
            tvUnderlyMarketTime.setText(formatTime);
        }

        // Reached only when both prices were present, in either branch.
        updateNameMaxWidth();
    }

    /**
     * Posting the task puts the measurement after the next layout pass, when the sibling widths
     * are known. For example, row 1080 minus offset 165 (55dp at 3x), state 60, price 200, percent
     * 250 and time 180 gives a max width of 225. Later changes in sibling widths are not picked
     * up.
     */
    private void updateNameMaxWidth() {
        if (!titleWidthSet && !StringUtils.isBlankString(tvUnderlyStockName.getText().toString())) {
            titleWidthSet = true;
            tvUnderlyStockName.post(new Runnable() {
                @Override
                public void run() {
                    int maxWidth = getWidth()
                            - offset
                            - tvUnderlyStockState.getWidth()
                            - tvUnderlyStockPrice.getWidth()
                            - tvUnderlyStockPercent.getWidth()
                            - tvUnderlyMarketTime.getWidth();
                    tvUnderlyStockName.setMaxWidth(maxWidth);
                }
            });
        }
    }

    /**
     * Subscriber given to QuoteDataCenter; it reports this view's context and sends every snapshot
     * straight to updateView.
     */
    private StockDetailSubscriber stockDetailSubscriber = new StockDetailSubscriber() {
        @Nullable
        @Override
        public Context getSubscriberContext() {
            return getContext();
        }

        @Override
        public void onStockDetailUpdate(@NonNull StockDetail stockDetail) {
            underlyStockDetail = stockDetail;
            updateView();
        }
    };

    @Override
    public void onOptionDetail(OptionDetailResponseOuterClass.OptionDetailResponse optionDetail) {
        // Super runs first so the base class can take in the new option detail before refreshData
        // reads it back through stockDetailInterface.
        super.onOptionDetail(optionDetail);
        refreshData();
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onCounterIdChanged(String counterId) {
        // A new option can have a different underlying, so the view subscribes again for the new
        // one.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // With no host interface or no option detail there is no underlying id to open, so the
        // click is ignored.
        if (stockDetailInterface == null
                || stockDetailInterface.getOptionDetail() == null) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(stockDetailInterface.getOptionDetail().getUnderlyingCounterId());
        // Opens the detail screen with a one-item list and index 0, so the underlying stock is the
        // page shown.
        AppRoutes.instance.openStockDetail(0, list).build().navigation();
    }


    public OptionDetailUnderlyStockView(Context context) {
        this(context, null);
    }

    public OptionDetailUnderlyStockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OptionDetailUnderlyStockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass constructor, so the layout is inflated into a fully built
        // view; all three constructors lead here.
        initView();
    }

    @Override
    public void refreshData() {
        if (stockDetailInterface == null) {
            return;
        }
        OptionDetailResponseOuterClass.OptionDetailResponse optionDetailResponse = stockDetailInterface.getOptionDetail();
        // Starts empty, so a null option detail falls through to the empty-id return below.
        String underlyingCounterId = "";
        if (optionDetailResponse != null) {
            underlyingCounterId = optionDetailResponse.getUnderlyingCounterId();
        }

        if (TextUtils.isEmpty(underlyingCounterId)) {
            return;
        }
        // The subscription is tied to getLifecycleOwner(), and updates reach updateView through
        // stockDetailSubscriber.
        QuoteDataCenter.getInstance().subscribeStockDetail(underlyingCounterId,getLifecycleOwner(),stockDetailSubscriber);
    }
}
