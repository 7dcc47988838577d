/*
 * Renders one quote row in a market or watchlist list, binding a BaseStock to name, code, market
 * tag, price, change, an intraday minutes chart, holdings details and pre/after-market figures.
 * Callers set display options through the setters (rate type, format, color mode, border,
 * animation, delay icon, dynamic values, pre/after), and setData reads them on every bind. setData
 * looks the live quote up in QuoteDataCenter, falls back to placeholders when it is missing,
 * otherwise computes a change figure, styles and writes the rate, flashes a gradient on flagged
 * price updates and feeds the chart. Router-resolved account, trade and wealth services decide the
 * holdings display, the up/down colors and which icon strip is used.
 */
package com.melritec.market.mvp.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melritec.android.mdaccount.export.entity.WatchListHeaderData;
import com.melritec.common.dataCenter.utils.DataFormatUtils;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.BaseStock;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockHold;
import com.melritec.common.global.entity.StockMinutes;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.service.WealthDataService;
import com.melritec.common.router.service.WealthService;
import com.melritec.common.uiLib.chart.MinutesChartView;
import com.melritec.common.utils.ViewVisibilityUtil;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.market.R;
import com.melritec.market.config.MarketPreferences;
import com.melritec.market.mvp.model.entity.StockShowRate;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter;

import java.util.ArrayList;
import java.util.List;

