package com.melrelia.wms.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.wms.domain.BusinInOrderD;

/**
 * 订单明细 服务层
 */
public interface IBusinInOrderDService extends IService<BusinInOrderD> {
}
