package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;

/** Stand-in for the array React Native hands from JS to a module method. */
public class ReadableArray {

    private final ArrayList<Object> values;

    public ReadableArray(Object... values) {
        this.values = new ArrayList<>(Arrays.asList(values));
    }

    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(values);
    }
}
