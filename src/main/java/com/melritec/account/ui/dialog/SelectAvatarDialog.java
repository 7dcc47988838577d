package com.melritec.account.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melritec.account.R;
import com.melritec.common.base.BaseBottomSheetDialogFragment;
import com.melritec.common.global.entity.ChangQiaoAvatar;
import com.melritec.common.uiLib.dialog.MediaPickerDialog;
import com.melritec.core.uitls.BitmapUtil;
import com.melritec.core.uitls.FileHelper;

import java.io.File;

/**
 * The avatar sheet: take a photo, pick one from the gallery, or cancel. A picture taken or picked
 * is saved in the cache folder "avatar" and its path handed to the image listener; the sheet then closes.
 */
public class SelectAvatarDialog extends BaseBottomSheetDialogFragment {
    private static final int REQUEST_TAKE = 51;
    private static final int REQUEST_PICK = 52;

    public interface OnImageSelectedListener {
        void onImageSelected(String path);
    }

    public interface OnAvatarSelectedListener {
        void onAvatarSelected(ChangQiaoAvatar avatar);
    }

    private Runnable onTakePhoto;
    private Runnable onPickPhoto;
    private Runnable onCancel;
    private OnImageSelectedListener onImageSelected;
    private OnAvatarSelectedListener onAvatarSelected;

    public void setOnTakePhotoListener(Runnable listener) {
        onTakePhoto = listener;
    }

    public void setOnPickPhotoListener(Runnable listener) {
        onPickPhoto = listener;
    }

    public void setOnCancelClickListener(Runnable listener) {
        onCancel = listener;
    }

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        onImageSelected = listener;
    }

    public void setOnAvatarSelectedListener(OnAvatarSelectedListener listener) {
        onAvatarSelected = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        MediaPickerDialog.addOption(root, R.string.common_media_take_photo, v -> run(onTakePhoto));
        MediaPickerDialog.addOption(root, R.string.account_avatar_pick_photo, v -> {
            run(onPickPhoto);
            start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        });
        MediaPickerDialog.addOption(root, R.string.common_cancel, v -> {
            run(onCancel);
            dismissAllowingStateLoss();
        });
        return root;
    }

    /** Opens the camera; the photo comes back to the image listener. */
    public void takePhoto() {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && onImageSelected != null) {
            File file = new File(FileHelper.getCacheDirectory(requireContext(), "avatar", true), System.currentTimeMillis() + ".png");
            Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
            boolean saved = requestCode == REQUEST_TAKE
                    ? photo instanceof Bitmap && BitmapUtil.saveBitmap((Bitmap) photo, file.getPath())
                    : requestCode == REQUEST_PICK && data.getData() != null && FileHelper.copyUriToFile(requireContext(), data.getData(), file.getPath());
            if (saved) {
                onImageSelected.onImageSelected(file.getPath());
            }
        }
        dismissAllowingStateLoss();
    }

    private static void run(Runnable listener) {
        if (listener != null) {
            listener.run();
        }
    }
}
