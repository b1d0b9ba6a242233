package com.tendcloud.tenddata;

/**
 * 替身：TalkingData 统计 SDK 的账号类型。
 */
public final class TDAccount {

    private TDAccount() {
    }

    public enum AccountType {
        TYPE1
    }
}
