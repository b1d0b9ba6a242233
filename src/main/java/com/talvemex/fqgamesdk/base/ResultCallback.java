/*
 * Generic callback through which a presenter of type T is supplied.
 */
package com.talvemex.fqgamesdk.base;

public interface ResultCallback<T> {
    void setPresenter(T presenter);
}
