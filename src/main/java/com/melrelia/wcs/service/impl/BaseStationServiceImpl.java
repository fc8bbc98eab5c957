package com.melrelia.wcs.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.wcs.domain.BaseStation;
import com.melrelia.wcs.mapper.BaseStationMapper;
import com.melrelia.wcs.service.IBaseStationService;
import org.springframework.stereotype.Service;

/**
 * 接驳位 服务层实现
 */
@Service
public class BaseStationServiceImpl extends ServiceImpl<BaseStationMapper, BaseStation> implements IBaseStationService {
}
