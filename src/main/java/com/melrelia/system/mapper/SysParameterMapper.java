package com.melrelia.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.system.domain.SysParameter;

/**
 * 参数 数据层
 */
public interface SysParameterMapper extends BaseMapper<SysParameter> {
}
