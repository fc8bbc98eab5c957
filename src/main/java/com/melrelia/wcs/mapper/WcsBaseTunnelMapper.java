package com.melrelia.wcs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.wcs.domain.WcsBaseTunnel;

/**
 * 巷道 数据层
 */
public interface WcsBaseTunnelMapper extends BaseMapper<WcsBaseTunnel> {
}
