package com.melrelia.wcs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.wcs.domain.BaseContainerInfo;

/**
 * 容器信息 数据层
 */
public interface BaseContainerInfoMapper extends BaseMapper<BaseContainerInfo> {
}
