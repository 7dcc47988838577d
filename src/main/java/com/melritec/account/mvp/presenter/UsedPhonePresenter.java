package com.melritec.account.mvp.presenter;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.account.R;
import com.melritec.account.mvp.model.entity.DevicesInfo;
import com.melritec.account.mvp.model.entity.DevicesList;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import account.api.AccountApi;
import callback.RequestCallback;
import contract.UsedPhoneContract;
import eventbus.EventBusHelper;

/**
 * The devices the member signed in on (/v1/member/devices). In edit mode a row offers rename
 * (/v1/member/update_device, then the new name is posted to the screen) and delete
 * (DELETE /v1/member/device/{id}).
 */
public class UsedPhonePresenter extends BasePresenter<Object, UsedPhoneContract.IView> {
    private final List<DevicesInfo> devices = new ArrayList<>();
    private DeviceAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private boolean editMode;

    public void initList(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        this.refreshLayout = refreshLayout;
        adapter = new DeviceAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> loadDevices(40, ""));
    }

    public void loadDevices(int size, String lastLoginAt) {
        AccountApi.service.getDevices(String.valueOf(size), lastLoginAt).bindLifecycle(getLifecycleOwner())
                .enqueue(new RequestCallback<DevicesList>() {
                    @Override
                    public void onReqSuccess(DevicesList data) {
                        devices.clear();
                        if (data != null && data.list != null) {
                            devices.addAll(data.list);
                        }
                        refreshLayout.finishRefresh();
                        adapter.setList(new ArrayList<>(devices));
                        if (mView != null) {
                            mView.showDevices(devices);
                        }
                    }

                    @Override
                    public void onReqFailed(int code, String msg) {
                        refreshLayout.finishRefresh();
                        ToastUtils.showToast(msg);
                    }
                });
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        adapter.notifyDataSetChanged();
    }

    /** A renamed device: its row takes the new name. */
    public void updateDevice(DevicesInfo info) {
        for (DevicesInfo device : devices) {
            if (device.id != null && device.id.equals(info.id)) {
                device.os = info.os;
            }
        }
        adapter.setList(new ArrayList<>(devices));
    }

    private void rename(DevicesInfo device, EditText input) {
        String name = input.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        AccountApi.service.updateDevice(device.id, name).bindLifecycle(getLifecycleOwner()).enqueue(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                DevicesInfo renamed = new DevicesInfo();
                renamed.id = device.id;
                renamed.os = name;
                EventBusHelper.post(renamed);
            }

            @Override
            public void onReqFailed(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    private void delete(DevicesInfo device) {
        AccountApi.service.deleteDevice(device.id).bindLifecycle(getLifecycleOwner()).enqueue(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                devices.remove(device);
                adapter.setList(new ArrayList<>(devices));
                if (mView != null) {
                    mView.showDevices(devices);
                }
            }

            @Override
            public void onReqFailed(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    private class DeviceAdapter extends BaseQuickAdapter<DevicesInfo, BaseViewHolder> {
        DeviceAdapter() {
            super(R.layout.account_item_device);
        }

        @Override
        protected void convert(BaseViewHolder holder, DevicesInfo device) {
            holder.setText(R.id.tv_device_name, device.os)
                    .setText(R.id.tv_device_time, device.last_login_at)
                    .setGone(R.id.tv_device_rename, !editMode || device.current)
                    .setGone(R.id.tv_device_delete, !editMode || device.current);
            holder.getView(R.id.tv_device_delete).setOnClickListener(v -> delete(device));
            holder.getView(R.id.tv_device_rename).setOnClickListener(v -> {
                EditText input = new EditText(v.getContext());
                input.setText(device.os);
                new AlertDialog.Builder(v.getContext())
                        .setTitle(R.string.account_device_rename)
                        .setView(input)
                        .setPositiveButton(R.string.account_complete, (dialog, which) -> rename(device, input))
                        .setNegativeButton(R.string.account_cancel, null)
                        .show();
            });
        }
    }
}
