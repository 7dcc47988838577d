/*
 * Builds share text for a stock and opens the share-image dialog for a quote page. Text lines come
 * from the StockQuote, the stored StockDetail and the stored option detail. They are packed into a
 * ShareCallback with a title, a target URL and a mini-program path. Pictures come from one of two
 * paths: share draws each fragment's view to a bitmap, and captureAndShare posts a delayed task
 * that saves the view as a PNG, decodes it and passes one bitmap on. Both paths end in
 * showImageSelectDialog. The capturing and canShowDialog flags are shared by captureAndShare, the
 * capture callback and the dialog's dismiss callback.
 */
package com.melritec.market.mvp.ui.utils.stockshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.melritec.android.mdmarket.export.router.MarketConfigureService;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.utils.ImagePathUtils;
import com.melritec.common.utils.ShareUtils;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.common.utils.track.ShareTrackHelper;
import com.melritec.common.webview.ClickTracker;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.BitmapUtil;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.PadUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.libshare.entity.MiniProgramConfig;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.dialog.ThirdShareSelfStockImageSelectDialog;
import com.melritec.market.mvp.ui.dialog.ThirdShareSelfStockImageSelectDialogV2;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailBaseFragment;
import com.melritec.market.mvp.ui.utils.StockDetailUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView;
import com.melritec.market.mvvm.utils.PathTitleUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import appcontext.AppContextHolder;
import quote.detail.StockDetailView;
import quote.detail.StockQuote;
import marketrouter.TrackerHelper;
import share.MiniShareConfigProvider;
import share.ShareCallback;

import lb.quote.gateway.OptionDetailResponseOuterClass;

import org.jetbrains.annotations.NotNull;

/**
 * 股票分享帮助类 负责处理自选股分享、图片截取等功能
 */
public class StockShareHelper implements ThirdShareSelfStockImageSelectDialogV2.OnDialogDismissListener {
    public static final String TAG = "StockShareHelper";
    private static final int MODE_DEFAULT = 0;
    /**
     * Only MODE_SHARE lets buildShareText add the US extended-session lines; any other mode gives
     * just the last-done, change-rate and change-amount lines.
     */
    private static final int MODE_SHARE = 1;

    private final FBaseActivity activity;
    private final StockQuote stockQuote;
    private final String symbol;
    private final StockDetailView quoteDetail;

    /**
     * Set true by captureAndShare and set back to false only in the capture callback when no
     * usable image was produced.
     */
    private boolean capturing = false;
    /**
     * Cleared while a capture runs or a dialog is being shown, and set true again by
     * onDialogDismissed or a failed capture; captureAndShare reads it together with capturing.
     */
    public boolean canShowDialog = true;
    /**
     * Overwritten by updatePriceFormat from the last-done decimal count, and by the extended-price
     * builders from quoteDetail's format.
     */
    private DecimalFormat priceFormat;
    /**
     * Null until showImageSelectDialog stores it; buildOvernightText returns an empty string while
     * it is null.
     */
    private StockDetail stockDetail;
    /**
     * Also stored by showImageSelectDialog; buildMarketPriceLine and buildLastDoneLine read it for
     * extended-session prices.
     */
    private OptionDetailResponseOuterClass.OptionDetailResponse optionDetail;

    /**
     * Latest V2 dialog, replaced on each showImageSelectDialog call; isDialogShowing and
     * showShareDialog work on this instance.
     */
    ThirdShareSelfStockImageSelectDialogV2 shareDialog;

