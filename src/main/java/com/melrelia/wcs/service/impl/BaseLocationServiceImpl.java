/*
 * Spring service for storage locations that adds a lookup by location code to the generic
 * MyBatis-Plus create, read, update and delete methods it inherits.
 */
package com.melrelia.wcs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.wcs.domain.BaseLocation;
import com.melrelia.wcs.mapper.BaseLocationMapper;
import com.melrelia.wcs.service.IBaseLocationService;
import org.springframework.stereotype.Service;

/**
 * 库位 服务层实现
 */
@Service
public class BaseLocationServiceImpl extends ServiceImpl<BaseLocationMapper, BaseLocation> implements IBaseLocationService {
    @Override
    public BaseLocation getInfoByLocation(String locationCode) {
        // The "limit 1" is appended to the SQL as it stands, so getOne never sees more than one
        // row and does not throw when codes repeat. It returns the first row the database gives,
        // or null when no row matches.
        return getOne(new LambdaQueryWrapper<BaseLocation>()
                .eq(BaseLocation::getLocationCode, locationCode).last("limit 1"));
    }
}
