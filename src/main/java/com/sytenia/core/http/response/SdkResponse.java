/*
 * A code-and-message pair, set only through its setters and serialized by Gson under its field
 * names.
 */
package com.sytenia.core.http.response;

/**
 * 返回给游戏的结果信息
 */
public class SdkResponse {

    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
