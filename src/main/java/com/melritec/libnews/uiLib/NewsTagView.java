/*
 * Renders a compact quote tag for a fund or a stock: a name, an optional market suffix, the change
 * in percent, and an optional trade-status label. The rise and fall color scheme is chosen once,
 * at construction, from the open-account service's isRemoteAccount flag. It is stored in redRising
 * and applied by setFundData and setStockData. The only constructor takes just a Context, so tags
 * are created in code and then filled by one of the two setters.
 */
package com.melritec.libnews.uiLib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.common.global.entity.Fund;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.libnews.R;
import com.melritec.libnews.R2;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatLinearLayout;

@SuppressLint("NonConstantResourceId")
public class NewsTagView extends SkinCompatLinearLayout {
    private final Context context;
    @BindView(R2.id.news_tag_name)
    TextView newsTagName;
    @BindView(R2.id.news_tag_market)
    TextView newsTagMarket;
    @BindView(R2.id.news_tag_change)
    TextView newsTagChange;
    @BindView(R2.id.news_tag_status)
    TextView newsTagStatus;
    private boolean redRising;

    public NewsTagView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View.inflate(context, R.layout.view_news_item_tag, this);
        ButterKnife.bind(this);
        // This is read once per view, so later changes to the account flag do not recolor tags
        // that already exist.
        redRising = AppRoutes.instance.openAccountService().provider().get().isRemoteAccount();
        TextViewUtils.applyStyle(newsTagName);
        TextViewUtils.applyStyle(newsTagMarket);
        TextViewUtils.applyStyle(newsTagChange);
        TextViewUtils.applyStyle(newsTagStatus);
    }

    public void setFundData(Fund fund, int maxEms) {
        newsTagName.setMaxEms(maxEms);
        // The max ems is applied both as a view limit and to the text itself through
        // setLimitedText.
        TextViewUtils.setLimitedText(newsTagName, fund.getName(), maxEms);
        newsTagMarket.setVisibility(View.GONE);
        // The raw rate is shown first, then replaced below by either the formatted rate or the
        // placeholder.
        newsTagChange.setText(fund.getEarning_rate());
        String rateStr = fund.getEarning_rate();
        if (!TextUtils.isEmpty(rateStr)) {
            double rate = NumberUtils2.toDouble(rateStr);
            // When redRising is true, zero and positive rates use the brand color and negative
            // rates use quote green. Otherwise the mapping flips: negative rates use the brand
            // color, and zero and positive rates use green. For example, a rate of "0" is
            // brand-colored in the first case and green in the second.
            if (redRising) {
                newsTagChange.setTextColor(
                        SkinCompatResources.getColor(context, rate >= 0 ? R.color.common_color_brand : R.color.common_color_quote_green)
                );
            } else {
                newsTagChange.setTextColor(
                        SkinCompatResources.getColor(context, rate < 0 ? R.color.common_color_brand : R.color.common_color_quote_green)
                );
            }
            newsTagChange.setText(QuoteUtils.formatRate(rate));
        } else {
            newsTagChange.setText(R.string.common_text_placeholder);
        }
        newsTagStatus.setVisibility(View.GONE);
    }

    public void setStockData(Stock stock, int maxEms) {
        // Fields are filled first, so the code, name, counter id and status read below reflect
        // whatever fillStockFields sets.
        QuoteUtils.fillStockFields(stock);
        String counterId = stock.getCounter_id();
        String name = stock.getName();
        newsTagName.setMaxEms(maxEms);
        // If the name or the counter id is empty, only the max ems is applied and every text,
        // color and visibility keeps its previous value.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(counterId)) {
            // When the code already contains the name, the code is shown with a ".suffix" market
            // tag derived from the counter id. Otherwise the name is shown, and the suffix appears
            // only for stocks flagged as duplicate.
            if (stock.getCode().contains(name)) {
                newsTagName.setText(stock.getCode());
                newsTagMarket.setVisibility(View.VISIBLE);
                newsTagMarket.setText(String.format(".%s", QuoteUtils.getMarketSuffix(counterId)));
            } else {
                TextViewUtils.setLimitedText(newsTagName, name, maxEms);
                if (stock.isDuplicate()) {
                    newsTagMarket.setVisibility(View.VISIBLE);
                    newsTagMarket.setText(String.format(".%s", QuoteUtils.getMarketSuffix(counterId)));
                } else {
                    newsTagMarket.setVisibility(View.GONE);
                }
            }
            String change = stock.getChange();
            // The change is a fraction, multiplied by 100 before formatting; "0.0123" becomes 1.23
            // and is displayed as "+1.23%" when positive.
            String percentageChange = NumberUtils2.formatFloat(NumberUtils2.toFloat(change) * 100, 2);
            // The change is hidden when it is empty or when QuoteUtils reports the stock as halted
            // or delisted.
            if (TextUtils.isEmpty(change) || QuoteUtils.isHalted(stock.getTrade_status()) || QuoteUtils.isDelisted(stock.getTrade_status())) {
                newsTagChange.setVisibility(View.GONE);
            } else {
                newsTagChange.setVisibility(View.VISIBLE);
                if (NumberUtils2.toDouble(change) > 0) {
                    if (redRising) {
                        newsTagChange.setTextColor(SkinCompatResources.getColor(getContext(), R.color.common_color_new_quote_reb));
                    } else {
                        newsTagChange.setTextColor(SkinCompatResources.getColor(getContext(), R.color.common_color_new_quote_green));
                    }
                    newsTagChange.setText(String.format("+%s%%", percentageChange));
                } else {
                    // No sign is prepended here, so any minus comes from the formatted number;
                    // zero takes the neutral color below.
                    if (NumberUtils2.toDouble(change) < 0) {
                        if (redRising) {
                            newsTagChange.setTextColor(SkinCompatResources.getColor(getContext(), R.color.common_color_new_quote_green));
                        } else {
                            newsTagChange.setTextColor(SkinCompatResources.getColor(getContext(), R.color.common_color_new_quote_reb));
                        }
                        newsTagChange.setText(String.format("%s%%", percentageChange));
                    } else {
                        // This neutral color is read through ContextCompat rather than the skin
                        // resources used for the rise and fall colors.
                        newsTagChange.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_2));
                        newsTagChange.setText(String.format("%s%%", percentageChange));
                    }
                }
            }
            // The status label appears only for trade status 1002 when
            // LanguageUtils.isPrepareEnabled() is true; every other case hides it.
            if (stock.getTrade_status() == 1002 && LanguageUtils.isPrepareEnabled()) {
                newsTagStatus.setVisibility(View.VISIBLE);
                newsTagStatus.setText(R.string.market_trade_status_prepare);
            } else {
                newsTagStatus.setVisibility(View.GONE);
            }
        }
    }
}