    /**
     * 构造函数
     *
     * @param activity    宿主Activity
     * @param symbol      股票代码
     * @param stockQuote  股票报价数据
     * @param quoteDetail 股票项目详情视图
     */
    public StockShareHelper(FBaseActivity activity, String symbol, StockQuote stockQuote, StockDetailView quoteDetail) {
        this.activity = activity;
        this.stockQuote = stockQuote;
        this.symbol = symbol;
        this.quoteDetail = quoteDetail;
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        // Skips a dialog that is already added, since adding the same fragment instance twice
        // throws.
        if (shareDialog != null && !shareDialog.isAdded()) {
            // The host must be alive and at least RESUMED, because a fragment commit after the
            // state is saved throws IllegalStateException.
            if (!activity.isFinishing() && !activity.isDestroyed() &&
                    activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                try {
                    // Cleared before show so that a second request is refused until the dialog's
                    // dismiss callback sets it back to true.
                    canShowDialog = false;
                    shareDialog.show(activity.getSupportFragmentManager(), "ShareDialog");
                } catch (Exception e) {
                    LogUtils.error("TAG", "Failed to commit FragmentTransaction ", e);
                }
            }
        }
    }

    @NotNull
    private ShareCallback buildShareInfo(int mode) {
        ShareCallback shareCallback = ShareTrackHelper.createShareInfo("\u4e2a\u80a1\u5e95\u90e8\uff08\u80a1\u7968\u5206\u4eab)", "\u80a1\u7968", getSymbol());
        shareCallback.title = buildTitle(getStockName(), getSymbol());
        // Main text joins its lines with two spaces and mini text with a newline, so the same
        // three to five lines read inline in one and stacked in the other.
        shareCallback.text = buildShareText(mode, "  ");
        // The path is the base URL plus "/quote/" plus formatSymbol's code-and-market form, which
        // is then passed through ShareUtils.buildShareUrl.
        shareCallback.setTargetUrl(ShareUtils.buildShareUrl(String.format("%s/quote/%s", ClickTracker.getBaseUrl(), formatSymbol(getSymbol()))));
        shareCallback.mini_title = buildMiniTitle(getStockName(), getSymbol());
        shareCallback.mini_text = buildShareText(mode, "\n");
        shareCallback.miniProgramKey = "quote";
        MiniProgramConfig config = MiniShareConfigProvider.INSTANCE.getMiniShareConfig("quote");
        // With no mini config for "quote", userName, miniPath and webPageUrl keep whatever
        // createShareInfo set.
        if (config != null) {
            shareCallback.userName = config.getUserName();
            String symbol = getSymbol();
            // String.replace swaps every ":id"; for example, if getCode gives AAPL and getMarket
            // gives us, a path "pages/quote?id=:id" becomes "pages/quote?id=AAPL.US".
            String id = QuoteUtils.getCode(symbol)+ "." + QuoteUtils.getMarket(symbol).toUpperCase();
            if (config.getPath() != null) {
                shareCallback.miniPath = config.getPath().replace(":id", id);
            }
            if (config.getWebpageUrl() != null) {
                shareCallback.webPageUrl = config.getWebpageUrl().replace(":id", id);
            }
        }
        return shareCallback;
    }

    /**
     * 捕获视图为Bitmap
     *
     * @param view 要截图的视图
     * @return 截图的Bitmap
     */
    private Bitmap captureView(View view) {
        // Tries the drawing cache first and falls back to manual drawing only when the cache comes
        // back null.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        if (view.getDrawingCache() == null) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // A view with no measured size is handed to BitmapUtil.createBitmapByMeasure with
            // EXACTLY and UNSPECIFIED measure modes instead of drawing at zero size.
            if (width == 0 || height == 0) {
                return BitmapUtil.createBitmapByMeasure(view, View.MeasureSpec.EXACTLY,
                        View.MeasureSpec.UNSPECIFIED);
            } else {
                // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 2400 view needs 1080*2400*4 =
                // 10,368,000 bytes.
                Bitmap bitmap = Bitmap.createBitmap(view.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The view is laid out at the origin with its measured size before drawing, so it
                // paints into the bitmap at 0,0.
                view.layout(0, 0, width, height);
                view.draw(canvas);
                return bitmap;
            }
        } else {
            // Copies the cached bitmap before disabling the cache, because disabling the cache
            // releases the bitmap it holds.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            return bitmap;
        }
    }

