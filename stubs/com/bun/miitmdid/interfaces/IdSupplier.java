package com.bun.miitmdid.interfaces;

/**
 * 替身：移动安全联盟（MSA）设备标识 SDK 的标识提供者。
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
