/*
 * Base screen logic for changing the user's avatar through a selection dialog, along two paths. A
 * preset avatar chosen in the dialog goes straight to the avatar update API, and
 * AvatarCommitCallback handles the reply. A taken or picked image is first cropped with UCrop. The
 * crop result that returns to onActivityResult is uploaded through ImageUploader, and
 * ImageUploadCallback then sends the uploaded URL to the same API. Subclasses get the outcome
 * through the three abstract hooks, which the callbacks in this package call directly.
 */
package com.melritec.account.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import account.api.AccountApi;

import com.melritec.account.R;
import com.melritec.account.ui.dialog.SelectAvatarDialog;
import com.melritec.common.base.FBaseTrackActivity;
import com.melritec.common.global.entity.ChangQiaoAvatar;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.utils.ImageUploader;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.image.ImageRequest;
import com.melritec.core.uitls.BitmapUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public abstract class BaseAvatarSelectActivity extends FBaseTrackActivity {

    private UCrop.Options buildCropOptions() {
        UCrop.Options o = new UCrop.Options();
        o.setHideBottomControls(true);
        return o;
    }

    private void startCrop(String path) {
        // Crops to a square of at most 400 by 400 pixels and writes it to the shared crop output
        // path; the result comes back in onActivityResult under UCrop.REQUEST_CROP.
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(new File(BitmapUtil.getCropOutputPath())))
                .withAspectRatio(1, 1)
                .withMaxResultSize(400, 400)
                .withOptions(buildCropOptions())
                .start(this);
    }

    private void postStartCrop(String path) {
        // Opens the crop screen on the UI thread 200 ms later instead of from inside the dialog
        // callback.
        ThreadUtils.runOnUiThreadDelayed(() -> startCrop(path), 200L);
    }

    private void commitAvatar(ChangQiaoAvatar avatar) {
        if (avatar != null) {
            showProgress();
            // Reported before the request finishes; AvatarCommitCallback later reports the avatar
            // again, or null on failure.
            onAvatarResult(avatar);
            AccountApi.service.updateAvatar(avatar.value)
                    .bindTo(BaseAvatarSelectActivity.this)
                    .enqueue(new AvatarCommitCallback(this, avatar));
        }
    }

    abstract void onAvatarChanged();

    private void uploadAvatarImage(Uri uri) {
        String path = uri.getPath();
        showProgress(R.string.account_avatar_committing);
        ImageUploader.upload(ImageRequest.builder.fromPath(path).build(),
                new ImageUploadCallback(this, uri));
    }

    abstract void onAvatarUploaded(Uri uri);

    abstract void onAvatarResult(ChangQiaoAvatar avatar);

    void showAvatarDialog() {
        SelectAvatarDialog selectAvatarDialog = new SelectAvatarDialog();
        selectAvatarDialog.show(getSupportFragmentManager(), "UserInfoActivity");

        // Only taking a photo triggers an action here; the pick and cancel listeners just record
        // click events, and both photo sources arrive through the image-selected listener.
        selectAvatarDialog.setOnTakePhotoListener(() -> {
            selectAvatarDialog.takePhoto();
            LbTrackerManager.trackClick("40003", 1, "拍照");
        });
        selectAvatarDialog.setOnPickPhotoListener(() -> {
            LbTrackerManager.trackClick("40003", 1, "从手机相册选择");
        });
        selectAvatarDialog.setOnCancelClickListener(() -> {
            LbTrackerManager.trackClick("40003", 1, "取消");
        });
        selectAvatarDialog.setOnImageSelectedListener(path -> postStartCrop(path));
        selectAvatarDialog.setOnAvatarSelectedListener(avatar -> commitAvatar(avatar));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled crops, other request codes and a missing output URI are ignored without
        // showing progress.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                Uri uri = UCrop.getOutput(data);
                if (uri != null) {
                    uploadAvatarImage(uri);
                }
            }
        }
    }
}
