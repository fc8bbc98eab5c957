package com.melrelia.wcs.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.wcs.domain.WcsBaseTunnel;

/**
 * 巷道 服务层
 */
public interface IWcsBaseTunnelService extends IService<WcsBaseTunnel> {
    /**
     * 根据巷道号查询巷道
     */
    WcsBaseTunnel getByTunnelKey(String tunnelKey);
}
