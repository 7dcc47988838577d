/*
 * Shows the details of one conditional order and lets the user delete it. launch passes an order
 * id and an optional parcelled condition, which initParams reads back. initViews binds that copy
 * at once and always requests the detail by id, rebinding with the server's copy when it arrives.
 * bindCondition fills every label and re-attaches the delete button to the condition it just
 * bound. Confirming the delete dialog sends the delete request, and DeleteCallback then returns
 * the result and closes the screen.
 */
package com.melritec.mdtrade.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melritec.android.mdmarket.export.router.MarketConfigureService;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.NumberFormatter;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.mdtrade.data.api.ApiClient;
import com.melritec.mdtrade.data.entity.OrderCondition;
import com.melritec.mdtrade.data.entity.ReOrderCondition;
import com.melritec.trade.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.RequestCallback;

import marketrouter.TrackerHelper;

import skin.support.content.res.SkinCompatResources;

public class DealConditionDetailActivity extends FBaseActivity {

    /**
     * These extra keys are shared by launch, which writes them, and initParams, which reads them
     * back.
     */
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_ORDER_CONDITION = "order_condition";
    @BindView(7720)
    CustomTitleBar customTitleBar;
    @BindView(9486)
    TextView tvDelete;
    @BindView(8533)
    TextView typeTv;
    @BindView(8534)
    TextView priceInfoTitleTv;
    @BindView(8530)
    TextView periodTv;
    @BindView(8532)
    TextView triggerPriceTv;
    @BindView(8527)
    TextView countTv;
    @BindView(8529)
    TextView orderPriceTv;
    @BindView(8535)
    TextView marketConditionSetTime;
    @BindView(8525)
    TextView triggerTimeTv;
    @BindView(8524)
    TextView marketConditionCurrency;
    @BindView(8552)
    TextView stockNameTv;
    @BindView(8551)
    TextView directionActionTv;
    @BindView(8550)
    TextView directionTv;
    @BindView(8332)
    LinearLayout llActionTime;
    /**
     * Starts as empty, but initParams replaces it with null when the intent lacks the extra; the
     * detail request is still sent with whatever value it holds.
     */
    private String orderId = "";
    private OrderCondition orderCondition;
    private final AccountService accountService;
    private MarketConfigureService marketConfigureService;

    /**
     * Both services are resolved through the routers when the activity object is built, before any
     * lifecycle callback, so they are ready for the first bindCondition.
     */
    public DealConditionDetailActivity() {
        accountService = AppRoutes.instance.openAccountService().route().get();
        marketConfigureService = TrackerHelper.instance.openMarketConfigureService()
                .route()
                .get();

    }


    /**
     * The condition may be null. In that case the screen shows progress and waits for the detail
     * request instead of rendering the passed copy.
     */
    public static void launch(Context context, String orderId, OrderCondition condition) {
        Intent intent = new Intent(context, DealConditionDetailActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra(KEY_ORDER_CONDITION, condition);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_activity_deal_condition_detail;
    }

    @Override
    protected void initParams() {
        final Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra(KEY_ORDER_ID);
            orderCondition = intent.getParcelableExtra(KEY_ORDER_CONDITION);
        }
    }

    @Override
    protected void initViews() {
        customTitleBar.getTitleBarLeftBtn().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        // Binding the passed copy first shows data immediately. Progress appears only when there
        // is nothing to show, yet the detail request runs in both cases.
        bindCondition(orderCondition);
        if (orderCondition == null) {
            showProgress();
        }
        ApiClient.instance.getService().getConditionDetail(orderId).bindLifecycle(this).enqueue(new RequestCallback<ReOrderCondition>() {
            @Override
            public void onReqSuccess(ReOrderCondition data) {
                // dismissProgress runs even when progress was never shown. A null body keeps the
                // current binding; otherwise the field is replaced and everything is rebound.
                dismissProgress();
                if (data != null) {
                    orderCondition = data.getEngine();
                    bindCondition(orderCondition);
                }
            }

            @Override
            public void onReqFailed(int code, String error) {
                // On failure, any earlier binding stays on screen and only the error text is
                // shown.
                dismissProgress();
                ToastUtils.showToast(error);
            }
        });
    }