    /**
     * 获取股票代码
     *
     * @return 处理后的股票代码
     */
    private String getSymbol() {
        // A null or empty symbol becomes "", so the builders never append the text null for it.
        return TextUtils.isEmpty(symbol) ? "" : symbol;
    }

    /**
     * 格式化股票代码
     *
     * @param symbol 原始股票代码
     * @return 格式化后的股票代码
     */
    private String formatSymbol(String symbol) {
        // The second element of splitCounterId must exist; a symbol that splits into fewer than
        // two parts throws ArrayIndexOutOfBoundsException.
        String[] strings = QuoteUtils.splitCounterId(symbol);
        return QuoteUtils.getCode(symbol) + "." + strings[1];
    }

    /**
     * The parameter is the line separator, while this.symbol is the stock code. A line appears
     * only when the extended session is on and the option detail reports an extended trade status;
     * otherwise the result is "".
     */
    private String buildMarketPriceLine(String symbol) {
        // Calls stockQuote.getSubMarket() with no null check, so stockQuote must be non-null here,
        // unlike in the change builders.
        if (StockDetailUtils.Companion.isExtendedSessionEnabled(this.symbol, stockQuote.getSubMarket())) {
            if (optionDetail != null && QuoteUtils.isExtendedTradeStatus(optionDetail.getTradeStatus())) {
                // Uses the extended quote's last done when present and the placeholder text
                // otherwise.
                if (quoteDetail != null && optionDetail != null && optionDetail.getExtendQuote() != null) {
                    priceFormat = quoteDetail.getPriceFormat();
                    return joinLabelValue(
                            getString(R.string.market_price_pre),
                            optionDetail.getExtendQuote().getLastDone(),
                            symbol
                    );
                } else {
                    return joinLabelValue(
                            getString(R.string.market_price_pre),
                            getString(R.string.common_text_placeholder),
                            symbol
                    );
                }
            } else {
                return "";
            }

        }
        return "";
    }

    /**
     * The parameter is the separator. An extended trade status selects the extended quote's last
     * done and any other status selects the option's regular last done. The placeholder is used
     * when quoteDetail, optionDetail or its extended quote is missing.
     */
    private String buildLastDoneLine(String symbol) {
        if (quoteDetail != null && optionDetail != null && optionDetail.getExtendQuote() != null) {
            priceFormat = quoteDetail.getPriceFormat();
            priceFormat.toPattern();
            if (QuoteUtils.isExtendedTradeStatus(optionDetail.getTradeStatus())) {
                return joinLabelValue(
                        getString(R.string.market_deal_last_done),
                        optionDetail.getExtendQuote().getLastDone(),
                        symbol
                );
            } else {
                return joinLabelValue(
                        getString(R.string.market_deal_last_done),
                        optionDetail.getLastDone(),
                        symbol
                );
            }

        } else {
            return joinLabelValue(
                    getString(R.string.market_deal_last_done),
                    getString(R.string.common_text_placeholder),
                    symbol
            );
        }
    }

    private String buildChangeAmountLine(String symbol) {
        // Needs both last done and previous close; if either is empty, the fallback formats 0 with
        // 3 digits.
        if (stockQuote != null && !StringUtils.isEmpty(stockQuote.getLastDone()) && !StringUtils.isEmpty(stockQuote.getPreClose())) {

            // diff = lastDone - preClose, formatted with the decimal count of lastDone; for
            // example, 12.345 and 12.000 give 0.345 with digit 3.
            double diff = NumberUtils.subtract(stockQuote.getLastDone(), stockQuote.getPreClose());
            int digit = QuoteUtils.getDecimalDigits(stockQuote.getLastDone());
            return joinLabelValue(
                    getString(R.string.market_stock_change_amount),
                    QuoteUtils.formatChange(diff, digit),
                    symbol
            );
        } else {
            return joinLabelValue(
                    getString(R.string.market_stock_change_amount),
                    QuoteUtils.formatChange(0, 3),
                    symbol
            );
        }
    }

