package cn.cyletra.card.utils;

import android.app.Activity;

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
        activityStack.push(activity);
    }
}
