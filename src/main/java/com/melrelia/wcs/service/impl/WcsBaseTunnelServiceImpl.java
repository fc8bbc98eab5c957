/*
 * Spring service for tunnels that adds a lookup by tunnel key to the inherited MyBatis-Plus
 * methods.
 */
package com.melrelia.wcs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.wcs.domain.WcsBaseTunnel;
import com.melrelia.wcs.mapper.WcsBaseTunnelMapper;
import com.melrelia.wcs.service.IWcsBaseTunnelService;
import org.springframework.stereotype.Service;

/**
 * 巷道 服务层实现
 */
@Service
public class WcsBaseTunnelServiceImpl extends ServiceImpl<WcsBaseTunnelMapper, WcsBaseTunnel> implements IWcsBaseTunnelService {
    @Override
    public WcsBaseTunnel getByTunnelKey(String tunnelKey) {
        // The "limit 1" keeps getOne from throwing when several tunnels share a key. The first row
        // the database returns is used, and null comes back when none matches.
        return getOne(new LambdaQueryWrapper<WcsBaseTunnel>()
                .eq(WcsBaseTunnel::getTunnelKey, tunnelKey).last("limit 1"));
    }
}
