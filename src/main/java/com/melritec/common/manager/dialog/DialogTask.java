/*
 * Describes one dialog for DialogManager: its priority code, the IDialog, an insert type, custom
 * data, a creation time and the activity it belongs to. A Builder collects the values. The
 * constructor records the current time and the top activity's simple name, swapping in a fallback
 * name when that activity is on the manager's blacklist. DialogManager sets the showing flag when
 * it displays the dialog.
 */
package com.melritec.common.manager.dialog;

import android.app.Activity;

import app.ActivityNames;
import appcontext.AppContextHolder;

public class DialogTask {

    /**
     * Priority codes are plain strings; the queue order comes from the comparator DialogManager
     * gives its queues.
     */
    public static final String PRIORITY_P500 = "P-500";
    public static final String PRIORITY_S500 = "S-500";
    public static final String PRIORITY_M460 = "M-460";
    public static final String PRIORITY_M400 = "M-400";
    public static final String PRIORITY_P480 = "P-480";
    public static final String PRIORITY_T500 = "T-500";
    public static final String PRIORITY_V510 = "V-510";
    public static final String PRIORITY_V516 = "V-516";
    public static final String PRIORITY_V517 = "V-517";

    /**
     * DialogManager.addTask compares the insert type with IGNORE. Any other value, including
     * ADD_QUEUE, lets the task join the queue even while another dialog is showing.
     */
    public static final int ADD_QUEUE = 0; // 加入队列中
    public static final int IGNORE = 1; // 忽略

    private String priority;

    private IDialog dialog;
    private boolean isShowing;

    private int popupInsertType;

    private Object customData;

    private long addTimeStamp;
    private String activityName;
    /**
     * Always set to true by the constructor. DialogManager only drops IGNORE tasks when the
     * current task has this flag set.
     */
    private boolean addToQueue;

    public String getActivityName() {
        return activityName;
    }

    public long getAddTimeStamp() {
        return addTimeStamp;
    }

    public Object getCustomData() {
        return customData;
    }

    public IDialog getDialog() {
        return dialog;
    }

    public int getPopupInsertType() {
        return popupInsertType;
    }

    //弹窗的优先级
    public String getPriority() {
        return priority;
    }

    public boolean isAddToQueue() {
        return addToQueue;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setAddTimeStamp(long addTime) {
        addTimeStamp = addTime;
    }

    public void setAddToQueue(boolean addToQueue) {
        this.addToQueue = addToQueue;
    }

    public void setCustomData(Object customData) {
        this.customData = customData;
    }

    public void setDialog(IDialog dialog) {
        this.dialog = dialog;
    }

    public void setPopupInsertType(int popupInsertType) {
        this.popupInsertType = popupInsertType;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    private DialogTask(Builder builder) {
        priority = builder.priority;
        dialog = builder.dialog;
        popupInsertType = builder.popupInsertType;
        customData = builder.customData;
        // The timestamp is taken when the task is built, not when it is added to a queue.
        addTimeStamp = System.currentTimeMillis();
        addToQueue = true;
        // The activity name is fixed at build time. If there is no top activity it stays null, and
        // addTask then uses whatever activity is on top when the task is added.
        Activity activity = AppContextHolder.getTopActivity();
        String activityName = null;
        if (activity != null) {
            activityName = activity.getClass().getSimpleName();
        }
        // For example, a task built while "ApkUpdateActivity" is on top is moved to the fallback
        // activity name, so it is not queued for that screen. A null name never matches the
        // blacklist.
        if (DialogManager.getInstance().isBlackListContain(activityName)) {
            activityName = ActivityNames.getFallbackActivityName();
        }
        this.activityName = activityName;
    }

    public static class Builder {

        private String priority;
        private IDialog dialog;
        /**
         * Defaults to 1, which is DialogTask.IGNORE, unless popupInsertType is called.
         */
        private int popupInsertType = 1;
        private Object customData;

        public Builder IDialog(IDialog dialog) {
            this.dialog = dialog;
            return this;
        }

        public DialogTask build() {
            return new DialogTask(this);
        }

        public Builder customData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder popupInsertType(int popupInsertType) {
            this.popupInsertType = popupInsertType;
            return this;
        }

        public Builder priority(String priority) {
            this.priority = priority;
            return this;
        }
    }
}
