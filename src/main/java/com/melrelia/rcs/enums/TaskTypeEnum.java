/*
 * Get/put codes, 1 get, 2 put and 3 both, stored in the getPutType fields.
 */
package com.melrelia.rcs.enums;

/**
 * AGV任务取放货类型
 */
public enum TaskTypeEnum {
    /** 取货 */
    GET_GOODS_TASK(1),
    /** 放货 */
    PUT_GOODS_TASK(2),
    /** 取放货 */
    GET_OR_PUT_GOODS(3);

    private final Integer value;

    TaskTypeEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
