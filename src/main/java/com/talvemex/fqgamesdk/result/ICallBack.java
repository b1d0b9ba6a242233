package com.talvemex.fqgamesdk.result;

/**
 * Two-way result callback: onSuccess receives the typed result, and onFail receives an error code
 * string.
 */
public interface ICallBack<T> {
    void onSuccess(T result);

    void onFail(String code);
}
