/*
 * Generic response envelope that pairs a numeric code and two separate text fields with a payload
 * whose type each subclass fixes. The constructors differ only in which of code, message and data
 * they fill, and all funnel into the three-argument one.
 */
package com.raldeza.ballsaintscore.bean;

public class BaseBean<T> {
    //错误码或是错误请求：
    private int code;
    // 请求的错误信息
    private String message;
    /**
     * msg is kept apart from message, and no constructor sets it, so it stays null until setMsg is
     * called.
     */
    private String msg;
    // 请求的成功数据
    private T data;

    /**
     * Gives code 0 with null message and null data.
     */
    public BaseBean() {
        this(0, null,null);
    }

    public BaseBean(int code, String message) {
        this(code, message, null);
    }

    public BaseBean(T data) {
        this(0, null, data);
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final T getData() {
        return this.data;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Sets code, message and data only; msg keeps its null default.
     */
    public BaseBean(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
