package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.android.libui.drawer.teriary.TertiaryDrawerLayout;
import com.melritec.android.mdtrade.export.entity.DealFillOriginData;
import com.melritec.android.mdtrade.export.service.TradeRouter;
import com.melritec.mdtrade.fragment.DealStockFragment;
import com.melritec.trade.R;

/**
 * The quick-deal pane of the stock page's trade drawer (StockDetailDealView). It hosts the order
 * form (DealStockFragment) for the page's counter, shown while the drawer hovers, and a mirror bar
 * that takes its place while the drawer is pulled up past its upper hover: letting go there opens
 * the full order page (/trade/order) for the same counter and side. The pane is opaque over the page, and the form
 * fits the part of the drawer in view: its order bar stays at the bottom of what shows, its inputs scroll above it.
 */
public class QuickDealBaseView extends FrameLayout {

    /** What the pane asks of the drawer around it. */
    public interface PaneCallback {
        void onClose();

        @Nullable
        TertiaryDrawerLayout getDrawerLayout();

        void onScrollEnableChanged(boolean enableScroll);

        void onShowChanged(boolean show);
    }

    private final FrameLayout dealContainer;
    private final TextView mirrorView;
    private PaneCallback paneCallback;
    private DealStockFragment dealFragment;
    private String counterId;
    private String direction;

    public QuickDealBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dealContainer = new FrameLayout(context);
        dealContainer.setId(R.id.quick_deal_container);
        addView(dealContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mirrorView = new TextView(context);
        mirrorView.setText(R.string.quick_deal_open_hall);
        mirrorView.setGravity(Gravity.CENTER);
        mirrorView.setVisibility(GONE);
        addView(mirrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float radius = 12 * getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.common_color_main_bg));
        background.setStroke(Math.max(2, (int) (radius / 6)), ContextCompat.getColor(context, R.color.common_color_line_layer));
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        setBackground(background);
        setClickable(true);
    }

    /** The drawer moves the pane down by its top: the part below the drawer's bottom is left out of the form's room. */
    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        int hidden = Math.max(0, (int) translationY);
        if (hidden != getPaddingBottom()) {
            setPadding(0, 0, 0, hidden);
        }
    }

    public void setPaneCallback(PaneCallback paneCallback) {
        this.paneCallback = paneCallback;
    }

    @Nullable
    public DealStockFragment getDealFragment() {
        return dealFragment;
    }

    /** Puts a new order form for the counter into the pane (the page's counter, or a switched one). */
    public void bindCounter(@Nullable LifecycleOwner lifecycleOwner, @Nullable String counterId, @Nullable String direction) {
        this.counterId = counterId;
        this.direction = direction;
        FragmentActivity activity = getContext() instanceof FragmentActivity ? (FragmentActivity) getContext() : null;
        if (activity == null || TextUtils.isEmpty(counterId) || activity.getSupportFragmentManager().isDestroyed()) {
            return;
        }
        release();
        dealFragment = DealStockFragment.Companion.newInstanceForCounter(counterId, direction, null, false);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.quick_deal_container, dealFragment)
                .commitAllowingStateLoss();
        // The form is embedded (it loads nothing by itself): once it is in, it loads its counter's trade info
        // into the order it made.
        post(() -> {
            if (isFormAlive()) {
                dealFragment.onRefresh(false);
            }
        });
    }

    /** Fills the form with a side and price (or a repeated order); a form still being added gets it once it is. */
    public void fillData(@Nullable DealFillOriginData data) {
        if (data == null) {
            return;
        }
        if (data.getDirection() != null) {
            direction = data.getDirection();
        }
        // The form's fill observer completes the values (defaults) and hands them to its views.
        if (isFormAlive()) {
            dealFragment.dealViewModel().getFillOriginDataLiveData().setValue(data);
        } else if (dealFragment != null) {
            post(() -> {
                if (isFormAlive()) {
                    dealFragment.dealViewModel().getFillOriginDataLiveData().setValue(data);
                }
            });
        }
    }

    public void resetDeal() {
        if (isFormAlive()) {
            dealFragment.clearInputs();
        }
    }

    public void refresh() {
        if (isFormAlive()) {
            dealFragment.onRefresh(true);
        }
    }

    public void updateLastDone(String lastDone) {
        if (isFormAlive()) {
            dealFragment.onLastDoneUpdated(lastDone, null);
        }
    }

    /** Hides what the form shows over the page (its keyboard). */
    public void hide() {
        if (isFormAlive()) {
            dealFragment.hideKeyboard();
        }
    }

    public void stopQuotes() {
        if (isFormAlive()) {
            dealFragment.unregisterQuote(counterId);
        }
    }

    /** Takes the form out of the activity. */
    public void release() {
        if (dealFragment != null && dealFragment.isAdded() && !dealFragment.getParentFragmentManager().isDestroyed()) {
            dealFragment.getParentFragmentManager().beginTransaction().remove(dealFragment).commitAllowingStateLoss();
        }
        dealFragment = null;
    }

    /** The form shows its whole height in the drawer when its hover height would cover the drawer. */
    public boolean isFullMode() {
        return getHeight() > 0 && getHoverHeight2() >= getHeight();
    }

    /** The drawer's lower hover shows the form's upper part: its price, quantity and buttons. */
    public int getHoverHeight() {
        return getHeight() * 3 / 5;
    }

    public int getHoverHeight2() {
        return getHeight() * 4 / 5;
    }

    public void setMirrorProgress(float progress) {
        mirrorView.setAlpha(progress);
    }

    public void setMirrorDealVisible(boolean visible) {
        mirrorView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setQuickDealVisible(boolean visible) {
        dealContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void resetMirror() {
        setMirrorProgress(1f);
        setMirrorDealVisible(false);
        setQuickDealVisible(true);
    }

    public void onDrawerClose() {
        hide();
        if (paneCallback != null) {
            paneCallback.onShowChanged(false);
        }
    }

    public void onDrawerHover() {
        // At rest the form shows its side, price and quantity above its order bar; its book is scrolled above them.
        post(() -> {
            if (isFormAlive() && dealFragment.getScrollView() != null && dealFragment.getAnchorView() != null) {
                dealFragment.getScrollView().scrollTo(0, dealFragment.getAnchorView().getTop());
            }
        });
        if (paneCallback != null) {
            paneCallback.onScrollEnableChanged(true);
            paneCallback.onShowChanged(true);
        }
    }

    /** A drag that ends with the mirror alone in view opens the full order page. */
    public boolean canOpenDealHall() {
        return mirrorView.getVisibility() == VISIBLE && dealContainer.getVisibility() != VISIBLE;
    }

    public void openDealHall() {
        String name = isFormAlive() ? dealFragment.getStockName() : null;
        TradeRouter.INSTANCE.tradeOrderRoute(counterId, name, direction).navigate();
    }

    private boolean isFormAlive() {
        return dealFragment != null && dealFragment.isAlive();
    }
}
