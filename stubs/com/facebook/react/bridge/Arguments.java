package com.facebook.react.bridge;

/** Stand-in for React Native's factory of the values a module sends to JS. */
public final class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableMap();
    }
}
