/*
 * Maps a storage location. divideAreaAndTunnel fetches it by location code to read its tunnel,
 * which leads to the tunnel row and then to its linked stations.
 */
package com.melrelia.wcs.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

/**
 * 库位表 base_location
 */
public class BaseLocation {
    @TableId(type = IdType.AUTO)
    private Long id;
    /** 库位编码 */
    private String locationCode;
    /** 列 */
    private Integer locationColumn;
    /** 巷道号 */
    private String tunnel;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public Integer getLocationColumn() {
        return locationColumn;
    }

    public void setLocationColumn(Integer locationColumn) {
        this.locationColumn = locationColumn;
    }

    /**
     * Passed to getByTunnelKey, so it must match a WcsBaseTunnel tunnelKey, or task creation stops
     * with an error.
     */
    public String getTunnel() {
        return tunnel;
    }

    public void setTunnel(String tunnel) {
        this.tunnel = tunnel;
    }
}
