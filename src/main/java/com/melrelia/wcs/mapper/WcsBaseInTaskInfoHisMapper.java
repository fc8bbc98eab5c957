package com.melrelia.wcs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.wcs.domain.WcsBaseInTaskInfoHis;

/**
 * 入库任务历史 数据层
 */
public interface WcsBaseInTaskInfoHisMapper extends BaseMapper<WcsBaseInTaskInfoHis> {
}
