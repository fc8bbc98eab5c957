package com.melrelia.system.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.system.domain.SysParameter;

/**
 * 参数 服务层
 */
public interface ISysParameterService extends IService<SysParameter> {
    /**
     * 根据参数键查询参数值，未配置返回null
     */
    String selectConfigByKey(String key);

    /**
     * 根据参数键和参数ID查询参数值，未配置返回null
     */
    String selectConfigByKey(String key, Long id);
}
