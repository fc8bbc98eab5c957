package com.melrelia.wcs.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.wcs.domain.WcsBaseInTaskInfo;

import java.util.List;

/**
 * 入库任务 服务层
 */
public interface IWcsBaseInTaskInfoService extends IService<WcsBaseInTaskInfo> {
    /**
     * 删除入库任务号对应的AGV任务
     */
    void removeAgvTaskInfoByCodeList(List<String> taskCodes);
}
