/*
 * Carries the request that divideAreaAndTunnel turns into an AGV task. It holds the containers to
 * move, an optional start station, the required end station and its type, and the group code and
 * get/put type that are copied onto the created task.
 */
package com.melrelia.rcs.bo;

import java.util.List;

/**
 * 分配接驳位参数
 */
public class DivideStationBo {
    /** 料箱号集合 */
    private List<String> containerCodeList;
    /** 起点接驳位编号 */
    private String startStationNo;
    /** 终点接驳位编号 */
    private String endStationNo;
    /** 终点接驳位类型 */
    private Integer endStationType;
    /** 组号 */
    private String groupCode;
    /** 取放货类型 */
    private Integer getPutType;

    /**
     * The first container found with a location decides the tunnel. All codes are joined with
     * commas into the task's trayCode, so [C1, C2] becomes C1,C2.
     */
    public List<String> getContainerCodeList() {
        return containerCodeList;
    }

    public void setContainerCodeList(List<String> containerCodeList) {
        this.containerCodeList = containerCodeList;
    }

    /**
     * When this is null or empty, the start station is chosen from the available stations linked
     * to the container's tunnel.
     */
    public String getStartStationNo() {
        return startStationNo;
    }

    public void setStartStationNo(String startStationNo) {
        this.startStationNo = startStationNo;
    }

    public String getEndStationNo() {
        return endStationNo;
    }

    public void setEndStationNo(String endStationNo) {
        this.endStationNo = endStationNo;
    }

    public Integer getEndStationType() {
        return endStationType;
    }

    public void setEndStationType(Integer endStationType) {
        this.endStationType = endStationType;
    }

    /**
     * Used as both the taskCode and the groupCode of the new task.
     */
    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public Integer getGetPutType() {
        return getPutType;
    }

    public void setGetPutType(Integer getPutType) {
        this.getPutType = getPutType;
    }
}
