/*
 * Keeps a list of live activities, pruning any that are finishing or destroyed before adding,
 * before lookup and after finishing. Matching is by exact runtime class, so subclasses do not
 * count.
 */
package com.brilevia.slashyouth.Manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//记录打开的Activity，已结束的不算存在
public class YActivityManager {

    private static YActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public static YActivityManager create() {
        if (instance == null) {
            instance = new YActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        removeFinished();
        activities.add(activity);
    }

    public boolean isActivityExist(Class<?> cls) {
        removeFinished();
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Class<?> cls) {
        // Finishing happens in the loop and removal after it, since removing during a for-each
        // would throw ConcurrentModificationException; finish() makes isFinishing true, so
        // removeFinished drops these entries.
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
        removeFinished();
    }

    private void removeFinished() {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
