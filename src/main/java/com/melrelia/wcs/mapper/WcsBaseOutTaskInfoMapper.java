package com.melrelia.wcs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.wcs.domain.WcsBaseOutTaskInfo;

/**
 * 出库任务 数据层
 */
public interface WcsBaseOutTaskInfoMapper extends BaseMapper<WcsBaseOutTaskInfo> {
}
