/*
 * Keeps one static list of activities that callers register and unregister, so finishAll can
 * finish each one still open and then empty the list.
 */
package com.jaltevel.smarthome.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityRegistry {

    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Duplicates are kept: registering twice adds two entries, and unregister removes one.
     */
    public static void register(Activity activity) {
        activities.add(activity);
    }

    public static void unregister(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
