/*
 * Maps a container and the location code it sits in. divideAreaAndTunnel finds containers by code
 * and skips any whose locationCode is null.
 */
package com.melrelia.wcs.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

/**
 * 容器信息表 base_container_info
 */
public class BaseContainerInfo {
    @TableId(type = IdType.AUTO)
    private Long id;
    /** 容器编码 */
    private String containerCode;
    /** 所在库位编码 */
    private String locationCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }

    /**
     * Null means the container has no location, and such a row is never used to pick a task's
     * tunnel.
     */
    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }
}