    private String buildChangeRateLine(String symbol) {
        // Same guard as the change amount, but the empty case uses the literal "(0.00%)" without
        // calling formatChangeRate.
        if (stockQuote != null && !StringUtils.isEmpty(stockQuote.getLastDone()) && !StringUtils.isEmpty(stockQuote.getPreClose())) {

            // The rate is diff divided by previous close; for example, 11 and 10 give diff 1.0 and
            // divide("1.0", "10") gives 0.1, which formatChangeRate then formats.
            double diff = NumberUtils.subtract(stockQuote.getLastDone(), stockQuote.getPreClose());
            return joinLabelValue(
                    getString(R.string.market_stock_change_rate),
                    QuoteUtils.formatChangeRate(NumberUtils.divide(String.valueOf(diff), stockQuote.getPreClose())),
                    symbol
            );
        } else {
            return joinLabelValue(
                    getString(R.string.market_stock_change_rate),
                    "(0.00%)",
                    symbol
            );
        }
    }

    /**
     * 构建分享文本：最新成交价、涨跌幅、涨跌额，美股分享时附加盘前盘后/夜盘价格
     */
    private String buildShareText(int mode, String symbol) {
        // The second parameter is the separator, and each line ends with it, so the text always
        // ends with a trailing separator. Order is last done, change rate, change amount, then for
        // US stocks in share mode the overnight line.
        if (mode == MODE_SHARE && QuoteUtils.isUsStock(this.symbol)) {
            String subPriceTxt = buildMarketPriceLine( symbol);
            // The market-price line goes last only when the vendor overnight-options flag is on
            // and that line is non-empty.
            if (VendorFeatureConfig.instance.isOptionsOvernightEnabled() && !StringUtils.isEmpty(subPriceTxt)) {
                return buildLastDoneText(symbol)
                        .concat(buildChangeRateLine(symbol))
                        .concat(buildChangeAmountLine(symbol))
                        .concat(buildOvernightText(symbol))
                        .concat(buildMarketPriceLine(symbol));
            } else {
                return buildLastDoneText(symbol)
                        .concat(buildChangeRateLine(symbol))
                        .concat(buildChangeAmountLine(symbol))
                        .concat(buildOvernightText(symbol));
            }
        } else {
            return buildLastDoneText(symbol)
                    .concat(buildChangeRateLine(symbol))
                    .concat(buildChangeAmountLine(symbol));
        }
    }

    /**
     * 构建最新成交价文本
     */
    private String buildLastDoneText(String symbol) {
        if (stockQuote != null && !StringUtils.isEmpty(stockQuote.getLastDone())) {
            // Refreshes priceFormat from the current last done as a side effect of building the
            // text.
            updatePriceFormat(stockQuote.getLastDone());
            return joinLabelValue(
                    getString(R.string.market_deal_last_done),
                    stockQuote.getLastDone(),
                    symbol
            );
        } else {
            return joinLabelValue(
                    getString(R.string.market_deal_last_done),
                    getString(R.string.common_text_placeholder),
                    symbol
            );
        }
    }

    /**
     * 获取股票名称，处理空值情况
     *
     * @return 处理后的股票名称
     */
    private String getStockName() {
        // Null stockQuote or null name both give "", which buildTitle and buildMiniTitle turn into
        // the placeholder.
        return stockQuote != null && stockQuote.getStockName() != null ? stockQuote.getStockName() : "";
    }

    /**
     * 构建带股票代码的股票名称
     *
     * @param symbol    股票代码
     * @param stockName 股票名称
     * @return 格式化后的名称和代码字符串
     */
    private String buildNameWithSymbol(String symbol, String stockName) {
        // Gives "Name (CODE.MARKET)", using the placeholder text when the name is empty but always
        // keeping the code part.
        String actualName = StringUtils.isEmpty(stockName) ? getString(R.string.common_text_placeholder) : stockName;
        StringBuilder builder = new StringBuilder()
                .append(actualName)
                .append(" (")
                .append(QuoteUtils.getCode(symbol));
        builder.append(".").append(QuoteUtils.getMarket(symbol).toUpperCase());
        builder.append(")");
        return builder.toString();
    }

