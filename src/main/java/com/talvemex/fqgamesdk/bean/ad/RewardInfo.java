/*
 * Plain holder for a reward's name and amount, set and read through its accessors; the amount is 0
 * until set.
 */
package com.talvemex.fqgamesdk.bean.ad;

public class RewardInfo {
    private String rewardName;  //奖励的名字
    private int    rewardAmount;//奖励的数量

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }
}
