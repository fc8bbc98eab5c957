package com.melrelia.rcs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.rcs.domain.WcsAgvTaskInfoHis;

/**
 * AGV任务历史 数据层
 */
public interface WcsAgvTaskInfoHisMapper extends BaseMapper<WcsAgvTaskInfoHis> {
}
