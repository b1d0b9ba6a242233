/*
 * Always offers the same three reasons, rather than reasons supplied with an ad.
 */
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身：穿山甲广告 SDK 的“不感兴趣”信息：一条广告可选的原因。
 */
public class DislikeInfo {
    private static final String[] REASONS = {"不感兴趣", "看过了", "内容质量差"};
    private final List<FilterWord> filterWords = new ArrayList<>();

    DislikeInfo() {
        for (int i = 0; i < REASONS.length; i++) {
            filterWords.add(new FilterWord(String.valueOf(i + 1), REASONS[i]));
        }
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }
}
