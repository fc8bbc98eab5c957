/*
 * Station types, each carrying the integer code it stands for; getValue returns that code, 1, 2 or
 * 3.
 */
package com.melrelia.wcs.enums.wcsBaseLocation;

/**
 * 接驳位类型
 */
public enum StationTypeEnum {
    /** 立库接驳位 */
    INKU(1),
    /** 收货区（地面接驳位） */
    RECEIVING(2),
    /** 验收接驳位 */
    BILLING(3);

    private final Integer value;

    StationTypeEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
