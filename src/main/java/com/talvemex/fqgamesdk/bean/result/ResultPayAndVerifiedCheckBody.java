/*
 * Holds two String paths, payPath and verifiedPath, each set and read through its own getter and
 * setter, with null returned for either until it is set.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultPayAndVerifiedCheckBody {
    private String payPath;
    private String verifiedPath;

    public String getPayPath() {
        return this.payPath;
    }

    public String getVerifiedPath() {
        return this.verifiedPath;
    }

    public void setPayPath(String payPath) {
        this.payPath = payPath;
    }

    public void setVerifiedPath(String verifiedPath) {
        this.verifiedPath = verifiedPath;
    }
}
