package com.bytedance.sdk.openadsdk;

/**
 * 替身：穿山甲广告 SDK 的一条“不感兴趣”原因。
 */
public class FilterWord {
    private final String id;
    private final String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
