package com.facebook.react.modules.core;

/** Stand-in for React Native's device event module: JS modules are reached through this type. */
public final class DeviceEventManagerModule {

    private DeviceEventManagerModule() {
    }

    /** Sends an event to JS; see {@code ReactApplicationContext#getJSModule}. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
