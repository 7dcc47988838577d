/*
 * Receives the ImageUploader result for a cropped avatar and, on success, sends the returned image
 * URL to the avatar update API with UploadedUrlCallback. The request is bound to the activity.
 * UploadedUrlCallback reaches the activity and the local crop URI through this object.
 */
package com.melritec.account.mvp.ui.activity;

import android.net.Uri;

import account.api.AccountApi;

import com.melritec.account.R;
import com.melritec.common.utils.ImageUploader;
import com.melritec.common.utils.JsonBuilder;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.concurrent.ThreadUtils;

import org.json.JSONObject;

class ImageUploadCallback implements ImageUploader.UploadCallback {

    final BaseAvatarSelectActivity activity;
    final Uri uri;

    ImageUploadCallback(BaseAvatarSelectActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onFail() {
        ThreadUtils.runOnUiThread(() -> ToastUtils.showError(R.string.common_upload_img_fail));
        activity.dismissProgress();
    }

    @Override
    public void onProgress(JSONObject jsonObject, long l, long l1, int i) {

    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Object imgUrl0 = JsonBuilder.instance.getValue(jsonObject, "url");
        // A reply without a url field ends the flow here with an error toast, without calling
        // onAvatarResult.
        if (imgUrl0 == null) {
            activity.dismissProgress();
            ToastUtils.showError(R.string.common_upload_img_fail);
            return;
        }
        String imgUrl = imgUrl0.toString();
        AccountApi.service.updateAvatar(imgUrl)
                .bindTo(activity)
                .enqueue(new UploadedUrlCallback(this));
    }
}
