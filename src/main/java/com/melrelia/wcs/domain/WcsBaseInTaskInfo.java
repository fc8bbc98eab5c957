/*
 * Maps an inbound task header with status and creation time. WcsBaseInTaskInfoHis shares its
 * columns in a history table, so a row keeps its id when copied across.
 */
package com.melrelia.wcs.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDateTime;

/**
 * 入库任务表 wcs_base_in_task_info
 */
public class WcsBaseInTaskInfo {
    @TableId(type = IdType.AUTO)
    private Long id;
    /** 任务号 */
    private String taskCode;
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

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    /**
     * TaskInStatus names 3 as done and 4 as cancelled.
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
