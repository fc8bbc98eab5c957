package com.melrelia.wcs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.wcs.domain.BaseLocation;

/**
 * 库位 数据层
 */
public interface BaseLocationMapper extends BaseMapper<BaseLocation> {
}