    /**
     * A null condition leaves every view untouched. The parameter shadows the orderCondition
     * field.
     */
    private void bindCondition(OrderCondition orderCondition) {
        if (orderCondition == null) {
            return;
        }
        final String market = QuoteUtils.getMarket(orderCondition.counter_id);
        final String symbol = QuoteUtils.getSymbol(orderCondition.counter_id, market, orderCondition.code);
        // The label joins name, symbol and market: name N, symbol S and market M give "N S.M".
        stockNameTv.setText(String.format("%s %s.%s", orderCondition.name, symbol, market));
        final int direction = orderCondition.action;
        // Direction 1 is shown as buy in the account service's default color; any other value is
        // shown as sell in its text color.
        directionTv.setTextColor(direction == 1 ? accountService.getDefaultColor() : accountService.getTextColor());
        directionTv.setText(direction == 1 ? R.string.common_buy : R.string.common_sell);
        directionActionTv.setText(CommonConst.CONDITION_ORDER_STATUS.getDesc(orderCondition.status));
        directionActionTv.setTextColor(SkinCompatResources.getColor(getContext(), OrderCondition.getStatusColor(orderCondition.status)));
        countTv.setText(orderCondition.submit_quantity);
        // gtd is read as yyyy-MM-dd and shown as yyyy.MM.dd. Without a market time zone, the fixed
        // time-zone label is appended if it is non-empty; otherwise the zone is formatted into the
        // time-zone template.
        if (!TextUtils.isEmpty(orderCondition.gtd)) {
            final String tz = marketConfigureService.getTimeZone(this.orderCondition.counter_id);
            String endTime;
            if (StringUtils.isEmpty(tz)) {
                String tzStr = getContext().getString(R.string.market_condition_list_timezone);
                endTime = String.format(TextUtils.isEmpty(tzStr) ? "%s" : "%s %s", DateUtils.formatDate(orderCondition.gtd, "yyyy-MM-dd", "yyyy.MM.dd"), tzStr);
            } else {
                endTime = String.format("%s %s", DateUtils.formatDate(orderCondition.gtd, "yyyy-MM-dd", "yyyy.MM.dd")
                        , String.format(getContext().getString(R.string.market_condition_list_timezone_format)
                                , tz));

            }
            this.periodTv.setText(endTime);
        } else {
            // Cleared explicitly so that a rebind without gtd does not leave an old end date.
            this.periodTv.setText("");
        }
        // created_at is treated as seconds and multiplied by 1000 before being passed to the
        // date-time formatter.
        this.marketConditionSetTime.setText(DateUtils.formatDateTime(NumberUtils2.toLong(orderCondition
                .created_at) * 1000L));
        // A missing currency shows as empty. The upper-cased name is also appended to each price
        // line below.
        final String marketConditionCurrency = orderCondition.trade_currency == null ? "" : orderCondition.trade_currency;
        final String currencyName = marketConditionCurrency.toUpperCase();
        this.marketConditionCurrency.setText(currencyName);

        // Events are matched case-insensitively. For LimitIfTouched, trend 1 selects the upward
        // trigger label and any other trend the downward one, and the order price comes from
        // submit_price.
        if ("LimitIfTouched".equalsIgnoreCase(orderCondition.event)) {
            typeTv.setText(R.string.market_condition_list_limit_if_touched);

            if (orderCondition.trend == 1) {
                this.triggerPriceTv.setText(getString(R.string.market_condition_list_trigger_up)
                        .concat(" ").concat(NumberFormatter.formatPrice(orderCondition.trigger_price))
                        .concat(" ").concat(currencyName));
            } else {
                this.triggerPriceTv.setText(getString(R.string.market_condition_list_trigger_down)
                        .concat(" ").concat(NumberFormatter.formatPrice(orderCondition.trigger_price))
                        .concat(" ").concat(currencyName));
            }
            this.orderPriceTv.setText(NumberFormatter.formatPrice(orderCondition.submit_price).concat(" ").concat(currencyName));
        } else if ("TailingStopLimitPriceAmt".equalsIgnoreCase(orderCondition.event)) {
            // The trailing-stop event shows tailing_amount as the trigger and limit_offset as the
            // order price, and relabels the price row as a price difference.
            typeTv.setText(R.string.common_order_tslpamt);
            this.triggerPriceTv.setText(getString(R.string.market_fall_rate_over).concat(" ")
                    .concat(NumberFormatter.formatPrice(orderCondition.tailing_amount)).concat(" ").concat(currencyName));
            priceInfoTitleTv.setText(R.string.market_place_order_price_diff);
            this.orderPriceTv.setText(NumberFormatter.formatPrice(orderCondition.limit_offset).concat(" ").concat(currencyName));
        } else {
            // An unknown event blanks only the type; the trigger and order price views keep
            // whatever they held.
            typeTv.setText("");
        }
        // Only statuses 4 and 6 show the trigger time row, with trigger_at scaled from seconds
        // like created_at.
        if (orderCondition.status == 4 || orderCondition.status == 6) {
            triggerTimeTv.setText(DateUtils.formatDateTime(NumberUtils2.toLong(orderCondition.trigger_at) * 1000L));
            llActionTime.setVisibility(View.VISIBLE);
        } else {
            llActionTime.setVisibility(View.GONE);
        }

        // The listener is re-set on each bind, so a delete always targets the condition bound most
        // recently.
        tvDelete.setOnClickListener(view -> onDeleteClick(orderCondition, view));
    }

    @SensorsDataInstrumented
    private void onDeleteClick(OrderCondition orderCondition, View v) {
        // The dialog is shown first, and the analytics click report follows.
        showDeleteDialog(getContext(), orderCondition);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showDeleteDialog(final Context context, final OrderCondition orderCondition) {
        // The left button only dismisses the dialog; the right button goes on to deleteCondition.
        final CommonDialog dialog = CommonDialog.newInstance(context.getString(R.string.comm_tips_title),
                context.getString(R.string.market_condition_list_delete));
        dialog.setDismissLeftBtn(R.string.comm_cancel);
        dialog.setRightBtn(context.getString(R.string.common_delete), view -> {
            deleteCondition(dialog, orderCondition, view);
        });
        dialog.show(getSupportFragmentManager());
    }

    @SensorsDataInstrumented
    private void deleteCondition(CommonDialog dialog, OrderCondition orderCondition, View v) {
        // The dialog closes before progress appears. DeleteCallback later clears the progress and,
        // on success, ends this screen with a result.
        dialog.dismiss();
        showProgress();
        ApiClient.instance.getService().deleteConditionOrder(orderCondition.id).enqueue(new DeleteCallback(this, orderCondition));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
