/*
 * Looks up a parameter value by key, optionally narrowed to one id, and returns null when no row
 * matches.
 */
package com.melrelia.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.system.domain.SysParameter;
import com.melrelia.system.mapper.SysParameterMapper;
import com.melrelia.system.service.ISysParameterService;
import org.springframework.stereotype.Service;

/**
 * 参数 服务层实现
 */
@Service
public class SysParameterServiceImpl extends ServiceImpl<SysParameterMapper, SysParameter> implements ISysParameterService {
    @Override
    public String selectConfigByKey(String key) {
        // Passes a null id, which drops the id condition.
        return selectConfigByKey(key, null);
    }

    @Override
    public String selectConfigByKey(String key, Long id) {
        // The id condition is added only when id is non-null. limit 1 keeps getOne from failing on
        // duplicate keys.
        SysParameter parameter = getOne(new LambdaQueryWrapper<SysParameter>()
                .eq(SysParameter::getParameterKey, key)
                .eq(id != null, SysParameter::getId, id).last("limit 1"));
        return parameter == null ? null : parameter.getParameterValue();
    }
}
