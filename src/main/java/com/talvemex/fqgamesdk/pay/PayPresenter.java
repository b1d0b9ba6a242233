/*
 * Pay presenter contract; the onFinish call it inherits starts the payment check.
 */
package com.talvemex.fqgamesdk.pay;

import com.talvemex.fqgamesdk.base.FinishListener;

public interface PayPresenter extends FinishListener {
}
