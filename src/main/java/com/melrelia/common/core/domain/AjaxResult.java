/*
 * Builds response maps with the keys code, msg and data. Success uses code 200 with a fixed
 * message and the given data, and error uses code 500 with the caller's message.
 */
package com.melrelia.common.core.domain;

import java.util.HashMap;

/**
 * 操作消息提醒：code、msg、data
 */
public class AjaxResult<T> extends HashMap<String, Object> {
    /**
     * 返回成功消息
     */
    public static <T> AjaxResult<T> success(T data) {
        AjaxResult<T> result = new AjaxResult<T>();
        result.put("code", 200);
        result.put("msg", "操作成功");
        result.put("data", data);
        return result;
    }

    /**
     * 返回错误消息
     */
    public static <T> AjaxResult<T> error(String msg) {
        // No data key is put, so a reader of data on an error result gets null.
        AjaxResult<T> result = new AjaxResult<T>();
        result.put("code", 500);
        result.put("msg", msg);
        return result;
    }
}
