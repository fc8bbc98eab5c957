package com.melrelia.wcs.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.wcs.domain.BaseLocation;

/**
 * 库位 服务层
 */
public interface IBaseLocationService extends IService<BaseLocation> {
    /**
     * 根据库位编码查询库位
     */
    BaseLocation getInfoByLocation(String locationCode);
}
