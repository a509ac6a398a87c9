/*
 * A process-wide singleton holding a stack of Activities; each push first drops entries that are
 * finishing or destroyed.
 */
package cn.cyletra.card.utils;

import android.app.Activity;
import android.os.Build;

import java.util.Iterator;
import java.util.Stack;

/**
 * 打开的 Activity 栈
 */
public class ScreenManager {
    private static ScreenManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ScreenManager() {
    }

    public static synchronized ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity existing = iterator.next();
            // && binds before ||, so isDestroyed, which exists only from API 17, is checked on
            // newer devices while older ones prune by isFinishing alone.
            if (existing.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && existing.isDestroyed()) {
                // Removing through the iterator keeps the loop free of
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
        activityStack.push(activity);
    }
}
