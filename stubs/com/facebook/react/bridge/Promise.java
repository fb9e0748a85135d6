package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Promise. It records how it was first settled, where the bridge would
 * send that to JavaScript; later settlements are ignored, as in React Native.
 */
public class Promise {
    public Object value;
    public String code;
    public String message;
    public Throwable error;
    public boolean resolved;
    public boolean rejected;

    public void resolve(Object value) {
        if (resolved || rejected) {
            return;
        }
        this.value = value;
        resolved = true;
    }

    public void reject(String code, String message) {
        if (resolved || rejected) {
            return;
        }
        this.code = code;
        this.message = message;
        rejected = true;
    }

    public void reject(String code, Throwable error) {
        if (resolved || rejected) {
            return;
        }
        this.code = code;
        this.error = error;
        rejected = true;
    }

    @Override
    public String toString() {
        if (resolved) {
            return "resolved: " + value;
        }
        return rejected ? "rejected: " + code + " " + (error != null ? error : message) : "pending";
    }
}
