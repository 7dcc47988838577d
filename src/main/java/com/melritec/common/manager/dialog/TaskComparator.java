package com.melritec.common.manager.dialog;

import java.util.Comparator;

/**
 * Order of queued dialogs: the higher number of the priority ("M-400" is 400) first, then the earlier built.
 * A priority without a number counts as 0.
 */
class TaskComparator implements Comparator<DialogTask> {

    static int level(String priority) {
        if (priority == null) return 0;
        int dash = priority.lastIndexOf('-');
        try {
            return Integer.parseInt(priority.substring(dash + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int compare(DialogTask a, DialogTask b) {
        int byLevel = Integer.compare(level(b.getPriority()), level(a.getPriority()));
        return byLevel != 0 ? byLevel : Long.compare(a.getAddTimeStamp(), b.getAddTimeStamp());
    }
}
