/*
 * Generic response envelope filled by Gson. The head's responseCode reports success as "00000",
 * and body holds the typed payload, which may be null when the server omits it.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * 平台返回内容：返回头（返回码）加返回体，返回码 "00000" 为成功
 */
public class ResultContent<T> {
    private Head head;
    private T body;

    public Head getHead() {
        return this.head;
    }

    public T getBody() {
        return this.body;
    }

    /**
     * Static, so Gson can create it without an enclosing ResultContent instance.
     */
    public static class Head {
        /**
         * 返回码
         */
        private String responseCode;

        public String getResponseCode() {
            return this.responseCode;
        }
    }
}