    /**
     * 构建分享标题
     *
     * @param stockName 股票名称
     * @param symbol    股票代码
     * @return 格式化后的标题字符串
     */
    private String buildTitle(String stockName, String symbol) {
        // An empty name returns only the placeholder and drops the code; otherwise "Apple", AAPL
        // and us give "Apple AAPL.US".
        if (StringUtils.isEmpty(stockName)) {
            return getString(R.string.common_text_placeholder);
        }
        StringBuilder builder = new StringBuilder()
                .append(stockName)
                .append(" ")
                .append(QuoteUtils.getCode(symbol))
                .append(".").append(QuoteUtils.getMarket(symbol).toUpperCase());
        return builder.toString();
    }

    private String buildMiniTitle(String stockName, String symbol) {
        // Same rule as buildTitle, but the code goes on a second line for the mini-program card.
        if (StringUtils.isEmpty(stockName)) {
            return getString(R.string.common_text_placeholder);
        }
        StringBuilder builder = new StringBuilder()
                .append(stockName)
                .append("\n")
                .append(QuoteUtils.getCode(symbol))
                .append(".").append(QuoteUtils.getMarket(symbol).toUpperCase());
        return builder.toString();
    }

    /**
     * 更新价格格式
     *
     * @param lastDone 最新成交价
     */
    private void updatePriceFormat(String lastDone) {
        // Picks a DecimalFormat with the number of decimals QuoteUtils reports for the price
        // string.
        int digits = QuoteUtils.getDecimalDigits(lastDone);
        priceFormat = NumberFormatUtils.getDecimalFormat(digits);
    }

    /**
     * 将标签和值组合成字符串
     *
     * @param label  标签
     * @param value  值
     * @param symbol 分隔符
     * @return 组合后的字符串
     */
    private String joinLabelValue(String label, String value, String symbol) {
        // The third parameter is the separator, so ("Change", "+0.12", "\n") gives "Change:
        // +0.12\n"; StringBuilder appends a null value as the text null.
        return new StringBuilder()
                .append(label)
                .append(": ")
                .append(value)
                .append(symbol).toString();
    }

    /**
     * 获取股票状态描述
     *
     * @return 处理后的状态描述字符串
     */
    private String getStatusDescription() {
        // When the extended session is on, the text comes from quoteDetail's warrant, option or
        // stock detail, chosen by its counter id type. It is "" if that detail or its status is
        // missing. Otherwise PathTitleUtils derives it from the market configure service.
        if (StockDetailUtils.Companion.isExtendedSessionEnabled(symbol, stockQuote.getSubMarket())) {
            if (quoteDetail != null) {
                String style = quoteDetail.getCounterId();

                if (QuoteUtils.isWarrant(style)) {
                    if (quoteDetail.getWarrantDetail() != null && quoteDetail.getWarrantDetail().getStatus_desc() != null) {
                        return quoteDetail.getWarrantDetail().getStatus_desc().getStatus_desc();
                    }
                } else if (QuoteUtils.isOption(style)) {
                    if (quoteDetail.getOptionDetail() != null && quoteDetail.getOptionDetail().getStatusDesc() != null) {
                        return quoteDetail.getOptionDetail().getStatusDesc().getStatusDesc();
                    }
                } else {
                    if (quoteDetail.getStockDetail() != null && quoteDetail.getStockDetail().getStatus_desc() != null) {
                        return quoteDetail.getStockDetail().getStatus_desc().getStatus_desc();
                    }
                }
            }
            return "";
        }
        // The configure service is fetched from TrackerHelper on every call instead of being kept
        // in a field.
        MarketConfigureService marketConfigureService = TrackerHelper.INSTANCE.getConfigureService().provider().get();
        return PathTitleUtils.INSTANCE.getStatusDesc(symbol, marketConfigureService, stockQuote);
    }

