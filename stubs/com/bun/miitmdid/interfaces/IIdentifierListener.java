package com.bun.miitmdid.interfaces;

/**
 * 替身：移动安全联盟（MSA）设备标识 SDK 的结果回调。
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
