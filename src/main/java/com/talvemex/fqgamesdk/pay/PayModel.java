/*
 * Data contract for the pay check: given a non-null uid, it reports the server's payment and
 * verification paths through an RxJava observer.
 */
package com.talvemex.fqgamesdk.pay;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayAndVerifiedCheckBody;

import io.reactivex.Observer;

public interface PayModel {
    void payAndVerifiedCheck(@NonNull String uid, Observer<ResultContent<ResultPayAndVerifiedCheckBody>> observer);
}
