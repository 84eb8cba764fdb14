package com.bradatra.bradatra.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Activity lookups.
 */
public class ActivityUtils {

    /**
     * The activity a view belongs to, found through its context and the context wrappers around
     * it. Null for a null view or a view outside any activity.
     */
    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
