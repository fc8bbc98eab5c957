package com.melrelia.wcs.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.wcs.domain.WcsBaseOutTaskInfo;

/**
 * 出库任务 服务层
 */
public interface IWcsBaseOutTaskInfoService extends IService<WcsBaseOutTaskInfo> {
}
