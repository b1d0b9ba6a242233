package com.tendcloud.tenddata;

import android.util.Log;

/**
 * 替身：TalkingData 游戏统计 SDK 的玩家账号。设置的账号及其属性只写日志。
 */
public class TDGAAccount {
    private static final String TAG = "TDGAAccount";

    private final String accountId;

    public enum AccountType {
        REGISTERED
    }

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TAG, "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType accountType) {
        Log.i(TAG, accountId + " type " + accountType);
    }

    public void setLevel(int level) {
        Log.i(TAG, accountId + " level " + level);
    }

    public void setGameServer(String gameServer) {
        Log.i(TAG, accountId + " server " + gameServer);
    }

    public void setAccountName(String accountName) {
        Log.i(TAG, accountId + " name " + accountName);
    }
}
