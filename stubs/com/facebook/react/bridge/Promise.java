package com.facebook.react.bridge;

/**
 * Stand-in for React Native's promise handed to a module method: the first resolve or reject
 * settles it and later ones are ignored; the host reads the outcome from the public fields.
 */
public class Promise {

    public boolean settled;
    public boolean rejected;
    public Object value;
    public String code;
    public String message;
    public Throwable error;

    public void resolve(Object result) {
        if (!settled) {
            settled = true;
            value = result;
        }
    }

    public void reject(String code, String message) {
        settle(code, message, null);
    }

    public void reject(String message) {
        settle(null, message, null);
    }

    public void reject(Throwable throwable) {
        settle(null, throwable.getMessage(), throwable);
    }

    private void settle(String code, String message, Throwable throwable) {
        if (!settled) {
            settled = true;
            rejected = true;
            this.code = code;
            this.message = message;
            error = throwable;
        }
    }
}
