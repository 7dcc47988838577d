package host;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.common.global.entity.StockDetail;

/**
 * The page that shows one counter's detail (the stock detail activity): what its presenter reports
 * to it (the counter loaded with its template, a new detail, an error code) and what the page's
 * parts ask of it.
 */
public interface StockDetailHost {

    Context getActivityContext();

    LifecycleOwner getLifecycleOwner();

    /**
     * The counter's detail arrived: its template (tpl) picks the tabs; hasWarrant and hasFlag add
     * the warrant and flagged tabs; refresh rebuilds them.
     */
    void onCounterLoaded(boolean refresh, int tpl, boolean hasWarrant, boolean hasFlag);

    void onStockDetailUpdated(StockDetail stockDetail);

    /** The server refused the counter (e.g. 301003 unknown counter, 272/273 no permission). */
    void onErrorCode(int errorCode);

    String getControlValue();

    FragmentManager getOverviewFragmentManager();

    int getTradeAccessType();

    void onQuickTrade(String side, @Nullable View view);
}
