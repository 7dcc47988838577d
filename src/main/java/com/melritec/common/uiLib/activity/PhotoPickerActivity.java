package com.melritec.common.uiLib.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker: opens the system's image picker for at most "max" photos, copies the ones
 * picked into the cache and hands their file paths to the callback set with setCallback.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    private static final int REQUEST_PICK = 1;
    private static PhotoPickerCallback callback;

    public static void setCallback(PhotoPickerCallback photoPickerCallback) {
        callback = photoPickerCallback;
    }

    public static void start(Context context, int max) {
        Intent intent = new Intent(context, PhotoPickerActivity.class).putExtra("max", max);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("max", 1) > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int max = getIntent().getIntExtra("max", 1);
        List<String> paths = new ArrayList<>();
        File dir = new File(getCacheDir(), "photo_picker");
        dir.mkdirs();
        for (Uri uri : uris) {
            if (paths.size() >= max) break;
            File file = new File(dir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) continue;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                paths.add(file.getPath());
            } catch (Exception unreadable) {
                // a photo that can't be read is left out
            }
        }
        PhotoPickerCallback done = callback;
        callback = null;
        if (done != null) done.onSelected(paths);
        finish();
    }
}
