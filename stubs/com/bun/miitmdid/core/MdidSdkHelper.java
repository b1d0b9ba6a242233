/*
 * Unlike the MSA SDK, no vendor identifier service is asked; a random UUID is saved once and
 * reported as the OAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * 替身：移动安全联盟（MSA）设备标识 SDK 的入口。手机厂商的标识服务不在，替身代为生成一个
 * 匿名设备标识（OAID），首次生成后存在 SharedPreferences 里一直沿用；InitSdk 当场把提供者交给回调。
 */
public final class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences sp = context.getSharedPreferences("msa_mdid", Context.MODE_PRIVATE);
        String saved = sp.getString("oaid", null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            sp.edit().putString("oaid", saved).apply();
        }
        final String oaid = saved;
        if (isLogOn) {
            Log.i(TAG, "oaid: " + oaid);
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
