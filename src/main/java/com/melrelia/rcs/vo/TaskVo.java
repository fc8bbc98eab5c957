/*
 * Reply from RCS to a dispatch: result is a Boolean that is null if the body lacks it, and explain
 * carries the text.
 */
package com.melrelia.rcs.vo;

/**
 * RCS下发任务返回
 */
public class TaskVo {
    /** 是否成功 */
    private Boolean result;
    /** 说明 */
    private String explain;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
