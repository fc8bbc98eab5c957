package com.melrelia.wcs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.wcs.domain.WcsBaseInTaskInfo;

/**
 * 入库任务 数据层
 */
public interface WcsBaseInTaskInfoMapper extends BaseMapper<WcsBaseInTaskInfo> {
}
