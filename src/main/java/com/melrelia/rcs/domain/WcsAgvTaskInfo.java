/*
 * Maps one AGV task row: its start and end points, its start and end station numbers, the
 * containers it carries, and its progress in taskStatus and isExecute. divideAreaAndTunnel creates
 * rows with taskStatus 1 and isExecute 0. The mapper's queries pick a pending single-container
 * inbound task and count dispatched, unfinished tasks at given stations. Equality rests on the
 * database id alone, so a row fetched twice counts once in a set.
 */
package com.melrelia.rcs.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDateTime;
import java.util.Objects;

/**
 * AGV任务表 wcs_agv_task_info
 */
public class WcsAgvTaskInfo {
    /**
     * The generated key that equals and hashCode use. The hash changes once save fills it in, so a
     * task should be saved before it goes into a hash-based collection.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    /** 任务号 */
    private String taskCode;
    /** 任务类型 1入库/搬运 2出库 */
    private Integer taskType;
    /** 取放货类型 */
    private Integer getPutType;
    /** 任务状态 */
    private Integer taskStatus;
    /** 状态 */
    private String state;
    /** 0待下发 1已下发 2下发失败 */
    private Integer isExecute;
    /** 优先级 */
    private Integer priority;
    /** 起点 */
    private String start;
    /** 终点 */
    private String end;
    /** 起点接驳位 */
    private String locationStartCode;
    /** 目标接驳位 */
    private String locationEndCode;
    /** 托盘号，多个以逗号分隔 */
    private String trayCode;
    /** 组号 */
    private String groupCode;
    /** 错误信息 */
    private String errorCode;
    /** 所属入库任务号 */
    private String wcsBaseTaskInfoTaskCode;
    /** 创建时间 */
    private LocalDateTime createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public Integer getGetPutType() {
        return getPutType;
    }

    public void setGetPutType(Integer getPutType) {
        this.getPutType = getPutType;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getIsExecute() {
        return isExecute;
    }

    public void setIsExecute(Integer isExecute) {
        this.isExecute = isExecute;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * Built as 00-stationCode-level, so station code A1 at level 2 gives 00-A1-2.
     */
    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getLocationStartCode() {
        return locationStartCode;
    }

    public void setLocationStartCode(String locationStartCode) {
        this.locationStartCode = locationStartCode;
    }

    public String getLocationEndCode() {
        return locationEndCode;
    }

    public void setLocationEndCode(String locationEndCode) {
        this.locationEndCode = locationEndCode;
    }

    /**
     * A value with no comma means one container, and getOneInTunnelTask relies on that to pick
     * single-container tasks.
     */
    public String getTrayCode() {
        return trayCode;
    }

    public void setTrayCode(String trayCode) {
        this.trayCode = trayCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getWcsBaseTaskInfoTaskCode() {
        return wcsBaseTaskInfoTaskCode;
    }

    public void setWcsBaseTaskInfoTaskCode(String wcsBaseTaskInfoTaskCode) {
        this.wcsBaseTaskInfoTaskCode = wcsBaseTaskInfoTaskCode;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    /**
     * 按ID判断是否同一任务，队列去重使用
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The check uses getClass rather than instanceof, so a WcsAgvTaskInfoHis never equals a
        // WcsAgvTaskInfo with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two tasks whose ids are both null compare equal, so unsaved tasks collapse into one set
        // entry.
        return Objects.equals(id, ((WcsAgvTaskInfo) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0.
        return Objects.hashCode(id);
    }
}
