package com.bradatra.bradatra.common.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open activities (BaseActivity adds and removes itself) and the registered fragments.
 * Fragments are held weakly, so registering one does not keep it alive.
 */
public class ViewManager {

    private static volatile ViewManager sInstance;

    private final LinkedList<Activity> mActivities = new LinkedList<>();
    private final List<WeakReference<Fragment>> mFragments = new ArrayList<>();

    private ViewManager() {
    }

    public static ViewManager getInstance() {
        if (sInstance == null) {
            synchronized (ViewManager.class) {
                if (sInstance == null) {
                    sInstance = new ViewManager();
                }
            }
        }
        return sInstance;
    }

    void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes the activity (unless it is already finishing) and forgets it.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Registers the fragment at the given position (clamped to the list size). A fragment that is
     * already registered moves to the new position; entries of collected fragments are dropped.
     */
    public void addFragment(int index, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Iterator<WeakReference<Fragment>> it = mFragments.iterator();
        while (it.hasNext()) {
            Fragment f = it.next().get();
            if (f == null || f == fragment) {
                it.remove();
            }
        }
        int position = Math.max(0, Math.min(index, mFragments.size()));
        mFragments.add(position, new WeakReference<>(fragment));
    }
}
