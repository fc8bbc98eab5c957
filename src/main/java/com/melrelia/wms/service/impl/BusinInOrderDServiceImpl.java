package com.melrelia.wms.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.wms.domain.BusinInOrderD;
import com.melrelia.wms.mapper.BusinInOrderDMapper;
import com.melrelia.wms.service.IBusinInOrderDService;
import org.springframework.stereotype.Service;

/**
 * 订单明细 服务层实现
 */
@Service
public class BusinInOrderDServiceImpl extends ServiceImpl<BusinInOrderDMapper, BusinInOrderD> implements IBusinInOrderDService {
}
