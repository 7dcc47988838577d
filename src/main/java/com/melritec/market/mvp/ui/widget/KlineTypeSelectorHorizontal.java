/*
 * Shows a horizontal row of K-line period buttons, a minute button and a variable-period button.
 * The chosen period is stored per symbol and announced on the event bus. bind() supplies the
 * symbol, quote type, extra key and quote data, then redraws the minute label and the row;
 * refresh() reads the saved periods once and maps periodType to the one highlighted view, with a
 * shorter table for US stocks. Button clicks go through setPeriod, which saves, posts a
 * DefaultPageEvent and refreshes. The minute popup and TradeSessionEvent change tradeSession
 * through updateTradeSession instead.
 */
package com.melritec.market.mvp.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ll.chart.compat.ChartDensityUtils;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.PopupListItemBean;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.utils.DrawableUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.ui.dialog.ChooseUsStockAfterBeforePop;
import com.melritec.market.mvp.ui.utils.StockDetailUtils;
import com.melritec.market.mvp.ui.widget.setting.PeriodSettings;
import com.melritec.market.mvp.ui.widget.stockDetail.dialog.PeriodChooseDialog;
import com.melritec.market.util.LandscapeUtil;

import eventbus.EventBusHelper;

import quote.detail.StockDetailView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

import event.DefaultPageEvent;
import event.TradeSessionEvent;
import event.UsStockTypeEvent;

/**
 * Description：k线周期选择器（横屏）
 */

public class KlineTypeSelectorHorizontal extends LinearLayout implements KlineTypeSelector {
    private static final String TAG = "KlineTypeSelectorHorizontal";
    /**
     * Bound by ButterKnife in the constructor, after the layout is inflated. Each fixed-period
     * button sets one periodType value through its click handler further down.
     */
    @BindView(R2.id.tv_hs_1day)
    AppCompatTextView tv1day;
    @BindView(R2.id.tv_hs_week)
    AppCompatTextView tvWeek;
    @BindView(R2.id.tv_hs_month)
    AppCompatTextView tvMonth;
    @BindView(R2.id.tv_hs_year)
    AppCompatTextView tvYear;
    @BindView(R2.id.tv_hs_one)
    AppCompatTextView tvOneMinute;
    @BindView(R2.id.tv_hs_five)
    AppCompatTextView tv5Minute;
    @BindView(R2.id.tv_hs_15)
    AppCompatTextView tv15Minute;
    @BindView(R2.id.tv_hs_30)
    AppCompatTextView tv30Minute;
    /**
     * One button covering a group of period values (2, 3, 10, 20 and so on in
     * updateFullSelectedState), labelled from variablePeriod; mVariableVg is selected together
     * with it.
     */
    @BindView(R2.id.tv_hs_variable)
    AppCompatTextView mVariableTv;
    @BindView(R2.id.vg_hs_variable)
    LinearLayout mVariableVg;
    /**
     * Selected together with tvMinute only when periodType is 0.
     */
    @BindView(R2.id.line_minute)
    LinearLayout lineMinute;
    @BindView(R2.id.tv_hs_minute)
    AppCompatTextView tvMinute;
    @BindView(R2.id.tv_hs_five_day_minute)
    AppCompatTextView tv5DayMinute;
    /**
     * Stays empty until bind(), and refresh() returns early while it is empty, so the
     * constructor's initSelection draws nothing.
     */
    private String symbol = "";
    /**
     * Saved periods are read only on the first refresh that has a non-empty symbol; a later bind
     * with another symbol keeps the periods already read.
     */
    private boolean settingsParsed = false;
    /**
     * 当前K线周期
     */
    private int periodType;
    /**
     * 可变周期
     */
    private int variablePeriod;

    /**
     * -1 until refreshMinuteText or a session change sets it; updateTradeSession compares against
     * it to decide whether to post.
     */
    public int tradeSession = -1;
    private AccountService accountService;

    /**
     * Constructor context, used to load skinned arrow drawables.
     */
    private final Context appContext;
    private String extraKey = "";

    /**
     * Built lazily on first use, so it keeps the supportOvernight, symbol and extraKey values it
     * was created with.
     */
    private ChooseUsStockAfterBeforePop afterBeforePop;
    private String accountId;
    private int quoteType;
    private boolean supportOvernight;
    private StockDetailView quoteData;

