/*
 * Base for RxJava observers that only care about onNext; subscribe, error and completion do
 * nothing, so a subclass must override onError to see failures.
 */
package com.talvemex.fqgamesdk.base.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 只关心结果的请求回调，onError 默认不处理
 */
public abstract class RequestCallback<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
