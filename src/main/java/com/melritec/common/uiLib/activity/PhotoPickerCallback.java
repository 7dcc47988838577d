package com.melritec.common.uiLib.activity;

import java.util.List;

/** The photos picked in PhotoPickerActivity, as local file paths (empty when none was picked). */
public interface PhotoPickerCallback {
    void onSelected(List<String> selectedPhotos);
}
