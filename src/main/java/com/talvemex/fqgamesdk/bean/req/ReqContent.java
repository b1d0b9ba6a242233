/*
 * Envelope that pairs the shared request header with a typed body; it has only setters, so both
 * fields are read only when serialized.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 请求内容：公共请求头加请求体
 */
public class ReqContent<T> {
    private ReqHeader head;
    private T body;

    public void setHead(ReqHeader head) {
        this.head = head;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
