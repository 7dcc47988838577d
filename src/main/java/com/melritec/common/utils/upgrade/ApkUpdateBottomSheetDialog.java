package com.melritec.common.utils.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.common.R;
import com.melritec.common.base.BaseBottomSheetDialogFragment;
import com.melritec.common.global.entity.ApkVersion;
import com.melritec.common.uiLib.dialog.MediaPickerDialog;
import com.melritec.core.uitls.DensityUtils;

/**
 * The upgrade sheet (/account/apkUpgradeDialog): the offered version and "Update now", which opens the app's
 * store page. A forced update cannot be put off: no "Later", and the sheet does not cancel.
 */
@Route(path = "/account/apkUpgradeDialog")
public class ApkUpdateBottomSheetDialog extends BaseBottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ApkVersion version = getArguments() == null ? null : (ApkVersion) getArguments().getSerializable("apk_version");
        boolean force = version != null && version.isForce();
        setCancelable(!force);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(requireContext());
        title.setText(getString(R.string.common_upgrade_title, version == null ? "" : version.version_name));
        int pad = DensityUtils.dp2px(16f);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        MediaPickerDialog.addOption(root, R.string.common_upgrade_now, v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())));
            } catch (Exception ignored) {
                // no store on the device
                Toast.makeText(requireContext(), "No app store found on this device", Toast.LENGTH_LONG).show();
            }
        });
        if (!force) {
            MediaPickerDialog.addOption(root, R.string.common_upgrade_later, v -> dismissAllowingStateLoss());
        }
        return root;
    }
}
