/*
 * Outbound task status codes: 3 for done and 4 for cancelled.
 */
package com.melrelia.wcs.enums;

/**
 * 出库任务状态
 */
public enum TaskOutStatus {
    /** 已完成 */
    DONE(3),
    /** 已取消 */
    CANCEL(4);

    private final Integer value;

    TaskOutStatus(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
