package com.melrelia.rcs.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.common.core.domain.AjaxResult;
import com.melrelia.rcs.bo.DivideStationBo;
import com.melrelia.rcs.domain.WcsAgvTaskInfo;

/**
 * AGV任务 服务层
 */
public interface IWcsAgvTaskInfoService extends IService<WcsAgvTaskInfo> {
    /**
     * 根据料箱所在库位、巷道分配立库接驳位，生成待下发的AGV任务
     */
    AjaxResult<WcsAgvTaskInfo> divideAreaAndTunnel(DivideStationBo bo);
}