    @NonNull
    private String buildOvernightText(String symbol) {
        // Empty unless a StockDetail is stored and its trade status maps to a label, so non-US
        // stocks and regular sessions add nothing.
        if (this.stockDetail == null) {
            return "";
        }

        String statusText = getTradeStatusText(this.stockDetail);
        if (statusText.isEmpty()) {
            return "";
        }

        return joinLabelValue(statusText, this.getDisplayPrice(this.stockDetail), symbol);
    }

    public String getTradeStatusText(StockDetail stockDetail) {
        // Indices and non-US symbols always get "". US statuses are checked in the order
        // pre-market, overnight, after-hours, and the first match picks the label.
        if (!QuoteUtils.isIndex(this.symbol) && QuoteUtils.isUsStock(this.symbol)) {
            if (stockDetail == null) {
                return "";
            } else if (QuoteUtils.isPreMarket(stockDetail.getTrade_status())) {
                return getString(R.string.market_trade_status_us_prev);
            } else if (QuoteUtils.isOvernight(stockDetail.getTrade_status())) {
                return getString(R.string.market_trade_status_us_overnight);
            } else {
                return QuoteUtils.isAfterHours(stockDetail.getTrade_status()) ? getString(R.string.market_trade_status_us_after) : "";
            }
        } else {
            return "";
        }
    }

    /**
     * stockDetail must be non-null. The US check uses its own counter id, not this.symbol.
     * Overnight gives the overnight last done, or null without an overnight price. Other extended
     * hours prefer the market price and fall back to last done when it is empty. Everything else
     * gives last done.
     */
    public String getDisplayPrice(StockDetail stockDetail) {
        if (QuoteUtils.isUsStock(stockDetail.getCounter_id()) && QuoteUtils.isOvernight(stockDetail.getTrade_status())) {
            return stockDetail.overnight_price != null ? stockDetail.overnight_price.last_done : null;
        } else {
            return QuoteUtils.isUsStock(stockDetail.getCounter_id()) && QuoteUtils.isExtendedHours(stockDetail.getTrade_status(), true) ? TextUtils.isEmpty(stockDetail.getMarket_price()) ? stockDetail.getLast_done() : stockDetail.getMarket_price() : stockDetail.getLast_done();
        }
    }

    /**
     * 获取字符串资源
     *
     * @param resId 字符串资源ID
     * @return 字符串内容
     */
    private String getString(int resId) {
        // Resolves strings through AppContextHolder's context rather than the host activity.
        return AppContextHolder.getContext().getString(resId);
    }

    /**
     * Reports false until showImageSelectDialog has created a V2 dialog.
     */
    public boolean isDialogShowing() {
        if (shareDialog == null) {
            return false;
        } else {
            return shareDialog.isDialogShowing();
        }
    }

    /**
     * Opens the older dialog directly; it bypasses shareDialog, showShareDialog and canShowDialog.
     * Its ShareCallback carries only tracking info, name and counter id, without the text, title
     * or URLs of buildShareInfo.
     */
    public void showSelfStockDialog(int stockType, ArrayMap<Integer, Bitmap> imageMap, ArrayList<Integer> functionTypes) {
        if (PadUtils.isActivityAlive(activity)) {
            activity.dismissProgress();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Returns without showing anything when the fragment manager is missing or already
            // destroyed.
            if (fragmentManager == null || fragmentManager.isDestroyed()) {
                return;
            }
            ShareCallback shareCallback = ShareTrackHelper.createShareInfo("\u4e2a\u80a1\u5e95\u90e8\uff08\u80a1\u7968\u5206\u4eab)", "\u80a1\u7968", getSymbol());
            shareCallback.stockName = getStockName();
            shareCallback.counter_id = getSymbol();
            ThirdShareSelfStockImageSelectDialog dialog = ThirdShareSelfStockImageSelectDialog.Companion.newInstance(shareCallback, getStockName(), functionTypes, getStatusDescription(), stockQuote, symbol);
            // Each share click records the same tracking event, whichever item was clicked.
            dialog.setOnShareClickListener(item -> LbTrackerManager.trackEvent("80000", 106, "A"));
            dialog.setImageMap(imageMap);
            dialog.setStockType(stockType);
            dialog.show(fragmentManager, "ThirdShareSelfStockImageSelectDialog");
        }
    }

