/*
 * Maps one key/value parameter row. selectConfigByKey finds rows by parameterKey, optionally
 * narrowed by id, and returns parameterValue.
 */
package com.melrelia.system.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

/**
 * 参数表 sys_parameter
 */
public class SysParameter {
    /**
     * Generated by the database, and usable to pick one row when several rows share a key.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    /** 参数键 */
    private String parameterKey;
    /** 参数值 */
    private String parameterValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParameterKey() {
        return parameterKey;
    }

    public void setParameterKey(String parameterKey) {
        this.parameterKey = parameterKey;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }
}
