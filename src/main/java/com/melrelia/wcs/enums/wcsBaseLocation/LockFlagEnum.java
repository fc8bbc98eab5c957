/*
 * Names a single lock flag value, 0, for the BaseStation lockFlag column.
 */
package com.melrelia.wcs.enums.wcsBaseLocation;

/**
 * 接驳位锁定标志（锁定写1）
 */
public enum LockFlagEnum {
    /** 空闲（未锁定） */
    FORBID(0);

    private final Integer value;

    LockFlagEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
