/*
 * Balance reply with the paid and gift currency kept apart, both as unparsed strings.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * 平台币余额
 */
public class ResultGetPlatformBalanceBody {
    /**
     * 平台币
     */
    private String balance;

    /**
     * 赠送币
     */
    private String giftCurrency;

    public String getBalance() {
        return this.balance;
    }

    public String getGiftCurrency() {
        return this.giftCurrency;
    }
}
