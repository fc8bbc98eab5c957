package com.melrelia.wcs.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.wcs.domain.WcsBaseStationTunnel;
import com.melrelia.wcs.mapper.WcsBaseStationTunnelMapper;
import com.melrelia.wcs.service.IWcsBaseStationTunnelService;
import org.springframework.stereotype.Service;

/**
 * 接驳位巷道关联 服务层实现
 */
@Service
public class WcsBaseStationTunnelServiceImpl extends ServiceImpl<WcsBaseStationTunnelMapper, WcsBaseStationTunnel> implements IWcsBaseStationTunnelService {
}
