/*
 * Shows a stock's market value in its own currency and converted into three others. preInit fills
 * currencyList with four codes. readArguments then loads the currency, value and minimum from the
 * bundle and removes the stock's currency from the list. initView binds four rows: the first with
 * the unconverted value, the rest through bindRate with rates from CurrencyManager. The list must
 * be filled before readArguments removes from it, and initView depends on both.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.param;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.melritec.common.global.entity.Currency;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.common.utils.DrawableUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 不同币种间的市值转化提示
 */
public class MarketValueConversionDialog extends BaseDialog {

    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_MARKET_VALUE = "market_value";
    private static final String KEY_COUNTER_ID = "counterId";
    private static final String KEY_MIN_VALUE = "min_value";
    /**
     * Holds the target currencies; initView reads indices 0 to 2 after the stock's currency is
     * removed. For example, HKD leaves USD, CNY and SGD, while a code outside the four removes
     * nothing, so USD, HKD and CNY are shown.
     */
    private final List<String> currencyList = new ArrayList<>();
    View bgOne;
    ImageView iconOne;
    ImageView iconTwo;
    ImageView iconThree;
    ImageView iconFour;
    TextView currencyOne;
    TextView currencyTwo;
    TextView currencyThree;
    TextView currencyFour;
    TextView marketValueOne;
    TextView marketValueTwo;
    TextView marketValueThree;
    TextView marketValueFour;
    TextView rateTwo;
    TextView rateThree;
    TextView rateFour;
    private String currencyCode;
    private double marketValue;
    /**
     * Passed with each value to StockDetailFormatter.formatRangeDefault; plain show sets it to
     * 0.0.
     */
    private double minValue;
    /**
     * Four decimal places for the exchange rate text.
     */
    private DecimalFormat decimalFormat = NumberFormatUtils.getDecimalFormat(4);

    private void bindRate(String currency, @NonNull TextView valueTextView, @NonNull TextView rateTextView) {
        BigDecimal rate = CurrencyManager.getInstance().getExchangeRate(currency, currencyCode);
        // The shown value is marketValue divided by rate. For example, marketValue 100 with a rate of
        // 0.5 shows 200 and reads "1 USD = 0.5000 HKD" when currency is USD and currencyCode is
        // HKD.
        Double value = NumberUtils.divide(marketValue, rate.doubleValue());
        bindMarketValue(valueTextView, value);
        // Only the row's currency is upper-cased; currencyCode is printed as stored.
        String rateText = "1 " + currency.toUpperCase() + " = " + NumberFormatUtils.format(rate.doubleValue(), decimalFormat) + " " + currencyCode;
        rateTextView.setText(rateText);
    }

    private void bindMarketValue(@NonNull TextView valueTextView, Double value) {
        // Zero or negative values, including a zero market value, show the placeholder instead of
        // a number.
        if (value <= 0) {
            valueTextView.setText(R.string.common_text_placeholder);
        } else {
            TextViewUtils.setText(valueTextView, StockDetailFormatter.formatRangeDefault(getContext(), String.valueOf(value), String.valueOf(minValue)));
        }
    }

    /**
     * @param marketValue 当前股票市值
     * @param counterId   股票id
     * @param currency    股票市值币种
     */
    public static void show(FragmentManager fragmentManager, String counterId, String currency, double marketValue) {
        showWithMinValue(fragmentManager, counterId, currency, marketValue, 0.0);
    }

