/*
 * Queues dialogs per activity, keyed by the activity's simple class name, and shows at most one
 * dialog at a time for each activity. addTask puts a task in that activity's priority queue,
 * ordered by TaskComparator. show takes the head only when the activity has no current dialog and
 * no fences. When the current dialog is dismissed, its listener clears it and shows the next one.
 * Fences are page tags: while any remain for an activity, nothing new is shown there, and
 * removeTopFence tries show again. clear drops an activity's queue and current task.
 */
package com.melritec.common.manager.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import appcontext.AppContextHolder;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

public class DialogManager {

    private static final int INITIAL_CAPACITY = 11;

    private final Map<String, Queue<DialogTask>> queueMap = new ArrayMap<>();

    /**
     * Page tags per activity. Any non-empty list stops show from taking a new dialog for that
     * activity.
     */
    private final Map<String, List<String>> topFenceMap = new ArrayMap<>();

    /**
     * DialogTask checks this list when it is built and moves tasks created on a listed activity to
     * a fallback activity name.
     */
    private final List<String> blackList = new ArrayList<>();

    /**
     * The task last taken from each activity's queue. While an entry exists, show takes nothing
     * more for that activity.
     */
    private final Map<String, DialogTask> curDialogTaskMap = new ArrayMap<>();

    private DialogManager() {
        blackList.add("ApkUpdateActivity");
    }

    public static DialogManager getInstance() {
        return ReleasableSingletons.get2(DialogManager.class, DialogManager::new);
    }

    public void addTask(DialogTask dialogTask) {
        // A task without a dialog is dropped without being queued.
        if (dialogTask.getDialog() == null) {
            return;
        }
        final String activityName = TextUtils.isEmpty(dialogTask.getActivityName())
                ? getCurActivityName() : dialogTask.getActivityName();

        final Queue<DialogTask> queue = getQueue(activityName);
        if (queue == null) {
            LogUtils.debug("DialogManagerTask","AddTask: 获取当前队列失败 null！");
            return;
        }

        DialogTask curDialogTask = getCurDialogTask(activityName);
        // A new task whose insert type is IGNORE is dropped while the activity's current queued
        // task is showing. The Builder's default insert type is 1 (IGNORE), so by default a new
        // dialog is discarded rather than waiting.
        if (curDialogTask != null && curDialogTask.isAddToQueue() &&
                curDialogTask.isShowing() && dialogTask.getPopupInsertType() == DialogTask.IGNORE) {
            // 只有当前添加在队列里的任务需要处理
            LogUtils.debug("DialogManagerTask","AddTask: 忽略:" + dialogTask.getPriority());
            return;
        }
        // The listener captures the resolved activity name, so this dialog's dismissal moves that
        // same activity's queue forward.
        dialogTask.getDialog().setDialogDismissListener(new OnIDialogDismissListener() {
            @Override
            public void onDismiss() {
                dismiss(activityName);
            }
        });
        LogUtils.debug("DialogManagerTask","AddTask: 加入队列: " + dialogTask.getPriority());
        // Only queues the task; a call to show is still needed to display it.
        queue.offer(dialogTask);

    }

    public void addTopFence(String pageTag) {
        final List<String> fences = getFences(getCurActivityName());
        if (fences != null && !fences.contains(pageTag)) {
            fences.add(pageTag);
        }
    }

    public void clear(Activity activity) {
        if (activity == null) {
            return;
        }
        final String activityName = activity.getClass().getSimpleName();

        DialogTask curTask = curDialogTaskMap.get(activityName);
        if (curTask != null) {
            // The listener is detached so a later dismissal of this dialog cannot call show for an
            // activity that has been cleared. Fences for the activity are left in place.
            curTask.getDialog().setDialogDismissListener(null);
            curDialogTaskMap.remove(activityName);
        }

        LogUtils.debug("DialogManagerTask","clear-ActivityName: " + activityName);
        queueMap.remove(activityName);
    }

    public DialogTask getCurPoll() {
        return getCurDialogTask(getCurActivityName());
    }

    public boolean isBlackListContain(String curActivityName) {
        return blackList.contains(curActivityName);
    }