import prefs.SharedPrefs;
import skin.support.constraint.SkinCompatConstraintLayout;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class StockItemView extends SkinCompatConstraintLayout implements SkinCompatSupportable {

    private final TextView nameView;
    private final TextView counterIdView;
    private final StockItemIconView iconsView;
    private final StockItemIconView iconsViewTop;
    public AppCompatTextView rateView;
    private final TextView priceView;
    private final TextView typeView;
    private final TextView liteTypeView;
    private final ImageView liveView;
    private final MinutesChartView chartView;
    private final View gradientView;

    private final LinearLayout holdingInfo;
    private final TextView costView;
    private final TextView profitView;
    private final TextView sharesView;

    /**
     * Fades gradientView over 1200 ms, played once per flagged price update in setData and
     * cancelled at the start of every bind so a recycled row does not keep flashing.
     */
    private final ObjectAnimator blinkAnimator;
    private final int placeholderColor;
    private boolean needAnimated;
    /**
     * Selects how setData derives the change when values are not dynamic: 0 is the change rate
     * against previous close, 1 is the absolute difference, 2 is the rate against the
     * previous-year close, and anything else is zero.
     */
    private int rateType;
    /**
     * Used only on the dynamic path by updateRateText: 0 shows the raw value, 1 a formatted rate,
     * 2 a formatted number, and other values leave the text as it was.
     */
    private int formatType;

    private boolean needRateBorder;
    /**
     * On the dynamic path, zero keeps the neutral rate style even for a nonzero change, and any
     * other value enables rise/fall coloring.
     */
    private int colorType;

    /**
     * One rounded rectangle shared across binds, recolored by setData when the rate is drawn with
     * a border, so no drawable is allocated per bind.
     */
    private final GradientDrawable rateBackground = new GradientDrawable();
    private final String maskText = "******";

    private final TradeService tradeService;
    private final WealthService wealthService;
    /**
     * Read once from the stock_item_watchlist XML attribute; it controls the name/code swap for
     * expired accounts, the chart visibility and widths, and whether detailed holdings can be
     * shown.
     */
    private boolean watchList;
    private View baseLine;
    public View rateItemView;
    /**
     * When set, a quote that reports latency adds the delay icon to the icon strip.
     */
    private boolean needDelay;
    private boolean needHideDiv;
    private int greenGradientId;
    private int redGradientId;
    /**
     * When true, price, previous close, market price, minutes and rate text come from the bound
     * object itself if it is a Stock, instead of a fresh QuoteDataCenter lookup, and the change is
     * not recomputed from rateType.
     */
    private boolean dynamicValue;

    protected final AccountService accountService;

    /**
     * 盘前盘后
     */
    protected final TextView preAfterView;
    protected final TextView preAfterPriceView;
    protected final TextView preAfterRateView;
    /**
     * Third condition, next to a pre/after region and a non-empty market price, for showing the
     * three pre/after views.
     */
    private boolean needPreAndAfter;

    public StockItemView(Context context, AttributeSet attrs) {
        // Services are resolved through the router before inflation because setData depends on all
        // three; the layout is inflated into this view itself, so the findViewById calls below
        // search the inflated children.
        super(context, attrs);

        tradeService = AppRoutes.INSTANCE.openTradeService().build().navigation();
        wealthService = AppRoutes.INSTANCE.openWealthService().build().navigation();

        LayoutInflater.from(context).inflate(R.layout.market_view_stock, this, true);

        // The TypedArray is recycled right after reading the single watchlist flag, as the
        // styled-attributes API requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StockItemView);
        watchList = typedArray.getBoolean(R.styleable.StockItemView_stock_item_watchlist, false);
        typedArray.recycle();

        nameView = findViewById(R.id.market_tv_market_item_name);
        counterIdView = findViewById(R.id.market_tv_market_item_counter_id);
        baseLine = findViewById(R.id.market_v_base_line);
        iconsView = findViewById(R.id.icons_view);
        iconsViewTop = findViewById(R.id.icons_view_top);
        priceView = findViewById(R.id.market_tv_market_item_price);
        rateView = findViewById(R.id.market_tv_market_item_rate);
        typeView = findViewById(R.id.market_iv_market_item_type);
        liteTypeView = findViewById(R.id.market_iv_market_lite_type);
        chartView = findViewById(R.id.market_chart_market_item);
        gradientView = findViewById(R.id.market_view_stock_gradient);
        holdingInfo = findViewById(R.id.group_holding_info);
        costView = findViewById(R.id.tv_holding_cost);
        profitView = findViewById(R.id.tv_profit_and_loss_of_the_day);
        sharesView = findViewById(R.id.tv_number_of_shares_held);
        rateItemView = findViewById(R.id.market_rate_item);
        liveView = findViewById(R.id.live);
        placeholderColor = ContextCompat.getColor(context, R.color.color_C8D0D6);
        accountService = AppRoutes.INSTANCE.openAccountService().build().navigation();

        // The shape, gradient type and 2.5 dp radius are set once here; setData later changes only
        // its color.
        rateBackground.setShape(GradientDrawable.RECTANGLE);
        rateBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rateBackground.setCornerRadius(DensityUtils.dp2px(2.5f));

        blinkAnimator = ObjectAnimator.ofPropertyValuesHolder(gradientView,
                PropertyValuesHolder.ofFloat("alpha", 0.5f, 1),
                PropertyValuesHolder.ofFloat("alpha", 1, 0));
        blinkAnimator.setDuration(1200);
        blinkAnimator.setRepeatCount(0);
        blinkAnimator.setInterpolator(new LinearInterpolator());
        preAfterView = findViewById(R.id.market_tv_market_item_pre_after);
        preAfterPriceView = findViewById(R.id.market_tv_market_item_pre_after_price);
        preAfterRateView = findViewById(R.id.market_tv_market_item_pre_after_rate);
        // Gradient drawable ids are resolved through the skin library so the active skin's
        // versions are used; applySkin refreshes them after a skin switch.
        greenGradientId = SkinCompatResources.getTargetResId(getContext(), R.drawable.market_stock_gradient_green);
        redGradientId = SkinCompatResources.getTargetResId(getContext(), R.drawable.market_stock_gradient_red);

        chartView.setLinePaintStrokeWidth(1.5F);
    }

    /**
     * A null stock leaves the rate untouched. An empty value always wins and shows the
     * placeholder, before formatType is checked; diff is used only when formatType is 1.
     */
    private void updateRateText(Stock stock, double diff) {
        if (stock == null) {
            return;
        }
        if (TextUtils.isEmpty(stock.getValue())) {
            rateView.setText(R.string.market_text_placeholder);
        } else if (formatType == 0) {
            rateView.setText(stock.getValue());
        } else if (formatType == 1) {
            rateView.setText(QuoteUtils.formatRate(diff));
        } else if (formatType == 2) {
            rateView.setText(StockDetailFormatter.formatNumberOrPlaceholder(getContext(), stock.getValue(), false));
        }
    }

    /**
     * Used when a quote exists for the row but the re-fetched quote is null: it hides pre/after
     * views, removes the code's compound drawables, shows the placeholder price, and shows
     * "unlisted" instead of the placeholder for unlisted counters. The empty chart keeps the
     * region's normal capacity.
     */
    private void setPlaceholderState(String counterId, String region) {
        preAfterPriceView.setVisibility(GONE);
        preAfterRateView.setVisibility(GONE);
        preAfterView.setVisibility(GONE);
        counterIdView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        priceView.setText(R.string.market_text_placeholder);
        int placeHolderTextId = R.string.market_text_placeholder;
        if (QuoteUtils.isUnlisted(counterId)) {
            placeHolderTextId = R.string.market_text_unlisted;
        }
        rateView.setText(placeHolderTextId);
        updateRateStyle();
        chartView.setChartData(null, 0, 0, 0, false, placeholderColor, QuoteUtils.getMinutesCapacity(region, false));
    }

    /**
     * Resets the rate to neutral styling: bordered rows get 14 sp centered text on the normal
     * drawable with their text color unchanged, and plain rows get 16 sp end-aligned text with no
     * background and text_color_1. setData's colored branch repeats these sizes and gravities and
     * only adds color.
     */
    private void updateRateStyle() {
        if (needRateBorder) {
            rateView.setTextSize(14);
            rateView.setGravity(Gravity.CENTER);
            rateView.setBackgroundResource(R.drawable.market_item_rate_normal);
        } else {
            rateView.setTextSize(16);
            rateView.setGravity(Gravity.END);
            rateView.setBackgroundResource(0);
            rateView.setTextColor(SkinCompatResources.getColor(rateView.getContext(), R.color.text_color_1));
        }
    }

    /**
     * 更新最大宽度
     */
    public void updateMaxWidths(boolean shouldExpand, String counterId) {
        // Example: expanding for a wide-code market gives name 123 dp and code 115 dp with the
        // chart visible, while collapsing gives 195 dp and 180 dp and removes the chart from
        // layout.
        nameView.setMaxWidth(DensityUtils.dp2px(shouldExpand ? 123 : 195));
        counterIdView.setMaxWidth(DensityUtils.dp2px(shouldExpand ? QuoteUtils.isWideCodeMarket(counterId) ? 115 : 85 : 180));
        chartView.setVisibility(shouldExpand ? VISIBLE : GONE);
    }

    @Override
    public void applySkin() {
        // Besides clearing the row background, the gradient ids must be looked up again here or
        // the blink would keep using drawables from the previous skin.
        this.setBackgroundResource(0);
        greenGradientId = SkinCompatResources.getTargetResId(getContext(), R.drawable.market_stock_gradient_green);
        redGradientId = SkinCompatResources.getTargetResId(getContext(), R.drawable.market_stock_gradient_red);
    }

    public void setTextFakeBold(boolean enable) {
    }

    /**
     * Toggles fake bold on the view's paint, which changes stroke weight without needing a bold
     * font; a null view is ignored.
     */
    private void applyFakeBold(TextView textView, boolean enable) {
        if (textView == null) {
            return;
        }
        final TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(enable);
    }

    public MinutesChartView getChartView() {
        return chartView;
    }

    /**
     * Hook called after the pre/after views are set when a last price exists; it does nothing
     * here, so subclasses can add overnight figures.
     */
    protected void setOverNightDataIfSupport(Stock stock) {

    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    public void setColorType(int type) {
        this.colorType = type;
    }

    public void setNeedAnimated(boolean needAnimated) {
        this.needAnimated = needAnimated;
    }

    public void setNeedRateBorder(boolean needRateBorder) {
        this.needRateBorder = needRateBorder;
    }

    public void setData(BaseStock selectStock) {
        // The quote is fetched from QuoteDataCenter by counter id; the BaseStock itself supplies
        // the name, code and market.
        Stock stock = QuoteDataCenter.getInstance().getStock(selectStock.getCounter_id());
        // The animation is stopped and the gradient cleared before anything else, so a recycled
        // row never carries a flash from its previous stock, even on the early null return.
        if (blinkAnimator.isRunning()) {
            blinkAnimator.cancel();
        }
        gradientView.setBackgroundResource(0);

        // With no quote at all, holdings and both icon strips are cleared and only the fields the
        // BaseStock can supply are shown.
        if (stock == null) {
            holdingInfo.setVisibility(GONE);
            iconsView.removeAllViews();
            iconsViewTop.removeAllViews();
            setNullPlaceholder(selectStock);
            return;
        }

        final String region = selectStock.getMarket();
        StockHold stockHold = wealthService.findStockHold(selectStock.getCounter_id());
        // Non-null means the account holds this counter; only that enables the holdings icon or
        // details below.
        boolean stockUnreal = stockHold != null;

        // Holdings details start hidden on every bind and are shown only by the detailed branch
        // below, so a recycled row does not keep a previous stock's figures.
        holdingInfo.setVisibility(GONE);
        List<StockItemIconView.IconType> icons = new ArrayList<>();
        // The preference is keyed by the hosting context's class name, so each screen keeps its
        // own flag; when it is false the figures are masked.
        boolean isWealth = SharedPrefs.getBoolean(costView.getContext().getClass().getName(), "wealth_watch_list");
        // Holdings appear only while isPositionMarkerEnabled is true and a hold exists. Full details
        // need a watchlist row, the detail marker, and either an unlocked trade or no trade account.
        // Every other case gets only the holdings icon.
        if (accountService.isPositionMarkerEnabled() && stockUnreal) {
            if ((!tradeService.isTradeUnlocked() && accountService.hasTradeAccount()) || !accountService.isPositionMarkerDetail() || !watchList) {
                icons.add(StockItemIconView.IconType.ICON_HODLINGS);
            } else {
                //自选有账户
                holdingInfo.setVisibility(VISIBLE);

                String cost = DataFormatUtils.formatPrice(stockHold.getCost());
                double incomeToday = stockHold.incomeToday.doubleValue();

                if (isWealth) {
                    sharesView.setText(stockHold.getQuantityShowContent(true));
                    costView.setText(cost);
                    // Today's income picks the color: positive uses getDefaultColor, exactly zero
                    // getAccentColor, negative getTextColor.
                    if (incomeToday > 0) {
                        profitView.setTextColor(accountService.getDefaultColor());
                    } else if (incomeToday == 0) {
                        profitView.setTextColor(accountService.getAccentColor());
                    } else {
                        profitView.setTextColor(accountService.getTextColor());
                    }
                    WealthDataService wealthDataService = AppRoutes.INSTANCE.openWealthDataService().build().navigation();
                    String[] value = wealthDataService.getDisplayTags(stockHold);
                    // The profit label shows the first display tag the wealth data service builds
                    // for this hold.
                    profitView.setText(value[0]);
                } else {
                    // Masked mode shows "******" for all three figures in the neutral text color,
                    // which also overwrites any income color left from an earlier bind.
                    profitView.setText(maskText);
                    costView.setText(maskText);
                    sharesView.setText(maskText);
                    profitView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.text_color_1));
                    sharesView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.text_color_1));
                    costView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.text_color_1));
                }
            }

        }

        String templateName = selectStock.getName();
        TextView templateView = nameView;
        // An expired account on a watchlist row swaps the two text views, so the name goes into
        // the code view and the code into the name view; setNullPlaceholder applies the same swap.
        if (accountService.isAccountExpired() && watchList) {
            templateView = counterIdView;
        }
        if (!TextUtils.isEmpty(templateName)) {
            templateView.setText(templateName);
        } else {
            templateView.setText(R.string.market_text_placeholder);
        }
        TextViewUtils.applyFont(nameView);
        TextViewUtils.applyFont(counterIdView);
        TextViewUtils.applyFont(typeView);

        templateName = selectStock.getCode();
        templateView = counterIdView;
        if (accountService.isAccountExpired() && watchList) {
            templateView = nameView;
        }
        if (!TextUtils.isEmpty(templateName)) {
            templateView.setText(templateName);
        } else {
            templateView.setText(R.string.market_text_placeholder);
        }
        if (watchList) {
            // INVISIBLE rather than GONE keeps the chart's space, so row columns stay aligned when
            // minutes are turned off.
            chartView.setVisibility(MarketPreferences.getMinutesShow() ? VISIBLE : INVISIBLE);
        }
        if (watchList) {
            //自选列表
            boolean isMinuteHidden = !MarketPreferences.getMinutesShow();
            // Watchlist widths: the name gets 210 dp with minutes hidden and 123 dp with them
            // shown; the code is narrowed to 115 or 85 dp only for an expired account with minutes
            // shown, otherwise it gets 180 dp.
            nameView.setMaxWidth(DensityUtils.dp2px(isMinuteHidden || !watchList ? 210 : 123));
            boolean isAccountExpired = accountService.isAccountExpired();
            float counterIdWidth;
            if (isAccountExpired && MarketPreferences.getMinutesShow()) {
                counterIdWidth = QuoteUtils.isWideCodeMarket(region) ? 115 : 85;
            } else {
                counterIdWidth = 180;
            }
            counterIdView.setMaxWidth(DensityUtils.dp2px(counterIdWidth));
        } else {
            //非自选列表
            nameView.setMaxWidth(DensityUtils.dp2px(123));
            counterIdView.setMaxWidth(DensityUtils.dp2px(85));
        }

        if (stock.isLive()) {
            icons.add(StockItemIconView.IconType.ICON_LIVE);
        }

        String counterId = selectStock.getCounter_id();
        QuoteUtils.setMarketTag(typeView, region);

        liteTypeView.setVisibility(!QuoteUtils.isWideCodeMarket(region) ? VISIBLE : GONE);

        Stock curStock;
        // In dynamic mode the first lookup is reused; otherwise the data center is queried again,
        // and a null result routes to setPlaceholderState.
        if (dynamicValue) {
            curStock = stock;
        } else {
            curStock = QuoteDataCenter.getInstance().getStock(counterId);
        }

        if (curStock != null) {
            // Dynamic rows prefer the bound Stock's own fields and fall back to the looked-up
            // quote; the same pattern is used for previous close, market price and minutes below.
            String last = dynamicValue ? (selectStock instanceof Stock ? ((Stock) selectStock).getLast_done() : stock.getLast_done()) : curStock.getLast_done();
            int status = curStock.getTrade_status();

            if (needDelay && curStock.isLatency()) {
                icons.add(StockItemIconView.IconType.ICON_DELAY_QUOTE);
            }

            // Positive changes are drawn with getDefaultColor and zero or negative ones with
            // getTextColor.
            int riseColor = accountService.getDefaultColor();
            int flatColor = accountService.getTextColor();
            String close = dynamicValue ? (selectStock instanceof Stock ? ((Stock) selectStock).getPrev_close() : stock.getPrev_close()) : curStock.getPrev_close();
            double diff = 0d;
            // Only dynamic rows using formatType 1 read diff from the value string; every other
            // case starts at zero or takes it from the rateType switch.
            if (dynamicValue && formatType == 1) {
                if (selectStock instanceof Stock) {
                    diff = NumberUtils2.parseDouble(((Stock) selectStock).getValue());
                } else {
                    diff = NumberUtils2.parseDouble(stock.getValue());
                }
            }
            if (!TextUtils.isEmpty(last)) {
                priceView.setText(last);
                if (!dynamicValue) {
                    // Example: last 12 and previous close 10 give rateType 1 a diff of 2, and
                    // rateType 2 with a previous-year close of 10 gives (12 - 10) / 10 = 0.2.
                    switch (rateType) {
                        case 0:
                            diff = QuoteUtils.getChangeRate(close, last);
                            break;
                        case 1:
                            diff = NumberUtils.sub(last, close);
                            break;
                        case 2:
                            String close52w = curStock.getPrev_year_close();
                            // A previous-year close that parses to zero would divide by zero, so
                            // diff is set to -1 instead, which later replaces the rate text with
                            // the placeholder.
                            if (NumberUtils2.parseDouble(close52w) == 0) {
                                diff = -1.0;
                            } else {
                                diff = NumberUtils.div(NumberUtils.sub(last, close52w),
                                        Math.abs(NumberUtils2.parseDouble(close52w)), 5);
                            }
                            break;
                        default:
                            diff = 0.0d;
                            break;
                    }
                }
                // A suspended quote shows its trade status text instead of a change, in neutral
                // style; dynamic rows skip this branch and keep their supplied value.
                if (QuoteUtils.isSuspended(status) && !dynamicValue) {// 停牌处理
                    updateRateStyle();
                    rateView.setText(CommonConst.getTradeStatusText(status));
                } else {
                    // When the market is closed, diff is forced to zero so the rate reads as
                    // unchanged, except for rateType 2, which still shows the yearly change.
                    if (QuoteUtils.isMarketClosed(status) && rateType != 2) {// 休市
                        updateRateStyle();
                        diff = 0.0d;
                    } else {
                        // Coloring applies only to a nonzero change, and on dynamic rows only when
                        // colorType is nonzero; a bordered rate is colored through the shared
                        // background, a plain one through its text color.
                        if (diff != 0 && (!dynamicValue || colorType != 0)) {
                            boolean isPositive = diff > 0;
                            if (needRateBorder) {
                                rateView.setTextSize(14);
                                rateView.setGravity(Gravity.CENTER);
                                rateBackground.setColor(isPositive ? riseColor : flatColor);
                                rateView.setBackground(rateBackground);
                            } else {
                                rateView.setTextSize(16);
                                rateView.setGravity(Gravity.END);
                                rateView.setBackgroundResource(0);
                                rateView.setTextColor(isPositive ? riseColor : flatColor);
                            }
                        } else {
                            updateRateStyle();
                        }

                        // The flash needs the option enabled, the row actually on screen and the
                        // quote flagged; clearing the flag afterwards means rebinding the same
                        // update does not flash again.
                        if (needAnimated && ViewVisibilityUtil.isVisibleOnScreen(this) && curStock.isAnimated()) {
                            // The drawable mapping flips with the account kind: for a remote
                            // account a rising price uses the red gradient, otherwise a rising
                            // price uses the green one.
                            if (accountService.isRemoteAccount()) {
                                gradientView.setBackgroundResource(curStock.isPriceUp() ?
                                        redGradientId : greenGradientId);
                            } else {
                                gradientView.setBackgroundResource(!curStock.isPriceUp() ?
                                        redGradientId : greenGradientId);
                            }
                            blinkAnimator.start();
                            curStock.setAnimated(false);
                        }
                    }
                    if (dynamicValue) {
                        updateRateText(selectStock instanceof Stock ? (Stock) selectStock : stock, diff);
                    } else {
                        // rateType 0 and 2 share the rate formatter, while rateType 1 formats the
                        // absolute change with the precision of the last price string.
                        switch (rateType) {
                            case 0:
                            case 2:
                                if (QuoteUtils.isOption(counterId) && status == 1007) { //期权过期不显示收盘价
                                    rateView.setText(R.string.common_order_status_expired_status2);
                                } else {
                                    rateView.setText(QuoteUtils.formatRate(diff));
                                }
                                break;
                            case 1:
                                int precision = QuoteUtils.getPrecision(last);
                                rateView.setText(QuoteUtils.formatChange(diff, precision));
                                break;
                            default:
                                break;
                        }
                        // The sentinel set when the previous-year close is zero overrides whatever
                        // text the switch wrote.
                        if (rateType == 2 && diff == -1) {
                            this.rateView.setText(R.string.market_text_placeholder);
                        }
                    }
                }

                String plate = dynamicValue ? (selectStock instanceof Stock ? ((Stock) selectStock).getMarket_price() : stock.getMarket_price()) : curStock.getMarket_price();


                // Pre/after figures need a region that supports pre/after sessions, a non-empty
                // market price and the needPreAndAfter option; otherwise all three views are
                // hidden.
                if (QuoteUtils.isPreAfterMarket(region) && !TextUtils.isEmpty(plate) && needPreAndAfter) {
                    TextViewUtils.setText(preAfterPriceView, plate);
                    // The base price comes from the trade status together with the pre-trade close
                    // and last price, and the market price is compared with it.
                    String base = QuoteUtils.getPreAfterBasePrice(status, curStock.getPretrade_close(), curStock.getLast_done());
                    double preAfterRate = QuoteUtils.getChangeRate(base, plate);
                    // In change-value mode, and only during a pre/after session, the absolute gap
                    // is shown; an empty market price gives a gap of zero, and every other case
                    // shows the rate.
                    if (rateType == StockShowRate.CHANGEVALUE.ordinal() && QuoteUtils.isPreAfterTrading(status)) {
                        // 涨跌额
                        double preAfterGap = TextUtils.isEmpty(curStock.getMarket_price()) ? 0 : NumberUtils.sub(curStock.getMarket_price(),
                                base);
                        int precision = QuoteUtils.getPrecision(last);
                        TextViewUtils.setText(preAfterRateView, QuoteUtils.formatChange(preAfterGap, precision));
                    } else {
                        TextViewUtils.setText(preAfterRateView, QuoteUtils.formatRate(preAfterRate));
                    }
                    preAfterPriceView.setVisibility(VISIBLE);
                    preAfterRateView.setVisibility(VISIBLE);
                    preAfterView.setVisibility(VISIBLE);
                    // The label reads pre or after by trade status; when it is neither, the three
                    // views just made visible are hidden again.
                    if (QuoteUtils.isPreMarket(status)) {
                        preAfterView.setText(R.string.market_list_trade_status_pre);
                    } else if (QuoteUtils.isAfterMarket(status)) {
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
                setOverNightDataIfSupport(curStock);
            } else {
                // Without a last price the price is a placeholder, and non-dynamic rows end with
                // the trade status text, or the expired string for an option with status 1007.
                preAfterPriceView.setVisibility(GONE);
                preAfterRateView.setVisibility(GONE);
                preAfterView.setVisibility(GONE);
                this.priceView.setText(R.string.market_text_placeholder);
                if (dynamicValue) {
                    updateRateText(selectStock instanceof Stock ? (Stock) selectStock : stock, diff);
                } else {
                    int placeHolderTextId = R.string.market_text_placeholder;
                    if (QuoteUtils.isUnlisted(counterId)) {
                        placeHolderTextId = R.string.market_text_unlisted;
                    }
                    rateView.setText(placeHolderTextId);
                    rateView.setText(CommonConst.getTradeStatusText(status));
                    if (QuoteUtils.isOption(counterId) && status == 1007) { //期权过期不显示收盘价
                        rateView.setText(R.string.common_order_status_expired_status2);
                    }
                }
                // The neutral style is applied last here, so no rise/fall color from an earlier
                // bind survives.
                updateRateStyle();
            }


            // Minutes come from the bound Stock, from the looked-up quote, or from the data
            // center's cache for the counter.
            List<StockMinutes> minutes = dynamicValue ? (selectStock instanceof Stock ? ((Stock) selectStock).getMinutes() : stock.getMinutes()) : QuoteDataCenter.getInstance().getMinutes(counterId);
            boolean isHalt = QuoteUtils.isHaltStatus(status);
            // A bound Stock's minutes count takes precedence over the quote's count even when
            // values are not dynamic.
            int minutesCount = selectStock instanceof Stock ? ((Stock) selectStock).getMinutes_count() : curStock.getMinutes_count();
            if (!CollectionUtils2.isEmpty(minutes)) {
                // A change of exactly zero counts as rising, so a flat day draws the line in the
                // rise color.
                boolean isRise = NumberUtils.sub(last, close) >= 0;
                long timestamp = curStock.getTimestamp();
                boolean isClose = QuoteUtils.isTradeClosed(status);
                // Example: 240 minute points with a count of 390 give a capacity of 390; with a
                // count of zero the region's default capacity, adjusted for halt status, is used
                // instead.
                int capacity = Math.max(minutes.size(), minutesCount);
                chartView.setChartData(minutes, NumberUtils2.parseFloat(close), NumberUtils2.parseFloat(last), timestamp, isClose, isRise ? riseColor : flatColor, minutesCount > 0 ? capacity : QuoteUtils.getMinutesCapacity(region, isHalt));
            } else {
                // With no minutes the chart is cleared in the placeholder color but keeps the
                // region's capacity.
                chartView.setChartData(null, 0, 0, 0, false, placeholderColor, QuoteUtils.getMinutesCapacity(region, isHalt));
            }
        } else {
            setPlaceholderState(counterId, region);
        }
        // Expired accounts show the collected icons in the top strip and others in the regular
        // one; the unused strip is emptied so icons never show twice.
        if (accountService.isAccountExpired()) {
            this.iconsViewTop.setIcons(icons.toArray(new StockItemIconView.IconType[0]));
            this.iconsView.removeAllViews();
        } else {
            this.iconsView.setIcons(icons.toArray(new StockItemIconView.IconType[0]));
            this.iconsViewTop.removeAllViews();
        }
    }

    /**
     * Fills a row with no quote from the BaseStock alone, applying the same name/code swap as
     * setData for expired watchlist accounts.
     */
    private void setNullPlaceholder(BaseStock selectStock) {
        String templateName = selectStock.getName();
        TextView templateView = nameView;
        if (accountService.isAccountExpired() && watchList) {
            templateView = counterIdView;
        }
        if (!TextUtils.isEmpty(templateName)) {
            templateView.setText(templateName);
        } else {
            templateView.setText(R.string.market_text_placeholder);
        }

        templateName = selectStock.getCode();
        templateView = counterIdView;
        if (accountService.isAccountExpired() && watchList) {
            templateView = nameView;
        }
        if (!TextUtils.isEmpty(templateName)) {
            templateView.setText(templateName);
        } else {
            templateView.setText(R.string.market_text_placeholder);
        }
        // Without a market the tag loses its background and shows a placeholder in text_color_2.
        if (!TextUtils.isEmpty(selectStock.getMarket())) {
            QuoteUtils.setMarketTag(typeView, selectStock.getMarket());
        } else {
            typeView.setBackgroundResource(0);
            typeView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_2));
            typeView.setText(R.string.market_text_placeholder);
        }
        priceView.setText(R.string.market_text_placeholder);
        // The rate uses the quote-change header's default placeholder rather than the generic
        // placeholder string.
        rateView.setText(WatchListHeaderData.HEADER_DATA_QUOTE_CHANGE.getDefaultPlaceHolder());
        updateRateStyle();
        // An empty region is passed for the chart capacity because no market is known here.
        chartView.setChartData(null, 0, 0, 0, false, placeholderColor, QuoteUtils.getMinutesCapacity("", false));
        counterIdView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        preAfterPriceView.setVisibility(GONE);
        preAfterRateView.setVisibility(GONE);
        preAfterView.setVisibility(GONE);
    }

    public void setNeedDelay(boolean needDelay) {
        this.needDelay = needDelay;
    }

    public void setNeedHideDiv(boolean needHideDiv) {
        // Only stored; nothing in this class reads it.
        this.needHideDiv = needHideDiv;
    }

    public void setDynamicValue(boolean dynamicValue) {
        this.dynamicValue = dynamicValue;
    }

    public void setNeedPreAndAfter(boolean needPreAndAfter) {
        this.needPreAndAfter = needPreAndAfter;
    }
}
