package com.melrelia.wcs.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.wcs.domain.WcsBaseOutTaskInfoHis;

/**
 * 出库任务历史 服务层
 */
public interface IWcsBaseOutTaskInfoHisService extends IService<WcsBaseOutTaskInfoHis> {
}
