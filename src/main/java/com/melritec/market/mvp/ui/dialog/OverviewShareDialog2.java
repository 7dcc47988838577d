package com.melritec.market.mvp.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.common.uiLib.listener.ImageLoadListener;
import com.melritec.market.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import share.ShareCallback;

/**
 * A detail module's share sheet: the picture of the module (its view drawn to a bitmap) and a
 * Share button that saves the picture and hands its path to the share service and the listener.
 */
public class OverviewShareDialog2 extends BaseDialog {
    private final View shareView;
    private final StockDetail stockDetail;
    private final ImageLoadListener imageLoadListener;
    private final boolean isShare;
    private Bitmap picture;

    public OverviewShareDialog2(View shareView, StockDetail stockDetail, WarrantDetail warrantDetail,
                                ImageLoadListener imageLoadListener, ShareCallback shareCallback) {
        this.shareView = shareView;
        this.stockDetail = stockDetail;
        this.imageLoadListener = imageLoadListener;
        this.isShare = true;
    }

    public OverviewShareDialog2(View shareView, StockDetail stockDetail, ImageLoadListener imageLoadListener,
                                ShareCallback shareCallback, boolean isShare) {
        this.shareView = shareView;
        this.stockDetail = stockDetail;
        this.imageLoadListener = imageLoadListener;
        this.isShare = isShare;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        if (stockDetail != null) {
            setTitle(stockDetail.stock_name);
        }
        ImageView image = new ImageView(inflater.getContext());
        image.setAdjustViewBounds(true);
        picture = draw(shareView);
        if (picture != null) {
            image.setImageBitmap(picture);
        }
        setRightBtn(R.string.market_share, v -> sharePicture());
        return image;
    }

    private static Bitmap draw(View view) {
        if (view == null || view.getWidth() <= 0 && view.getMeasuredWidth() <= 0) {
            return null;
        }
        int w = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        int h = Math.max(1, view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void sharePicture() {
        if (picture == null || getActivity() == null) {
            dismiss();
            return;
        }
        File file = new File(requireContext().getCacheDir(), "stock_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            dismiss();
            return;
        }
        if (imageLoadListener != null) {
            imageLoadListener.share(file.getPath());
        }
        if (isShare) {
            AppRoutes.INSTANCE.globalComment().service().get().shareImage(getActivity(), file.getPath(), 0);
        }
        dismiss();
    }
}
