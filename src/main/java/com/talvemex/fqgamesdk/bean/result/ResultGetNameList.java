/*
 * Account names known for this device; null if the response leaves the list out.
 */
package com.talvemex.fqgamesdk.bean.result;

import java.util.List;

/**
 * 本设备上的账号列表
 */
public class ResultGetNameList {
    private List<String> userNames;

    public List<String> getUserNames() {
        return this.userNames;
    }
}
