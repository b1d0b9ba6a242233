package com.talvemex.fqgamesdk.base;

public interface ResultCallback<T> {
    void onResult(T result);
}
