package com.melrelia.wcs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.wcs.domain.WcsBaseOutTaskInfoHis;

/**
 * 出库任务历史 数据层
 */
public interface WcsBaseOutTaskInfoHisMapper extends BaseMapper<WcsBaseOutTaskInfoHis> {
}
