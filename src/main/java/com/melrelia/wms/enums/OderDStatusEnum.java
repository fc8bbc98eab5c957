/*
 * Order detail line statuses; the only one, MAKE_INVOICE, is stored as lineStatus 1.
 */
package com.melrelia.wms.enums;

/**
 * 订单明细状态
 */
public enum OderDStatusEnum {
    /** 待生成AGV任务 */
    MAKE_INVOICE(1);

    private final Integer value;

    OderDStatusEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