    /**
     * Order matters: inflate before ButterKnife.bind, and bind before setupVariableLongClick,
     * which needs mVariableTv.
     */
    public KlineTypeSelectorHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Supplies the selected-background colours in createSelectorBackground.
        accountService = AppRoutes.INSTANCE.openAccountService().service().get();
        appContext = context;
        LayoutInflater.from(context).inflate(R.layout.market_kline_type_selector_horizontal, this, true);
        EventBusHelper.register(this);
        ButterKnife.bind(this, this);
        initSelection();
        setupVariableLongClick();
        accountId = AppRoutes.INSTANCE.openAccountService().service().get().getFirstAccountAaid();
    }

    /**
     * Reached only from selectMinute when the minute button is already selected and
     * isKlineDataSupported holds.
     */
    private void showPopupChooser() {
        if (afterBeforePop == null) {
            afterBeforePop = new ChooseUsStockAfterBeforePop(getContext(), supportOvernight, symbol, extraKey);
            afterBeforePop.setOnSelectListener(new ChooseUsStockAfterBeforePop.OnSelectListener() {
                @Override
                public void onSelected(String action, int session) {
                    tvMinute.setText(action);
                    // Switches to the minute period directly rather than through setPeriod, so
                    // nothing is saved through PeriodSettings and no user-action event is posted.
                    periodType = 0;
                    ChartSettingsStore.getInstance().setMinuteMergeType(session);
                    //显示当前用户所选的实际交易时段
                    EventBusHelper.post(new TradeSessionEvent(session));
                    updateTradeSession(session);
                }
            });
        }
        // The preselected entry is recomputed on every show from the current tradeSession, because
        // the popup instance is reused.
        afterBeforePop.setSelectedSession(LandscapeUtil.getSelectedSession(supportOvernight, tradeSession, symbol));
        afterBeforePop.showAtAnchor(tvMinute, 2, 4, (int) ChartDensityUtils.dp2px(getContext(), 5.0F), 0, true);
    }

    /**
     * Posts a DefaultPageEvent with the current periodType, without the user-action flag, only on
     * a real change: from 0 to 2 it posts, from 2 to 2 it does nothing.
     */
    private void updateTradeSession(int tradeSession) {
        if (this.tradeSession != tradeSession) {
            this.tradeSession = tradeSession;
            DefaultPageEvent defaultPageEvent = new DefaultPageEvent();
            defaultPageEvent.setPeriod(periodType);
            EventBusHelper.post(defaultPageEvent);
        }
    }

    /**
     * 设置可变周期文案
     */
    private void setVariableText(String title) {
        mVariableTv.setText(title);
    }

    /**
     * 判断是否为窝轮且支持分时交易时段
     */
    private boolean isMinuteDataAvailable() {
        // True only for warrants whose extra key supports sessions.
        return QuoteUtils.isWarrant(symbol) && LandscapeUtil.supportsSession(extraKey);
    }

    /**
     * 是否显示分时数据点击
     */
    private boolean isKlineDataSupported() {
        // Gates both the minute arrow and the session popup: true for extended-session symbols or
        // for qualifying warrants.
        return StockDetailUtils.Companion.isExtendedSessionEnabled(symbol, extraKey) || isMinuteDataAvailable();
    }

    /**
     * The selected state uses the list colour when fall is true and the card colour otherwise; the
     * unselected state is transparent. The eight radii give all four corners a 20dp x and y
     * radius.
     */
    private Drawable createSelectorBackground(boolean fall) {
        float r = DensityUtils.dpToPx(20.0F);
        DrawableUtils instance = DrawableUtils.INSTANCE;
        return instance.createStateDrawable(
                instance.createRoundRectDrawable(R.color.transparent, new float[]{r, r, r, r, r, r, r, r}),
                instance.createRoundRectDrawable(fall ? accountService.getListColorRes(true) : accountService.getCardColorRes(true), new float[]{r, r, r, r, r, r, r, r}),
                DrawableUtils.StateType.SELECT);
    }

    /**
     * 点击可变周期 长按显示可变周期列表
     */
    private void onVariableLongClick() {
        // For US stocks the long press does nothing, and onLongClick returns false so the normal
        // click still follows.
        if (QuoteUtils.isUsStock(symbol)) {
            return;
        }
        showPeriodChooseDialog();
    }

    /**
     * The label is set after setPeriod, so the dialog's display string replaces the label
     * refresh() wrote. When the period is unchanged, setPeriod returns early but the text is still
     * applied.
     */
    private void onPeriodItemSelected(@NonNull PopupListItemBean period) {
        setPeriod(period.getValue());
        setVariableText(period.getDisplayStr());
    }

    /**
     * 周期初始化
     */
    private void initSelection() {
        // At construction the symbol is still empty, so this returns at once; the real first pass
        // happens after bind().
        refresh();
    }

    /**
     * 刷新分时TEXTVIEW的State
     */
    private void refreshMinuteText() {
        // Without extended or warrant session data, the button shows the plain minute label with
        // no arrow, and tradeSession is forced to 0.
        if (!isKlineDataSupported()) {
            tvMinute.setText(R.string.common_kline_minute);
            tvMinute.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tradeSession = 0;
            return;
        }
        // Stored merge type 4 becomes 100 when overnight is not supported. Any value other than
        // 100 is then resolved against quoteType, with one resolver for extended-session symbols
        // and another for warrants.
        tradeSession = ChartSettingsStore.getInstance().getMinuteMergeType();
        if (tradeSession == 4 && !supportOvernight) {
            tradeSession = 100;
        }
        if (tradeSession != 100) {
            if (StockDetailUtils.Companion.isExtendedSessionEnabled(symbol, extraKey)) {
                tradeSession = QuoteUtils.resolveTradeSession(quoteType, tradeSession);
            } else {
                tradeSession = QuoteUtils.resolveWarrantTradeSession(quoteType, tradeSession);
            }
        }
        // The arrow colour follows the button's current selection state, loaded through
        // SkinCompatResources so the active skin applies.
        if (tvMinute.isSelected()) {
            Drawable drawable = SkinCompatResources.getDrawable(appContext, R.mipmap.img_kline_stock_white_down_arrow);
            tvMinute.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            Drawable drawable = SkinCompatResources.getDrawable(appContext, R.mipmap.img_kline_stock_grey_down_arrow);
            tvMinute.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        tvMinute.setText(LandscapeUtil.getSessionName(tradeSession));
    }

    /**
     * 长按周期点击 设置可变周期长按 打开周期列表
     */
    private void setupVariableLongClick() {
        mVariableTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onVariableLongClick();
                // Returning true consumes a long press that opened the chooser, so Android does not
                // deliver the normal click when the finger lifts and selectVariableText does not run
                // as well. For US stocks the long press does nothing, so their click still comes.
                return !QuoteUtils.isUsStock(symbol);
            }
        });
    }

    /**
     * 周期列表选中回调
     */
    private void onPeriodItemClick(PopupListItemBean item) {
        onPeriodItemSelected(item);
    }

    /**
     * 读取保存的当前周期和可变周期
     */
    private void parsePeriodSettings(String symbol) {
        // A saved period for which isPeriodAvailable holds overrides the stored variable period.
        // If neither qualifies, variablePeriod becomes 2, which both selection tables map to
        // mVariableTv.
        periodType = PeriodSettings.readPeriod(symbol);
        variablePeriod = PeriodSettings.readVariablePeriod(symbol, true);
        //将当前周期保存到可变周期
        if (CommonConst.PeriodConst.isPeriodAvailable(symbol, periodType)) {
            variablePeriod = periodType;
        }
        if (!CommonConst.PeriodConst.isPeriodAvailable(symbol, variablePeriod)) {
            variablePeriod = 2;
        }
    }

    /**
     * 将点击的周期选择出来
     */
    private void selectPeriodView(TextView timeTextView) {
        // Runs after clearAllSelected, so only the chosen view and, for the variable button, its
        // container end up selected, and only the chosen view gets the white arrow.
        timeTextView.setSelected(true);
        if (timeTextView == mVariableTv) {
            mVariableVg.setSelected(true);
        }
        // The minute arrow is shown only when session data is supported; the variable button
        // always has one.
        if (!isKlineDataSupported()) {
            tvMinute.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,null, null);
        } else {
            if (tvMinute.isSelected()) {
                Drawable drawable2 = SkinCompatResources.getDrawable(appContext, R.mipmap.img_kline_stock_white_down_arrow);
                tvMinute.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable2, null);
            } else {
                Drawable drawable2 = ContextCompat.getDrawable(appContext, R.mipmap.img_kline_stock_grey_down_arrow);
                tvMinute.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable2, null);
            }
        }
        if (mVariableTv.isSelected()) {
            Drawable drawable3 = SkinCompatResources.getDrawable(appContext, R.mipmap.img_kline_stock_white_down_arrow);
            mVariableTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable3, null);
        } else {
            Drawable drawable3 = ContextCompat.getDrawable(appContext, R.mipmap.img_kline_stock_grey_down_arrow);
            mVariableTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable3, null);
        }
    }

    /**
     * 是否展示周线 月线 年线
     */
    private void updateWeekMonthYearVisibility() {
        // 根据market判断
        if (QuoteUtils.isUsStock(symbol)) {
            // 美股不展示周月年线
            tvWeek.setVisibility(View.GONE);
            tvMonth.setVisibility(View.GONE);
            tvYear.setVisibility(View.GONE);
            mVariableTv.setText(CommonConst.PeriodConst.getPeriodLabel(variablePeriod));
        } else {
            // Both branches set the same variable label; only the week, month and year visibility
            // differs by market.
            tvWeek.setVisibility(View.VISIBLE);
            tvMonth.setVisibility(View.VISIBLE);
            tvYear.setVisibility(View.VISIBLE);
            mVariableTv.setText(CommonConst.PeriodConst.getPeriodLabel(variablePeriod));
        }
        // Redraws the selection after the visibility change. After bind(), this is the refresh
        // that first reads the saved periods.
        refresh();
    }

    /**
     * 清除当前所有的选择状态
     */
    private void clearAllSelected() {
        // Clears every period view and both containers so that exactly one choice is highlighted
        // afterwards.
        lineMinute.setSelected(false);
        tvMinute.setSelected(false);
        tv5DayMinute.setSelected(false);
        tv1day.setSelected(false);
        tvWeek.setSelected(false);
        tvMonth.setSelected(false);
        tvYear.setSelected(false);
        tvOneMinute.setSelected(false);
        tv5Minute.setSelected(false);
        tv15Minute.setSelected(false);
        tv30Minute.setSelected(false);
        mVariableVg.setSelected(false);
        mVariableTv.setSelected(false);
    }

    @Override
    public void reset() {

    }

    @Override
    public void bind(String symbol, int type, String extraKey, StockDetailView data) {
        this.quoteData = data;
        this.symbol = symbol;
        this.quoteType = type;
        this.extraKey = extraKey;
        // 港股隐藏五日分时
        if (QuoteUtils.isHkStock(symbol)) {
            tv5DayMinute.setVisibility(GONE);
        }
        // With null data or detail, supportOvernight keeps its previous value, which starts as
        // false.
        if (data != null && data.getStockDetail() != null) {
            supportOvernight = data.getStockDetail().support_overnight;
        }
        refreshMinuteText();
        updateWeekMonthYearVisibility();
    }

    @Override
    public void refresh() {
        // Nothing can be read or drawn until bind() has given a symbol.
        if (TextUtils.isEmpty(symbol)) {
            return;
        }
        if (!settingsParsed) {
            parsePeriodSettings(symbol);
            settingsParsed = true;
        }
        clearAllSelected();
        // US stocks use the shorter table, which has no week, month, year or 3500 entry.
        if (QuoteUtils.isUsStock(symbol)) {
            updateBasicSelectedState();
            return;
        }
        updateFullSelectedState();
    }

    /**
     * 切换当前周期
     */
    private void setPeriod(int period) {
        // Tapping the current period again posts no event; a second tap on the day button, for
        // example, does nothing.
        if (this.periodType == period) {
            return;
        }
        this.periodType = period;
        // Only periods for which isPeriodAvailable holds become the variable period and are saved
        // with savePeriod; saveCurrentPeriod runs for every change.
        if (CommonConst.PeriodConst.isPeriodAvailable(symbol, period)) {
            this.variablePeriod = period;
            PeriodSettings.savePeriod(symbol, period);
        }
        PeriodSettings.saveCurrentPeriod(symbol, periodType);
        DefaultPageEvent defaultPageEvent = new DefaultPageEvent();
        // The user-action flag separates this event from the one posted by updateTradeSession.
        defaultPageEvent.setUserAction(true);
        defaultPageEvent.setPeriod(period);
        EventBusHelper.post(defaultPageEvent);
        refresh();
    }

    @Override
    public void updatePeriod(int period) {
        if (this.periodType == period) {
            return;
        }
        this.periodType = period;
        if (CommonConst.PeriodConst.isPeriodAvailable(symbol, period)) {
            this.variablePeriod = period;
            PeriodSettings.savePeriod(symbol, period);
        }
    }

    @Override
    public void setSessionType(int sessionType) {

    }

    @Override
    public int getTradeSession() {
        return tradeSession;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow so that a detached view receives no
        // bus events.
        EventBusHelper.register(this);
    }

    /**
     * 显示周期选择dialog
     */
    public void showPeriodChooseDialog() {
        // A new dialog is built on each call with the current period and US flag; its choice
        // returns through onPeriodItemClick. The host context must be a FragmentActivity.
        PeriodChooseDialog dialog = PeriodChooseDialog.newInstance(true, symbol, periodType, QuoteUtils.isUsStock(symbol));
        dialog.setOnPeriodSelectedListener(period -> onPeriodItemClick(period));
        if (dialog.isAdded()) { // 弹窗已显示
            return;
        }
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), PeriodChooseDialog.class.getSimpleName());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * 美股用户交易时间变更事件
     *
     * @param tradeSessionChange 当前用户所选美股实际交易时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsStockTradeSessionChange(TradeSessionEvent tradeSessionChange) {
        // The context must be an Activity; events arriving while it finishes are ignored.
        if (((Activity)getContext()).isFinishing()){
            return;
        }
        // 当前选中交易时间段 TradeSession
        int sessionType = tradeSessionChange.session;
        tvMinute.setText(LandscapeUtil.getSessionName(sessionType));
        // 分时周期为0
        periodType = 0;
        ChartSettingsStore.getInstance().setMinuteMergeType(sessionType);
        updateTradeSession(sessionType);
    }

    /**
     * 全周期
     */
    private void updateFullSelectedState() {
        final String periodDesc;
        switch (periodType) {
            case 0:
                lineMinute.setSelected(true);
                selectPeriodView(tvMinute);
                break;
            case 1:
                selectPeriodView(tvOneMinute);
                break;
            case 2:
            case 3:
            case 10:
            case 20:
            case 45:
            case 60:
            case 120:
            case 180:
            case 240:
            case 3500:
                selectPeriodView(mVariableTv);
                break;
            case 5:
                selectPeriodView(tv5Minute);
                break;
            case 15:
                selectPeriodView(tv15Minute);
                break;
            case 30:
                selectPeriodView(tv30Minute);
                break;
            case 50:
                selectPeriodView(tv5DayMinute);
                break;
            case 1000:
                selectPeriodView(tv1day);
                break;
            case 2000:
                selectPeriodView(tvWeek);
                break;
            case 3000:
                selectPeriodView(tvMonth);
                break;
            case 4000:
                selectPeriodView(tvYear);
                break;
            default:
                selectPeriodView(tvMinute);
                break;
        }
        periodDesc = CommonConst.PeriodConst.getPeriodName(periodType);
        if (QuoteUtils.isIndex(symbol)) {
            LbTrackerManager.trackEvent("80005", 2, periodDesc);
        } else if (QuoteUtils.isFund(symbol)) {
            LbTrackerManager.trackEvent("80006", 2, periodDesc);
        } else {
            LbTrackerManager.trackEvent("80000", 3, periodDesc);
        }
        // The variable label always shows variablePeriod, even while another button is selected.
        mVariableTv.setText(CommonConst.PeriodConst.getPeriodLabel(variablePeriod));
    }

    /**
     * 美股
     */
    private void updateBasicSelectedState() {
        // Week, month, year and 3500 are missing here, so for US stocks they fall through to the
        // minute view, matching the hidden buttons.
        switch (periodType) {
            case 0:
                lineMinute.setSelected(true);
                selectPeriodView(tvMinute);
                break;
            case 1:
                selectPeriodView(tvOneMinute);
                break;
            case 2:
            case 3:
            case 10:
            case 20:
            case 45:
            case 60:
            case 120:
            case 180:
            case 240:
                selectPeriodView(mVariableTv);
                break;
            case 5:
                selectPeriodView(tv5Minute);
                break;
            case 15:
                selectPeriodView(tv15Minute);
                break;
            case 30:
                selectPeriodView(tv30Minute);
                break;
            case 50:
                selectPeriodView(tv5DayMinute);
                break;
            case 1000:
                selectPeriodView(tv1day);
                break;
            default:
                selectPeriodView(tvMinute);
                break;
        }
        mVariableTv.setText(CommonConst.PeriodConst.getPeriodLabel(variablePeriod));
    }

    /**
     * 美股分时合并状态改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsStockTypeChange(UsStockTypeEvent usStockTypeChange) {
    }

    @Override
    public void updateSelectedBackground() {
        if (!QuoteUtils.isHkStock(symbol)) {
            return;
        }
        final boolean fall;
        if (NumberUtils.compare(quoteData.getQuoteSnapshot().getLastDone(), quoteData.getQuoteSnapshot().getPreClose()) < 0) {
            fall = true;
        } else {
            fall = false;
        }
        // Each view gets its own drawable, since a Drawable holds one set of bounds and one
        // callback.
        lineMinute.setBackgroundDrawable(createSelectorBackground(fall));
        tv1day.setBackgroundDrawable(createSelectorBackground(fall));
        tvWeek.setBackgroundDrawable(createSelectorBackground(fall));
        tvMonth.setBackgroundDrawable(createSelectorBackground(fall));
        tvYear.setBackgroundDrawable(createSelectorBackground(fall));
        tvOneMinute.setBackgroundDrawable(createSelectorBackground(fall));
        tv5Minute.setBackgroundDrawable(createSelectorBackground(fall));
        tv15Minute.setBackgroundDrawable(createSelectorBackground(fall));
        tv30Minute.setBackgroundDrawable(createSelectorBackground(fall));
        mVariableVg.setBackgroundDrawable(createSelectorBackground(fall));
        mVariableTv.setBackgroundDrawable(createSelectorBackground(fall));
    }

    @OnClick(R2.id.iv_horizontal_setting)
    public void clickSetting() {
        // Opens the chart settings screen and records the click.
        AppRoutes.INSTANCE.openChartSet().start();
        LbTrackerManager.trackClick("80000",79);
    }

    @OnClick(R2.id.tv_hs_minute)
    public void selectMinute() {
        // The first tap selects the minute period; a tap while it is already selected, with
        // session data supported, opens the session popup instead.
        if (tvMinute.isSelected() && isKlineDataSupported() ) {
            showPopupChooser();
        } else {
            setPeriod(0);
        }
    }

    @OnClick(R2.id.tv_hs_five_day_minute)
    public void selectFiveMinute() {
        // Sets 50, which both selection tables map to tv5DayMinute.
        setPeriod(50);
    }

    @OnClick(R2.id.tv_hs_1day)
    public void select1day() {
        setPeriod(1000);
    }

    @OnClick(R2.id.tv_hs_week)
    public void selectOne() {
        setPeriod(2000);
    }

    @OnClick(R2.id.tv_hs_month)
    public void selectTwo() {
        setPeriod(3000);
    }

    @OnClick(R2.id.tv_hs_year)
    public void selectThree() {
        setPeriod(4000);
    }

    @OnClick(R2.id.tv_hs_one)
    public void selectFour() {
        setPeriod(1);
    }

    @OnClick(R2.id.tv_hs_five)
    public void selectFive() {
        setPeriod(5);
    }

    @OnClick(R2.id.tv_hs_15)
    public void select15() {
        setPeriod(15);
    }

    @OnClick(R2.id.tv_hs_30)
    public void select30() {
        setPeriod(30);
    }

    @OnClick(R2.id.tv_hs_variable)
    public void selectVariableText() {
        // When the current period is outside the variable group, for example the day period 1000,
        // a tap restores variablePeriod such as 60. A tap while the group is already active opens
        // the period dialog.
        if (!CommonConst.PeriodConst.isPeriodAvailable(symbol, periodType)) {
            setPeriod(variablePeriod);
        } else {
            showPeriodChooseDialog();
        }
    }

}
