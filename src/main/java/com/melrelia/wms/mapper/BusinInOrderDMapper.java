package com.melrelia.wms.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.wms.domain.BusinInOrderD;

/**
 * 订单明细 数据层
 */
public interface BusinInOrderDMapper extends BaseMapper<BusinInOrderD> {
}
