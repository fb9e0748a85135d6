package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for React Native's ReactContext: it keeps the current activity, starts activities for
 * a result from it and hands each result to the registered ActivityEventListeners.
 */
public class ReactContext extends ContextWrapper {
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactContext(Context base) {
        super(base);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public boolean hasCurrentActivity() {
        return currentActivity.get() != null;
    }

    /**
     * Only stores the activity, whereas React Native's onHostResume also sets the lifecycle state
     * and calls each LifecycleEventListener.
     */
    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return false;
        }
        activity.startActivityForResult(intent, code, bundle);
        return true;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
