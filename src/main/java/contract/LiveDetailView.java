package contract;

import java.util.ArrayList;

import com.melritec.android.mdnews.export.entity.LiveDetailEntity;
import com.melritec.android.mdnews.export.entity.LiveEntity;
import com.melritec.common.global.entity.Stock;

/** The live detail page, as its presenter (LiveDetailPresenter) sees it. */
public interface LiveDetailView {
    void showLoading();

    void hideLoading();

    void showToast(String message);

    void showError(String message);

    /** A live and its detail have loaded. */
    void bindLiveDetail(LiveEntity live, LiveDetailEntity detailEntity);

    /** The server refused the live with this code. */
    void onErrorCode(int errorCode, String msg);

    /** The live's related stocks have loaded. */
    void showNotices(ArrayList<Stock> stocks);

    void onMuteStateChanged(boolean muted);

    void onMessageAnswered(long messageId, int contentType, String senderId);

    void onRequestFinished();
}