    public static void showWithMinValue(FragmentManager fragmentManager, String counterId, String currency, double marketValue, double minValue) {
        MarketValueConversionDialog dialog = new MarketValueConversionDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CURRENCY, currency);
        bundle.putString(KEY_COUNTER_ID, counterId);
        bundle.putDouble(KEY_MARKET_VALUE, marketValue);
        bundle.putDouble(KEY_MIN_VALUE, minValue);
        dialog.setArguments(bundle);
        // The dialog's class simple name is used as the fragment tag.
        dialog.show(fragmentManager, MarketValueConversionDialog.class.getSimpleName());
    }

    void readArguments() {
        Bundle arguments = getArguments();
        // Without arguments, currencyCode stays null, so initView skips all row binding.
        if (arguments != null) {
            currencyCode = arguments.getString(KEY_CURRENCY);
            String counterId = arguments.getString(KEY_COUNTER_ID);
            // An empty currency argument falls back to the currency QuoteUtils derives from
            // counterId.
            if (StringUtils.isEmpty(currencyCode)) {
                currencyCode = QuoteUtils.getCurrency(counterId);
            }
            marketValue = arguments.getDouble(KEY_MARKET_VALUE);
            minValue = arguments.getDouble(KEY_MIN_VALUE);
            // List.remove matches with equals and drops only the first match, so case must match
            // exactly; "hkd" would leave HKD in the list.
            currencyList.remove(currencyCode);
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.market_dialog_conversion_market_value;
    }


    void initView(@NonNull View view) {
        ViewGroup.LayoutParams contentLayoutParams = contentContainer.getLayoutParams();
        // contentContainer comes from BaseDialog; its start and end margins become 8dp only if its
        // params support margins.
        if (contentLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) contentLayoutParams).setMarginStart(DensityUtils.dp2px(8.0F));
            ((ViewGroup.MarginLayoutParams) contentLayoutParams).setMarginEnd(DensityUtils.dp2px(8.0F));
        }
        bgOne = view.findViewById(R.id.view_one_bg);
        iconOne = view.findViewById(R.id.iv_icon_one);
        iconTwo = view.findViewById(R.id.iv_icon_two);
        iconThree = view.findViewById(R.id.iv_icon_three);
        iconFour = view.findViewById(R.id.iv_icon_four);
        currencyOne = view.findViewById(R.id.tv_currency_one);
        currencyTwo = view.findViewById(R.id.tv_currency_two);
        currencyThree = view.findViewById(R.id.tv_currency_three);
        currencyFour = view.findViewById(R.id.tv_currency_four);
        marketValueOne = view.findViewById(R.id.tv_market_value_one);
        marketValueTwo = view.findViewById(R.id.tv_market_value_two);
        marketValueThree = view.findViewById(R.id.tv_market_value_three);
        marketValueFour = view.findViewById(R.id.tv_market_value_four);
        rateTwo = view.findViewById(R.id.tv_rate_two);
        rateThree = view.findViewById(R.id.tv_rate_three);
        rateFour = view.findViewById(R.id.tv_rate_four);

        float cornerRadius = DensityUtils.dp2px(8.0F);
        // The same radius fills all eight entries, so every corner is rounded by 8dp.
        Drawable drawable = DrawableUtils.INSTANCE.createRoundRectDrawable(R.color.tag_bg_color, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        bgOne.setBackground(drawable);
        // An empty currency leaves every row as the layout defines it.
        if (!StringUtils.isEmpty(currencyCode)) {
            Currency firstCurrency = CurrencyManager.getInstance().findCurrency(currencyCode);
            // Indices 0 to 2 need at least three codes left in the list after the removal.
            Currency secondCurrency = CurrencyManager.getInstance().findCurrency(currencyList.get(0));
            Currency thirdCurrency = CurrencyManager.getInstance().findCurrency(currencyList.get(1));
            Currency fourthCurrency = CurrencyManager.getInstance().findCurrency(currencyList.get(2));

            iconOne.setImageResource(QuoteUtils.getCurrencyIconRes(QuoteUtils.getMarketByCurrency(currencyCode)));
            iconTwo.setImageResource(QuoteUtils.getCurrencyIconRes(QuoteUtils.getMarketByCurrency(currencyList.get(0))));
            iconThree.setImageResource(QuoteUtils.getCurrencyIconRes(QuoteUtils.getMarketByCurrency(currencyList.get(1))));
            iconFour.setImageResource(QuoteUtils.getCurrencyIconRes(QuoteUtils.getMarketByCurrency(currencyList.get(2))));

            // A currency that CurrencyManager cannot find shows the placeholder as its name.
            currencyOne.setText(firstCurrency == null ? getString(R.string.common_text_placeholder) : firstCurrency.getName());
            currencyTwo.setText(secondCurrency == null ? getString(R.string.common_text_placeholder) : secondCurrency.getName());
            currencyThree.setText(thirdCurrency == null ? getString(R.string.common_text_placeholder) : thirdCurrency.getName());
            currencyFour.setText(fourthCurrency == null ? getString(R.string.common_text_placeholder) : fourthCurrency.getName());

            // The first row shows the value in the stock's own currency, without conversion.
            bindMarketValue(marketValueOne, marketValue);
            bindRate(currencyList.get(0), marketValueTwo, rateTwo);
            bindRate(currencyList.get(1), marketValueThree, rateThree);
            bindRate(currencyList.get(2), marketValueFour, rateFour);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            // Touching outside the dialog does not close it.
            getDialog().setCanceledOnTouchOutside(false);
        }
        // readArguments runs before initView because initView reads currencyCode and the trimmed
        // list.
        readArguments();
        initView(view);
    }

    @Override
    protected void preInit() {
        setTitle(R.string.common_multi_currency_market_value);
        setDismissRightBtn(R.string.common_i_know);
        // Whichever of these matches the stock's currency is removed in readArguments, leaving
        // three for rows two to four.
        currencyList.add("USD");
        currencyList.add("HKD");
        currencyList.add("CNY");
        currencyList.add("SGD");
    }
}
