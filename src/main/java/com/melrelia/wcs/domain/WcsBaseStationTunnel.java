/*
 * Links a station to a tunnel. divideAreaAndTunnel selects the rows for a tunnelId with linkType 1
 * and collects their stationId values as start candidates.
 */
package com.melrelia.wcs.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

/**
 * 接驳位巷道关联表 wcs_base_station_tunnel
 */
public class WcsBaseStationTunnel {
    @TableId(type = IdType.AUTO)
    private Long id;
    /** 接驳位ID */
    private Long stationId;
    /** 巷道ID */
    private Long tunnelId;
    /** 关联类型 */
    private Integer linkType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStationId() {
        return stationId;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public Long getTunnelId() {
        return tunnelId;
    }

    public void setTunnelId(Long tunnelId) {
        this.tunnelId = tunnelId;
    }

    /**
     * Task creation reads only rows with value 1 and ignores all other values.
     */
    public Integer getLinkType() {
        return linkType;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }
}
