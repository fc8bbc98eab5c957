/*
 * Codes for finished and cancelled AGV tasks; getTaskCount excludes the same values, 3 and 4,
 * written literally.
 */
package com.melrelia.rcs.enums;

/**
 * AGV任务状态（1 待执行）
 */
public enum TaskStatusEnum {
    /** 已完成 */
    FINISHED_AGV(3),
    /** 已取消 */
    CANCEL_TASK(4);

    private final Integer value;

    TaskStatusEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