    public void showImageSelectDialog(ArrayList<Integer> functionTypes, ArrayMap<Integer, Bitmap> imageMap, StockDetail stockDetail, OptionDetailResponseOuterClass.OptionDetailResponse derivativeDetail, int stockType, int pageType) {
        if (!PadUtils.isActivityAlive(activity)) {
            return;
        }
        // The details are stored before buildShareInfo because buildShareText reads stockDetail
        // and optionDetail through the overnight and market-price builders.
        this.stockDetail = stockDetail;
        this.optionDetail = derivativeDetail;
        activity.dismissProgress();
        ShareCallback shareCallback = buildShareInfo(MODE_SHARE);
        shareCallback.stockName = getStockName();
        shareCallback.counter_id = getSymbol();
        // A new dialog replaces shareDialog on every call, so showShareDialog sees an instance
        // that is not yet added.
        shareDialog = ThirdShareSelfStockImageSelectDialogV2.Companion.newInstance(shareCallback, getStockName(), functionTypes, getStatusDescription(), stockQuote, symbol, pageType);
        shareDialog.setOnShareClickListener(item -> LbTrackerManager.trackEvent("80000", 106, "A"));
        shareDialog.setImageMap(imageMap);
        shareDialog.setStockType(stockType);
        // Registering this helper is what lets onDialogDismissed re-enable canShowDialog.
        shareDialog.setOnDismissListener(this);
        showShareDialog();
    }


    /**
     * Shares the tabs shown: each tab's view is drawn to a picture, one share card each, and the
     * share sheet opens on the picture at index.
     */
    public void share(StockDetail stockDetail, OptionDetailResponseOuterClass.OptionDetailResponse optionDetail,
                      Map<String, DynamicStockDetailBaseFragment> fragments, int index, int pageType) {
        ArrayList<Integer> functionTypes = new ArrayList<>();
        ArrayMap<Integer, Bitmap> imageMap = new ArrayMap<>();
        // Map keys follow functionTypes.size(), so they stay 0..n-1 with no gaps. For example,
        // with three fragments where the middle one has no view, the bitmaps get keys 0 and 1 in
        // the map's value order.
        for (DynamicStockDetailBaseFragment fragment : fragments.values()) {
            View view = fragment == null ? null : fragment.getView();
            if (view != null) {
                imageMap.put(functionTypes.size(), captureView(view));
                functionTypes.add(R.string.share_card);
            }
        }
        // index is passed in the stockType position, so it reaches the dialog through
        // setStockType.
        showImageSelectDialog(functionTypes, imageMap, stockDetail, optionDetail, index, pageType);
    }

    /**
     * 捕获并分享股票图表
     *
     * @param stockView 股票视图
     */
    public void captureAndShare(BaseStockDetailView stockView) {
        // Returns early only when a capture is marked as running and dialogs are blocked. After a
        // dismiss sets canShowDialog back to true, a new capture starts even if capturing is still
        // true.
        if (capturing && !canShowDialog) {
            return;
        }
        capturing = true;
        canShowDialog = false;
        // The original background is kept before prepareCapture so every branch of the callback
        // can put it back with restoreBackground.
        Drawable background = stockView.getBackground();
        PathTitleUtils.prepareCapture(stockView);
        ShareCaptureTask task = new ShareCaptureTask(this, stockView, background);
        // Posted with a 10 ms delay, so the capture runs after this call returns and after
        // prepareCapture's changes.
        ThreadUtils.postDelayed(task, 10L);
    }

