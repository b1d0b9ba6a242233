/*
 * Sends a checkUserPhone request, built by RequestBuilder, to the local test server that
 * TestSupport.server() starts. It checks that the callback runs on the main looper's thread and
 * receives response code "00000" and status true. The test thread waits on a shared array until
 * the callback has filled it.
 */
package com.talvemex.fqgamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.talvemex.fqgamesdk.TestSupport;
import com.talvemex.fqgamesdk.base.callback.RequestCallback;
import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 网络层：请求经签名发到平台服务器，结果在主线程交给调用方（调用方会操作界面）
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilsTest {

    @Test
    public void signedRequestIsAnsweredOnTheMainThread() {
        TestSupport.server();
        // Slot 0 holds the callback's thread and slot 1 holds the "code:status" summary. An array
        // is used because the anonymous callback can only write through an effectively final
        // reference.
        Object[] received = new Object[2];
        RetrofitUtils.getInstance().checkUserPhone(RequestBuilder.getInstance().checkUserPhoneRequest("13912345678"),
                new RequestCallback<ResultContent<ResultCheckUserPhoneBody>>() {
                    @Override
                    public void onNext(ResultContent<ResultCheckUserPhoneBody> result) {
                        received[0] = Thread.currentThread();
                        received[1] = result.getHead().getResponseCode() + ":" + result.getBody().getStatus();
                    }
                });
        // Waits on slot 1 because the callback writes it last; once it is non-null, slot 0 is set
        // too.
        TestSupport.await(() -> received[1] != null);
        // assertSame compares thread identity, so a callback on a worker thread fails here.
        assertSame(Looper.getMainLooper().getThread(), received[0]);
        assertEquals("00000:true", received[1]);
    }
}
