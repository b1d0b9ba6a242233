package com.talvemex.fqgamesdk.result;

/**
 * Two-way result callback with the same shape as ICallBack, used as the login callback given to
 * FqGame.initAuto.
 */
public interface IResult<T> {
    void onSuccess(T result);

    void onFail(String code);
}
