/*
 * Produces a share bitmap of a stock-detail module tree. captureStockDetail gathers every module
 * in the tree that needs preparation and puts the direct children into share mode. It then posts
 * the capture either at once or after all prepareForShare callbacks have reported. captureModule
 * temporarily strips the drawer spacer, zeroes the policy view's margins, paints a background and
 * hides share-hidden children, renders the bitmap, then undoes each change. hiddenModules and
 * visibilityCaptured carry state between a GONE call and the following VISIBLE call of
 * setModuleVisibility, so those calls must come in pairs.
 */
package com.melritec.market.mvp.ui.utils.stockshare;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import appcontext.AppContextHolder;

import com.melritec.android.libui.drawer.DrawerSpaceView;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.BitmapUtil;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailPolicyView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailRecentlyLiving;
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;
import com.melritec.market.mvvm.utils.PathTitleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import skin.support.content.res.SkinCompatResources;

public class StockDetailShareHelper {
    /**
     * Holds the child modules that the first setModuleVisibility call actually changed; the next
     * call toggles exactly these.
     */
    private final List<StockDetailModule> hiddenModules = new ArrayList<>();
    /**
     * Set on the first setModuleVisibility call. After that, visibility changes touch only the
     * modules recorded in hiddenModules. Showing those modules again clears both fields.
     */
    private boolean visibilityCaptured;

    /**
     * Does nothing when either the module or its liveView is null.
     */
    private void pauseLiveView(StockDetailRecentlyLiving module) {
        if (module == null || module.liveView == null) {
            return;
        }
        module.liveView.pause();
    }

    /**
     * Touches only non-null modules that are flagged share-hidden and are currently VISIBLE. Views
     * that are already hidden are left as they are and never recorded, so restoring them later
     * cannot reveal them.
     */
    private void applyVisibility(int targetVisibility, List<StockDetailModule> modules, boolean collectHidden) {
        for (StockDetailModule detailModule : modules) {
            if (detailModule == null) {
                continue;
            }
            if (!detailModule.isShareHidden()) {
                continue;
            }
            if (detailModule.getView().getVisibility() != View.VISIBLE) {
                continue;
            }
            detailModule.getView().setVisibility(targetVisibility);
            if (collectHidden) {
                hiddenModules.add(detailModule);
            }
        }
    }

    /**
     * Walks the tree depth-first, checking a module before its children, and adds every module,
     * root included, whose needsPrepareForShare is true.
     */
    private void collectModules(StockDetailModule detailModule, List<StockDetailModule> modules) {
        if (detailModule.needsPrepareForShare()) {
            modules.add(detailModule);
        }
        List<StockDetailModule> childModules = detailModule.getDetailModuleViews();
        for (StockDetailModule item : childModules) {
            collectModules(item, modules);
        }
    }

