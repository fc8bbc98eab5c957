package com.melrelia.wcs.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.wcs.domain.WcsBaseStationTunnel;

/**
 * 接驳位巷道关联 服务层
 */
public interface IWcsBaseStationTunnelService extends IService<WcsBaseStationTunnel> {
}
