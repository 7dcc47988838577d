/*
 * Lists the user's commonly used phones through UsedPhonePresenter, which reports back through
 * showDevices and hideRightButton. The title bar's right button toggles edit mode, which the
 * activity keeps in editMode and passes to the presenter. showDevices hides the button and forces
 * edit mode off for an empty or single-device list. DevicesInfo events from the event bus are
 * passed to the presenter as device updates, and each onResume redraws the list.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.mvp.model.entity.DevicesInfo;
import com.melritec.account.mvp.presenter.UsedPhonePresenter;
import com.melritec.common.eventbus.BindEventBus;
import com.melritec.core.uitls.CollectionUtils2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

import contract.UsedPhoneContract;

/**
 * @Description 常用手机
 */
@Route(path = "/mine/deviceList")
@BindEventBus
public class UsedPhoneActivity extends SettingBaseActivity<UsedPhonePresenter> implements UsedPhoneContract.IView {

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R2.id.rv_phone_list)
    RecyclerView recyclerView;

    /**
     * Mirrors the presenter's edit mode; each change here is followed by setEditMode and a
     * matching button label.
     */
    private boolean editMode = false;

    public static void start(Context context) {
        Intent starter = new Intent(context, UsedPhoneActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_used_phone;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_commonly_used_phone);
        getTitleBar().getTitleBarRightBtn().setTextColor(SkinCompatResources.getColor(this, R.color.common_color_new_brand));
        getTitleBar().getTitleBarRightBtn().setOnClickListener(v -> {
            editMode = !editMode;
            getTitleBar().getTitleBarRightBtn().setText(editMode ? R.string.account_complete : R.string.account_edit);
            mPresenter.setEditMode(editMode);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The list and refresh layout are set up before the first load is requested.
        mPresenter.initList(refreshLayout, recyclerView);
        mPresenter.loadDevices(40, "");
    }

    @Override
    public void setupComponent() {
        // mPresenter is created here for initViews and the other callbacks to use.
        mPresenter = new UsedPhonePresenter();
    }

    @Override
    public void showDevices(List<DevicesInfo> data) {
        // For example, three devices show the button with the label for the current mode, while
        // zero or one device hides it and resets edit mode to off.
        if (!CollectionUtils2.isEmpty(data) && data.size() != 1) {
            getTitleBar().getTitleBarRightBtn().setText(editMode ? R.string.account_complete : R.string.account_edit);
            getTitleBar().getTitleBarRightBtn().setVisibility(View.VISIBLE);
        } else {
            // 如果设备列表为空或者只有一个设备，隐藏右边的“编辑／完成”
            getTitleBar().getTitleBarRightBtn().setVisibility(View.GONE);
            editMode = false;
            getTitleBar().getTitleBarRightBtn().setText(editMode ? R.string.account_complete : R.string.account_edit);
            mPresenter.setEditMode(editMode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameChange(DevicesInfo devicesInfo) {
        // A DevicesInfo posted on the event bus is handed to the presenter to update that device.
        mPresenter.updateDevice(devicesInfo);
    }

    @Override
    public void hideRightButton() {
        getTitleBar().getTitleBarRightBtn().setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row on return to the screen; the null check covers the case where no
        // adapter has been set.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
