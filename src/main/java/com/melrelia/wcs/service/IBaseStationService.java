package com.melrelia.wcs.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.wcs.domain.BaseStation;

/**
 * 接驳位 服务层
 */
public interface IBaseStationService extends IService<BaseStation> {
}
