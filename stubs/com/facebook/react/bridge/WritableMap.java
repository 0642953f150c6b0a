package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/** Stand-in for the map a module fills to send to JS. */
public class WritableMap extends LinkedHashMap<String, Object> {

    public void putDouble(String key, double value) {
        put(key, value);
    }
}
