/*
 * Maps a tunnel. Its tunnelKey matches a location's tunnel text, and its id keys the
 * station-tunnel links.
 */
package com.melrelia.wcs.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

/**
 * 巷道表 wcs_base_tunnel
 */
public class WcsBaseTunnel {
    @TableId(type = IdType.AUTO)
    private Long id;
    /** 巷道号 */
    private String tunnelKey;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTunnelKey() {
        return tunnelKey;
    }

    public void setTunnelKey(String tunnelKey) {
        this.tunnelKey = tunnelKey;
    }
}
