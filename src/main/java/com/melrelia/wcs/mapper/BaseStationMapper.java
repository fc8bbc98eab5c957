package com.melrelia.wcs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.wcs.domain.BaseStation;

/**
 * 接驳位 数据层
 */
public interface BaseStationMapper extends BaseMapper<BaseStation> {
}
