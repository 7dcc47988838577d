package com.melritec.market.mvp.ui.widget.stockDetail.capital;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.ll.chart.compat.ChartFormatter;
import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.mvvm.ModelManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.webview.LBJsApi;
import com.melritec.common.uiLib.chart.graph.BarGraphChart;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.R;
import com.melritec.market.mvvm.entity.StockFlowDetail;
import com.melritec.market.mvvm.entity.StockFlowInfo;
import com.melritec.market.mvvm.utils.PathTitleUtils;
import com.melritec.market.mvvm.viewmodel.CapitalFlowViewModel;
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * The capital-flow page of StockDetailFlowView's pager: the counter's net inflow today with its
 * split by order size, and a bar for each day's net inflow (CapitalFlowViewModel's aggregate). A
 * tap on a bar shows its date and net inflow; the module's More opens the stock's capital-flow web page.
 */
public class StockDetailFlowChildCapitalView extends BaseStockDetailView {
    private final CapitalFlowViewModel viewModel = ModelManager.getInstance().getViewModelProvider((Activity) getContext()).get(CapitalFlowViewModel.class);
    private final AccountService accountService = AppRoutes.instance.openAccountService().build().navigation();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView netView;
    private final TextView splitView;
    private final TextView pointView;
    private final BarGraphChart chart;
    private List<StockFlowInfo> days = new ArrayList<>();
    private String counterId;

    public StockDetailFlowChildCapitalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.market_stock_detail_capital_flow, this, true);
        netView = findViewById(R.id.tv_capital_flow_net);
        splitView = findViewById(R.id.tv_capital_flow_split);
        pointView = findViewById(R.id.tv_capital_flow_point);
        chart = findViewById(R.id.chart_capital_flow);
        chart.setDrawProxy(this::drawBars);
        chart.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showDay(dayAt(event.getX(), v.getWidth()));
            }
            return true;
        });
        LifecycleOwner owner = (LifecycleOwner) context;
        viewModel.getDetailLiveData().observe(owner, this::showDetail);
        viewModel.getKlineLiveData().observe(owner, list -> {
            days = list == null ? new ArrayList<>() : list;
            chart.invalidate();
        });
    }

    public void setCounterId(String counterId) {
        this.counterId = counterId;
        viewModel.loadAggregate(counterId, false);
    }

    @Override
    public void refreshData() {
        viewModel.loadAggregate(counterId, true);
    }

    /**
     * The flow module's tab entrance was tapped while this page is shown.
     */
    public void onEntranceClick() {
        AppRoutes.instance.openWebViewWithApi(PathTitleUtils.INSTANCE.capitalFlowUrl(counterId, StockDetailFlowView.STOCK_CAPITAL_TYPE.TYPE_FLOW), LBJsApi.class).navigate();
    }

    private void showDetail(StockFlowDetail detail) {
        if (detail == null) {
            return;
        }
        double in = value(detail.getLarge_in()) + value(detail.getMedium_in()) + value(detail.getSmall_in());
        double out = value(detail.getLarge_out()) + value(detail.getMedium_out()) + value(detail.getSmall_out());
        netView.setText(getContext().getString(R.string.market_capital_flow_net, amount(in - out)));
        netView.setTextColor(accountService.getChangeColor(in - out));
        splitView.setText(getContext().getString(R.string.market_capital_flow_split,
                amount(value(detail.getLarge_in())), amount(value(detail.getLarge_out())),
                amount(value(detail.getMedium_in())), amount(value(detail.getMedium_out())),
                amount(value(detail.getSmall_in())), amount(value(detail.getSmall_out()))));
    }

    /** One bar a day, up from the middle for an inflow and down for an outflow, scaled to the largest. */
    private void drawBars(Canvas canvas, int width, int height) {
        if (days.isEmpty()) {
            return;
        }
        double max = 0;
        for (StockFlowInfo day : days) {
            max = Math.max(max, Math.abs(value(day.getInflow())));
        }
        float slot = (float) width / days.size();
        float middle = height / 2f;
        for (int i = 0; i < days.size(); i++) {
            double inflow = value(days.get(i).getInflow());
            float length = max == 0 ? 0 : (float) (Math.abs(inflow) / max * middle);
            barPaint.setColor(accountService.getChangeColor(inflow));
            float left = i * slot + slot * 0.15f;
            float right = (i + 1) * slot - slot * 0.15f;
            if (inflow >= 0) {
                canvas.drawRect(left, middle - length, right, middle, barPaint);
            } else {
                canvas.drawRect(left, middle, right, middle + length, barPaint);
            }
        }
    }

    private int dayAt(float x, int width) {
        if (days.isEmpty() || width <= 0) {
            return -1;
        }
        return Math.min(days.size() - 1, Math.max(0, (int) (x / ((float) width / days.size()))));
    }

    private void showDay(int index) {
        if (index < 0) {
            return;
        }
        StockFlowInfo day = days.get(index);
        String date = DateTimeUtils.formatDateWithPattern(NumberUtils2.toLong(day.getTimestamp()) * 1000L,
                QuoteUtils.getMarket(counterId), "yyyy.MM.dd", false);
        pointView.setText(getContext().getString(R.string.market_capital_flow_point, date, amount(value(day.getInflow()))));
    }

    private static double value(String amount) {
        return NumberUtils2.parseDouble(amount);
    }

    private static String amount(double value) {
        return ChartFormatter.formatAmount(value, true);
    }
}
