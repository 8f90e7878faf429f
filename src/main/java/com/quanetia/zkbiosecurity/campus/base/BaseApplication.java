/*
 * Keeps a process-wide handle to the Application, set in onCreate, and a weak set of live
 * activities that BaseActivity adds and removes, so code can look up an activity by exact class or
 * close them all. The isFirst flag is a static value read and written through its getter and
 * setter.
 */
package com.quanetia.zkbiosecurity.campus.base;

import android.app.Activity;
import android.app.Application;

import java.util.WeakHashMap;

/**
 * Application基类
 */

public class BaseApplication extends Application {

    private static boolean isFirst;

    public static boolean isIsFirst() {
        return isFirst;
    }

    public static void setIsFirst(boolean isFirst) {
        BaseApplication.isFirst = isFirst;
    }

    // 类静态变量，指向当前Application对象
    private static BaseApplication sInstance;


    /**
     * Only the keys matter; the value 0 is a placeholder. Weak keys let a collected activity drop
     * out without an explicit remove.
     */
    private final WeakHashMap<Activity, Integer> mActivityGroup = new WeakHashMap<Activity, Integer>(1);

    @Override
    public void onCreate() {
        super.onCreate();
        // 此时，sInstance不为空
        sInstance = this;
    }


    public static BaseApplication getInstance() {
        return sInstance;
    }

    protected void addActivity(Activity act) {
        mActivityGroup.put(act, 0);
    }

    protected void removeAcitivity(Activity act) {
        mActivityGroup.remove(act);
    }

    public Activity getActivityOfClass(Class<?> cls) {
        for (Activity activity : mActivityGroup.keySet()) {
            // Exact class match, so a subclass of cls is not returned; the method gives null when
            // none is registered.
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    public void exitAllActivities() {
        // Each pass finishes the first key; the loop relies on BaseActivity.finish removing that
        // key from the map so the size goes down.
        while (mActivityGroup.size() > 0) {
            Activity[] activities = mActivityGroup.keySet().toArray(new Activity[]{});
            activities[0].finish();
        }
        mActivityGroup.clear();
    }
}
