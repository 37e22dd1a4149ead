package com.td.framework.model.bean;

/**
 * A response that carries only a result code and a message; code 200 means success.
 */
public class CodeMsgModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
