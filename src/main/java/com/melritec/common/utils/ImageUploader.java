package com.melritec.common.utils;

import androidx.annotation.NonNull;

import com.melritec.common.global.entity.UploadUrl;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.image.ImageRequest;
import com.melritec.core.network.NetworkConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import app.api.ApiService;
import callback.RequestCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture: the server hands out an upload address (/v1/file/upload_url), the file is
 * PUT there, and the callback gets {"url": address it is read from}. Callbacks run on the main thread.
 */
public final class ImageUploader {
    public interface UploadCallback {
        default void onProgress(JSONObject result, long total, long current, int percent) {
        }

        /** One picture is up: {"url": ...}. */
        default void onSuccess(JSONObject result) {
        }

        /** All pictures of {@link #uploadImages} are up: their {"url": ...} results in order. */
        default void onSuccess(JSONArray results) {
        }

        void onFail();
    }

    private ImageUploader() {
    }

    /** Uploads each picture; onSuccess(JSONArray) once all are up, else onFail() once. */
    public static void uploadImages(List<ImageRequest> requests, UploadCallback callback) {
        JSONObject[] results = new JSONObject[requests.size()];
        int[] left = {requests.size()};
        boolean[] failed = {false};
        if (requests.isEmpty()) {
            ThreadUtils.runOnUiThread(() -> callback.onSuccess(new JSONArray()));
        }
        for (int i = 0; i < requests.size(); i++) {
            int index = i;
            upload(requests.get(i), new UploadCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    results[index] = result;
                    if (--left[0] == 0 && !failed[0]) callback.onSuccess(new JSONArray(Arrays.asList(results)));
                }

                @Override
                public void onFail() {
                    if (!failed[0]) callback.onFail();
                    failed[0] = true;
                }
            });
        }
    }

    public static void upload(ImageRequest request, UploadCallback callback) {
        File file = new File(request.getPath());
        ApiService.api.getUploadUrl("image", "image/png", System.currentTimeMillis()).enqueue(new RequestCallback<UploadUrl>() {
            @Override
            public void onReqSuccess(UploadUrl target) {
                if (target == null || target.upload_url == null || !file.isFile()) {
                    ThreadUtils.runOnUiThread(callback::onFail);
                    return;
                }
                Request put = new Request.Builder().url(target.upload_url)
                        .put(RequestBody.create(file, MediaType.get("image/png"))).build();
                NetworkConfig.getInstance().getClient().newCall(put).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        ThreadUtils.runOnUiThread(callback::onFail);
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        boolean ok = response.isSuccessful();
                        response.close();
                        ThreadUtils.runOnUiThread(ok ? () -> callback.onSuccess(JsonBuilder.create().put("url", target.url).build()) : callback::onFail);
                    }
                });
            }

            @Override
            public void onReqFailed(int code, String message) {
                ThreadUtils.runOnUiThread(callback::onFail);
            }
        });
    }
}
