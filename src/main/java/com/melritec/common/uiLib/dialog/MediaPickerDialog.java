package com.melritec.common.uiLib.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.melritec.common.R;
import com.melritec.common.base.BaseBottomSheetDialogFragment;
import com.melritec.core.uitls.BitmapUtil;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.FileHelper;

import java.io.File;

/**
 * Bottom sheet for a page's image or video input: take a photo, record a video, or choose a file. A photo or video
 * comes back as a file in the cache folder "media_pick"; closing the sheet without a choice is a cancel.
 */
public class MediaPickerDialog extends BaseBottomSheetDialogFragment {
    private static final int REQUEST_PHOTO = 41;
    private static final int REQUEST_VIDEO = 42;

    public interface OnPickListener {
        void onFilePicked(File file);

        void onChooseFile();

        void onCancel();

        void onFail();
    }

    private boolean imageEnabled = true;
    private boolean videoEnabled = true;
    private OnPickListener listener;
    private boolean answered;

    public MediaPickerDialog setImageEnabled(boolean enabled) {
        imageEnabled = enabled;
        return this;
    }

    public MediaPickerDialog setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
        return this;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (imageEnabled) {
            addOption(root, R.string.common_media_take_photo, v -> capture(MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_PHOTO));
        }
        if (videoEnabled) {
            addOption(root, R.string.common_media_record_video, v -> capture(MediaStore.ACTION_VIDEO_CAPTURE, REQUEST_VIDEO));
        }
        addOption(root, R.string.common_media_choose_file, v -> answer(() -> listener.onChooseFile()));
        addOption(root, R.string.common_cancel, v -> dismissAllowingStateLoss());
        return root;
    }

    /** One centred option row of a bottom sheet's list. */
    public static void addOption(LinearLayout root, @StringRes int text, View.OnClickListener click) {
        TextView option = new TextView(root.getContext());
        option.setText(text);
        option.setGravity(Gravity.CENTER);
        option.setTextColor(root.getResources().getColor(R.color.text_color_1));
        int pad = DensityUtils.dp2px(16f);
        option.setPadding(pad, pad, pad, pad);
        option.setOnClickListener(click);
        root.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void capture(String action, int requestCode) {
        try {
            startActivityForResult(new Intent(action), requestCode);
        } catch (Exception e) {
            answer(() -> listener.onFail());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO && requestCode != REQUEST_VIDEO) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            answer(() -> listener.onCancel());
            return;
        }
        File dir = FileHelper.getCacheDirectory(requireContext(), "media_pick", true);
        File file = new File(dir, System.currentTimeMillis() + (requestCode == REQUEST_PHOTO ? ".png" : ".mp4"));
        boolean saved;
        if (requestCode == REQUEST_PHOTO) {
            Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
            saved = photo instanceof Bitmap && BitmapUtil.saveBitmap((Bitmap) photo, file.getPath());
        } else {
            saved = data.getData() != null && FileHelper.copyUriToFile(requireContext(), data.getData(), file.getPath());
        }
        answer(saved ? () -> listener.onFilePicked(file) : () -> listener.onFail());
    }

    /** Each sheet answers once; the listener hears nothing when none is set. */
    private void answer(Runnable call) {
        if (!answered) {
            answered = true;
            if (listener != null) {
                call.run();
            }
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!answered) {
            answer(() -> listener.onCancel());
        }
    }
}
