package com.melrelia.rcs.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.rcs.domain.WcsAgvTaskInfoHis;

/**
 * AGV任务历史 服务层
 */
public interface IWcsAgvTaskInfoHisService extends IService<WcsAgvTaskInfoHis> {
}
