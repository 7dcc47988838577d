package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.account.mvp.model.NotificationSettingModel;
import com.melritec.account.mvp.model.entity.NotifycationGroupSetting;
import com.melritec.account.mvp.model.entity.NotifycationGroupSettingEntry;
import com.melritec.account.mvp.presenter.NotificationSettingPresenter;
import com.melritec.common.base.SettingBaseActivity;

import java.util.ArrayList;
import java.util.List;

import contract.NotificationSettingContract;

/**
 * Notification settings in their plainest form: one row per push channel of each message group, ticked when the
 * group pushes by it; a tick or untick sends the group's channels (NotificationSettingPresenter).
 */
@Route(path = "/settings/notification")
public class MessageNotifyActivity extends SettingBaseActivity<NotificationSettingPresenter> implements NotificationSettingContract.View {
    private LinearLayout channelList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageNotifyActivity.class));
    }

    @Override
    public void setupComponent() {
        mPresenter = new NotificationSettingPresenter(new NotificationSettingModel());
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_message_notify_title);
        ScrollView scroll = new ScrollView(this);
        channelList = new LinearLayout(this);
        channelList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(channelList);
        ((ViewGroup) getTitleBar().getParent()).addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mPresenter.loadAllChannelSettings(true);
    }

    @Override
    public void showNotificationSetting(NotifycationGroupSettingEntry setting) {
        channelList.removeAllViews();
        if (setting.getList() == null) {
            return;
        }
        for (NotifycationGroupSetting group : setting.getList()) {
            if (group.getAvailableChannel() == null) {
                continue;
            }
            for (String channel : group.getAvailableChannel()) {
                CheckBox row = new CheckBox(this);
                row.setText(group.getGroupId() + " " + channel);
                row.setChecked(group.push_channel != null && group.push_channel.contains(channel));
                row.setOnCheckedChangeListener((view, checked) -> {
                    List<String> on = group.push_channel == null ? new ArrayList<>() : new ArrayList<>(group.push_channel);
                    on.remove(channel);
                    if (checked) {
                        on.add(channel);
                    }
                    group.push_channel = on;
                    mPresenter.updatePushChannel(group.getGroupId(), on.toArray(new String[0]));
                });
                channelList.addView(row);
            }
        }
    }

    @Override
    public void showAvailableChannels(List<String> channels) {
    }

    @Override
    public void setLoadFailed(boolean failed) {
    }
}
