/*
 * Maps one dictionary row. A dictType groups entries, and within a type a dictLabel is looked up
 * to get its dictValue, which is how selectDictValue reads it.
 */
package com.melrelia.common.core.domain.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

/**
 * 字典数据表 sys_dict_data
 */
public class SysDictData {
    /**
     * The key is generated by the database on insert, so a new row is saved with dictCode left
     * null.
     */
    @TableId(type = IdType.AUTO)
    private Long dictCode;
    /** 字典类型 */
    private String dictType;
    /** 字典标签 */
    private String dictLabel;
    /** 字典键值 */
    private String dictValue;

    public Long getDictCode() {
        return dictCode;
    }

    public void setDictCode(Long dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictType() {
        return dictType;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public String getDictLabel() {
        return dictLabel;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
