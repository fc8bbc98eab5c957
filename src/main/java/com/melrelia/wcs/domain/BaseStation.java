/*
 * Maps a station where AGVs pick up or drop off containers. divideAreaAndTunnel queries stations
 * by id, number, type and status. It builds task points from stationCode and level, and copies
 * stationNo into the task's location codes. The shown code only reads these rows.
 */
package com.melrelia.wcs.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

/**
 * 接驳位表 base_station
 */
public class BaseStation {
    @TableId(type = IdType.AUTO)
    private Long id;
    /** 接驳位编号 */
    private String stationNo;
    /** 接驳位编码 */
    private String stationCode;
    /** 接驳位类型 */
    private Integer stationType;
    /** 状态 1可用 */
    private Integer status;
    /** 锁定标志 */
    private Integer lockFlag;
    /** 占用任务号 */
    private String taskCode;
    /** 库位编码 */
    private String locationCode;
    /** 区域 */
    private String stationArea;
    /** 排 */
    private String stationRow;
    /** 层 */
    private Integer level;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Copied into locationStartCode or locationEndCode of a task, and getTaskCount matches tasks
     * against these numbers.
     */
    public String getStationNo() {
        return stationNo;
    }

    public void setStationNo(String stationNo) {
        this.stationNo = stationNo;
    }

    /**
     * The middle part of a task point, 00-stationCode-level.
     */
    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    /**
     * The end station must match the type given in the request; automatic start selection requires
     * the INKU type.
     */
    public Integer getStationType() {
        return stationType;
    }

    public void setStationType(Integer stationType) {
        this.stationType = stationType;
    }

    /**
     * Automatic start selection accepts only stations with status 1.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getLockFlag() {
        return lockFlag;
    }

    public void setLockFlag(Integer lockFlag) {
        this.lockFlag = lockFlag;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getStationArea() {
        return stationArea;
    }

    public void setStationArea(String stationArea) {
        this.stationArea = stationArea;
    }

    public String getStationRow() {
        return stationRow;
    }

    public void setStationRow(String stationRow) {
        this.stationRow = stationRow;
    }

    /**
     * The last part of a task point; a null level yields the text null.
     */
    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
