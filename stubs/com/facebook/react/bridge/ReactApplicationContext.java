package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's application context: no JS runs, so the events that modules emit to
 * JS are kept in {@link #emittedEvents}, each as {name, data}, where the host reads them.
 */
public class ReactApplicationContext extends ContextWrapper {

    public final List<Object[]> emittedEvents = new ArrayList<>();
    private Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** Starts the activity from the current one; returns false when there is none. */
    public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
        if (currentActivity == null) {
            return false;
        }
        currentActivity.startActivityForResult(intent, code, bundle);
        return true;
    }

    public <T> T getJSModule(Class<T> moduleInterface) {
        if (moduleInterface != RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException(moduleInterface.getName());
        }
        RCTDeviceEventEmitter emitter = (name, data) -> emittedEvents.add(new Object[] {name, data});
        return moduleInterface.cast(emitter);
    }
}
