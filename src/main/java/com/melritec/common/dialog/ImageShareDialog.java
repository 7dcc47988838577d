package com.melritec.common.dialog;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melritec.common.uiLib.dialog.BaseDialog;

import global.longbridge.android.R;
import share.ShareCallback;

/**
 * Shows a captured image with its title: Share hands the click on, Save (when given) hands its click on.
 * Its plainest form draws no QR code and answers no request code.
 */
public class ImageShareDialog extends BaseDialog {
    private final Bitmap bitmap;
    private final String text;
    private final View.OnClickListener onSave;
    private View.OnClickListener onShare;

    public ImageShareDialog(Bitmap bitmap, String title, String text, boolean showQrCode, int requestCode,
                            ShareCallback info, View.OnClickListener onSave) {
        this.bitmap = bitmap;
        this.title = title;
        this.text = text;
        this.onSave = onSave;
    }

    public void setOnShareClickListener(View.OnClickListener listener) {
        onShare = listener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        ImageView image = new ImageView(inflater.getContext());
        image.setAdjustViewBounds(true);
        image.setImageBitmap(bitmap);
        image.setContentDescription(text);
        return image;
    }

    @Override
    protected void preInit() {
        if (onSave != null) {
            setLeftBtn(R.string.common_image_save, v -> {
                onSave.onClick(v);
                dismissAllowingStateLoss();
            });
        }
        setRightBtn(R.string.common_image_share, v -> {
            if (onShare != null) onShare.onClick(v);
            dismissAllowingStateLoss();
        });
    }
}