    /**
     * A null activity counts as empty. getQueue creates and stores an empty queue for the activity
     * if none exists yet.
     */
    public boolean isDialogEmpty(Activity activity) {
        if (activity == null) {
            return true;
        }
        final String activityName = activity.getClass().getSimpleName();
        final Queue<DialogTask> currentQueue = getQueue(activityName);
        final DialogTask currentTask = curDialogTaskMap.get(activityName);
        return (currentQueue == null || currentQueue.isEmpty()) && currentTask == null;
    }

    public void removeTopFence(String pageTag) {
        final List<String> fences = getFences(getCurActivityName());
        if (fences == null) {
            return;
        }
        fences.remove(pageTag);
        // Tries to show right away; show still returns early if other fences remain.
        show();
    }

    public void show() {
        show("");
    }

    public void show(DialogTask dialogTask) {
        addTask(dialogTask);
        show(dialogTask.getActivityName());
    }

    /**
     * Only acts when there is a current task with a dialog: it clears that task, then shows the
     * next queued one.
     */
    private void dismiss(String activityName) {
        final DialogTask curDialogTask = getCurDialogTask(activityName);
        if (curDialogTask != null && curDialogTask.getDialog() != null) {
            LogUtils.debug("DialogManagerTask","当前正在消失:" + curDialogTask.getPriority());
            removeCurDialogTask(activityName);
            show(activityName);
        }
    }

    private String getCurActivityName() {
        Activity activity = AppContextHolder.getTopActivity();
        if (activity == null) {
            return null;
        }
        return activity.getClass().getSimpleName();
    }

    private DialogTask getCurDialogTask(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return null;
        }
        return curDialogTaskMap.get(activityName);
    }

    @Nullable
    private List<String> getFences(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            activityName = getCurActivityName();
        }
        List<String> fences;
        // Creates and stores an empty list on first access, so addTopFence can add to it.
        if (!topFenceMap.containsKey(activityName) || topFenceMap.get(activityName) == null) {
            fences = new ArrayList<>();
            topFenceMap.put(activityName, fences);
        } else {
            fences = topFenceMap.get(activityName);
        }
        return fences;
    }

    @Nullable
    private Queue<DialogTask> getQueue(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            activityName = getCurActivityName();
        }
        Queue<DialogTask> queue;
        if (!queueMap.containsKey(activityName) || queueMap.get(activityName) == null) {
            // New queues use TaskComparator, so poll returns whichever task that comparator puts
            // first.
            queue = new PriorityQueue<>(INITIAL_CAPACITY, new TaskComparator());
            queueMap.put(activityName, queue);
        } else {
            queue = queueMap.get(activityName);
        }
        return queue;
    }

    private void removeCurDialogTask(String activityName) {
        DialogTask removeTask =  curDialogTaskMap.get(activityName);
        if (removeTask != null) {
            // The listener is detached before the task is removed, so the dialog no longer calls
            // back into this manager.
            removeTask.getDialog().setDialogDismissListener(null);
            curDialogTaskMap.remove(activityName);
        }
    }

    private void show (String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            activityName = getCurActivityName();
        }
        final List<String> fences = getFences(activityName);
        if (fences != null && fences.size() > 0) {
            LogUtils.debug("DialogManagerTask","当前添加栅栏无法继续显示:" + fences.get(0));
            return;
        }
        final Queue<DialogTask> queue = getQueue(activityName);
        if (queue == null) {
            LogUtils.debug("DialogManagerTask","显示Dialog时无法获取queue null");
            return;
        }
        DialogTask currentTask = getCurDialogTask(activityName);
        // A task taken from the queue is recorded as current even if it is not shown below. It
        // then blocks the queue until it is dismissed or cleared.
        if (currentTask == null) {
            currentTask = queue.poll();
            if (currentTask != null) {
                curDialogTaskMap.put(activityName, currentTask);
                // A task already marked as showing is recorded but not shown again. The flag is
                // set before showIDialog is called.
                if (!currentTask.isShowing() && currentTask.getDialog() != null) {
                    currentTask.setShowing(true);
                    LogUtils.debug("DialogManagerTask","当前正在显示:" + currentTask.getPriority());
                    currentTask.getDialog().showIDialog();
                }
            }
        }
    }

}
