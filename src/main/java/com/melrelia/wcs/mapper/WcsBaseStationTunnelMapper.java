package com.melrelia.wcs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.wcs.domain.WcsBaseStationTunnel;

/**
 * 接驳位巷道关联 数据层
 */
public interface WcsBaseStationTunnelMapper extends BaseMapper<WcsBaseStationTunnel> {
}