    @Override
    public void onDialogDismissed() {
        canShowDialog = true;
    }

    /**
     * 将视图保存为图片文件
     *
     * @param v        要保存的视图
     * @param callback 保存结果回调
     */
    public void saveViewAsImage(final View v, final ImagePathCallback callback) {
        // With no top activity this returns without calling the callback.
        final Activity current = AppContextHolder.getTopActivity();
        if (current == null) {
            return;
        }
        current.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A destroyed activity reports a null path, which the capture callback treats as
                // failure and uses to clear the flags.
                if (current.isDestroyed()) {
                    callback.onPathReady(null);
                    return;
                }
                if (v != null) {
                    // The bitmap is drawn and written on the UI thread. PNG is lossless, so the
                    // quality value of 100 does not change the output.
                    Bitmap bitmap = captureView(v);
                    String savedPath = ImagePathUtils.createImagePath();
                    BitmapUtil.saveBitmap(Bitmap.CompressFormat.PNG, bitmap, savedPath, 100);
                    callback.onPathReady(savedPath);
                }
            }
        });

    }

    /**
     * 内部类：截图任务
     */
    class ShareCaptureTask implements Runnable {
        /**
         * Carries the helper, the captured view and its original background so the callback can
         * restore the view whatever the outcome.
         */
        final StockShareHelper helper;
        final BaseStockDetailView view;
        final Drawable background;

        ShareCaptureTask(StockShareHelper helper, BaseStockDetailView view, Drawable background) {
            this.helper = helper;
            this.view = view;
            this.background = background;
        }

        @Override
        public void run() {
            // Runs after the ThreadUtils delay; saveViewAsImage then switches to the top
            // activity's UI thread for the drawing.
            helper.saveViewAsImage(view, new ImageSavedCallback(this));
        }

        /**
         * 内部类：图片保存回调
         */
        class ImageSavedCallback implements ImagePathCallback {
            /**
             * Kept for access to the enclosing task; the callback reads view and background from
             * the enclosing task.
             */
            final ShareCaptureTask task;

            ImageSavedCallback(ShareCaptureTask task) {
                this.task = task;
            }

            @Override
            public void onPathReady(String path) {
                // On a null or empty path this puts the background back and clears the capture
                // flags without opening a dialog.
                if (path == null || path.isEmpty()) {
                    PathTitleUtils.restoreBackground(view, background);
                    helper.capturing = false;
                    helper.canShowDialog = true;
                    return;
                }
                // A file that fails to decode is handled like an empty path: the background is
                // restored and both flags are cleared.
                Bitmap bitmap = BitmapUtil.decodeFile(new File(path));
                if (bitmap != null) {
                    PathTitleUtils.restoreBackground(view, background);
                    ShareCallback shareCallback = helper.buildShareInfo( MODE_SHARE);
                    shareCallback.stockName = helper.getStockName();
                    shareCallback.counter_id = helper.getSymbol();
                    ArrayList<Integer> functionTypes = new ArrayList<>();
                    functionTypes.add(R.string.share_card);
                    ArrayMap<Integer, Bitmap> imageMap = new ArrayMap<>();
                    imageMap.put(0, bitmap);
                    // Passes the helper's stored details, which are null before the first
                    // showImageSelectDialog call, with stockType 0 and pageType 2.
                    helper.showImageSelectDialog(functionTypes, imageMap, helper.stockDetail, helper.optionDetail,  0, 2);
                } else {
                    PathTitleUtils.restoreBackground(view, background);
                    helper.capturing = false;
                    helper.canShowDialog = true;
                }


            }
        }
    }

    /**
     * 图片保存路径回调接口
     */
    public interface ImagePathCallback {
        /**
         * Called with the saved file path, or with null when the activity is already destroyed.
         */
        void onPathReady(String path);
    }
}
