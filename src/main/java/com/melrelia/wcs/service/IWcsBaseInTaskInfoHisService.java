package com.melrelia.wcs.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.wcs.domain.WcsBaseInTaskInfoHis;

/**
 * 入库任务历史 服务层
 */
public interface IWcsBaseInTaskInfoHisService extends IService<WcsBaseInTaskInfoHis> {
}