    private void captureModule(final StockDetailModule module, final ModuleBitmapCallback callback) {
        View spaceView = null;
        LinearLayout.LayoutParams layoutParams = null;
        View statementView = null;
        ViewGroup moduleView = module.getView();
        // Only module views with at least two children get the spacer and margin adjustments.
        if (moduleView != null && moduleView.getChildCount() > 1) {
            int childCount = moduleView.getChildCount();
            // Temporarily detach the trailing drawer spacer so it is not part of the snapshot
            statementView = moduleView.getChildAt(childCount - 1);
            // The spacer is detached only if it is a DrawerSpaceView tagged "DrawerScrollLayout";
            // otherwise statementView is set back to null so nothing is re-added later.
            if (statementView instanceof DrawerSpaceView
                    && "DrawerScrollLayout".equals(statementView.getTag())) {
                moduleView.removeView(statementView);
            } else {
                statementView = null;
            }

            // The index comes from the count taken before any removal. For 5 children it is 3,
            // which is the child just before the original last one, whether or not the spacer was
            // removed.
            childCount -= 2;
            spaceView = moduleView.getChildAt(childCount);
            if (spaceView instanceof StockDetailPolicyView) {
                ViewGroup.LayoutParams layoutParamsTemp = spaceView.getLayoutParams();
                if (layoutParamsTemp instanceof LinearLayout.LayoutParams) {
                    layoutParams = (LinearLayout.LayoutParams) layoutParamsTemp;
                    // The margins are zeroed for the snapshot. Afterwards a fixed 40 dp bottom
                    // margin is set, not the previous values.
                    layoutParams.setMargins(0, 0, 0, 0);
                    spaceView.setLayoutParams(layoutParams);
                }
            }
        }

        // The skin's bg_color is painted behind the module while it renders; at the end it is
        // replaced with the transparent color.
        int color = SkinCompatResources.getTargetResId(AppContextHolder.getContext(), R.color.bg_color);
        moduleView.setBackgroundResource(color);
        // This GONE call records which share-hidden children it hides, and the VISIBLE call after
        // rendering shows exactly those and clears the record.
        setModuleVisibility(module, View.GONE);
        Bitmap bitmap = moduleBitmap(module);
        // When no bitmap could be made, the callback is simply not called.
        if (bitmap != null) {
            callback.onBitmapReady(bitmap);
        }
        setModuleVisibility(module, View.VISIBLE);
        // Undoes the share mode that captureStockDetail set on the direct children.
        releaseModules(module.getDetailModuleViews());

        // The spacer was the last child, so appending it restores its position.
        if (statementView != null) {
            moduleView.addView(statementView);
        }

        if (layoutParams != null) {
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(40.0F));
            spaceView.setLayoutParams(layoutParams);
        }
        moduleView.setBackgroundResource(SkinCompatResources.getTargetResId(AppContextHolder.getContext(), R.color.pier_transparent));
    }

    private Bitmap moduleBitmap(StockDetailModule module) {
        ViewGroup moduleView = module.getView();
        Bitmap bitmap;
        // A module whose only child is a WebView is captured through the WebView path; anything
        // else is rendered from the module view itself.
        if (moduleView.getChildCount() == 1 && moduleView.getChildAt(0) instanceof WebView) {
            bitmap = BitmapUtil.captureWebView((WebView) moduleView.getChildAt(0));
        } else {
            bitmap = BitmapUtil.createBitmapFromView(moduleView, View.MeasureSpec.EXACTLY, 0
                    , Bitmap.Config.ARGB_8888, false);
        }
        return bitmap;
    }

    private void captureModuleNow(StockDetailModule view, ModuleBitmapCallback callback) {
        captureModule(view, callback);
    }

    private void captureModuleAsync(StockDetailModule view, ModuleBitmapCallback callback) {
        captureModule(view, callback);
    }

    // Captures once every module that needed preparation has reported back
    private void countDownCapture(AtomicInteger count, int total, StockDetailModule view, ModuleBitmapCallback callback) {
        // The counter is atomic because callbacks may arrive from any thread. For example, with
        // total 3 the third callback sees 3 and posts the capture.
        int c = count.incrementAndGet();
        if (c >= total) {
            ThreadUtils.post(() -> captureModuleAsync(view, callback));
        }
    }

    private void resumeLiveView(StockDetailRecentlyLiving module) {
        if (module == null) {
            return;
        }
        if (module.liveView == null) {
            return;
        }
        module.liveView.resume();
    }

    private void setModuleVisibility(StockDetailModule detailModule, final int targetVisibility) {
        List<StockDetailModule> modules;
        // Once state is captured, the detailModule argument is ignored and only the recorded
        // modules are toggled. A repeated GONE keeps the list, while VISIBLE empties it and resets
        // the flag.
        if (visibilityCaptured) {
            modules = hiddenModules;
            for (StockDetailModule module : modules) {
                module.getView().setVisibility(targetVisibility);
            }
            if (targetVisibility == View.VISIBLE) {
                hiddenModules.clear();
                visibilityCaptured = false;
            }
        } else {
            modules = detailModule.getDetailModuleViews();
            applyVisibility(targetVisibility, modules, true);
            visibilityCaptured = true;
        }
    }

    public void captureStockDetail(StockDetailModule detailModule, ModuleBitmapCallback callback) {
        if (detailModule == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        ViewGroup view = detailModule.getView();
        List<StockDetailModule> modules = new ArrayList<>();
        collectModules(detailModule, modules);
        // Only when the root view has more than one child are its direct children put into share
        // mode. Children that are in the prepare list have their hide views hidden but do not
        // enter share mode here.
        if (view != null && view.getChildCount() > 1) {
            List<StockDetailModule> tempModules = detailModule.getDetailModuleViews();
            for (StockDetailModule module : tempModules) {
                PathTitleUtils.INSTANCE.hideViews(module.getShareHideViews());
                if (!modules.contains(module)) {
                    module.enterShareMode();
                }
            }
        }
        // If nothing needs preparation, the capture is posted immediately.
        if (modules.isEmpty()) {
            ThreadUtils.post(() -> captureModuleNow(detailModule, callback));
            return;
        }
        // All prepareForShare callbacks share one counter; the capture runs when the count reaches
        // the number of collected modules.
        AtomicInteger count = new AtomicInteger(0);
        int total = modules.size();
        for (StockDetailModule item : modules) {
            item.prepareForShare(() -> countDownCapture(count, total, detailModule, callback));
        }
    }

    /**
     * Unlike captureStockDetail, every module in the list enters share mode. A null or empty list
     * does nothing.
     */
    public void resetModules(List<StockDetailModule> modules) {
        if (modules == null) {
            return;
        }
        if (modules.size() == 0) {
            return;
        }

        for (StockDetailModule detailModule : modules) {
            PathTitleUtils.INSTANCE.hideViews(detailModule.getShareHideViews());
            detailModule.enterShareMode();
        }
    }

    /**
     * Measures the root view with the same arguments used when rendering it, without producing a
     * bitmap.
     */
    public void measureModule(StockDetailModule detailModule) {
        if (detailModule == null) {
            return;
        }
        ViewGroup moduleView = detailModule.getView();
        BitmapUtil.measureView(moduleView, View.MeasureSpec.EXACTLY, 0);
    }

    /**
     * Reverses resetModules by showing each module's share-hide views and leaving share mode. A
     * null or empty list does nothing.
     */
    public void releaseModules(List<StockDetailModule> modules) {
        if (modules == null) {
            return;
        }
        if (modules.size() == 0) {
            return;
        }

        for (StockDetailModule detailModule : modules) {
            PathTitleUtils.INSTANCE.showViews(detailModule.getShareHideViews());
            detailModule.exitShareMode();
        }
    }

    public interface ModuleBitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
