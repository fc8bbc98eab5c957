/*
 * Maps an outbound task header with status and creation time. WcsBaseOutTaskInfoHis holds the same
 * columns in a history table.
 */
package com.melrelia.wcs.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDateTime;

/**
 * 出库任务表 wcs_base_out_task_info
 */
public class WcsBaseOutTaskInfo {
    @TableId(type = IdType.AUTO)
    private Long id;
    /** 状态 */
    private Integer status;
    /** 创建时间 */
    private LocalDateTime createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * TaskOutStatus names 3 as done and 4 as cancelled.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }
}
