/*
 * Spring service for inbound tasks. Besides the inherited MyBatis-Plus methods, it deletes rows of
 * the AGV task table through a second, injected mapper, keyed by the inbound task codes they
 * belong to.
 */
package com.melrelia.wcs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.rcs.domain.WcsAgvTaskInfo;
import com.melrelia.rcs.mapper.WcsAgvTaskInfoMapper;
import com.melrelia.wcs.domain.WcsBaseInTaskInfo;
import com.melrelia.wcs.mapper.WcsBaseInTaskInfoMapper;
import com.melrelia.wcs.service.IWcsBaseInTaskInfoService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * 入库任务 服务层实现
 */
@Service
public class WcsBaseInTaskInfoServiceImpl extends ServiceImpl<WcsBaseInTaskInfoMapper, WcsBaseInTaskInfo> implements IWcsBaseInTaskInfoService {
    @Autowired
    private WcsAgvTaskInfoMapper wcsAgvTaskInfoMapper;

    @Override
    public void removeAgvTaskInfoByCodeList(List<String> taskCodes) {
        // Runs a single DELETE with wcs_base_task_info_task_code IN (the given codes). Only AGV
        // task rows are removed; the inbound task rows themselves stay untouched.
        wcsAgvTaskInfoMapper.delete(new LambdaQueryWrapper<WcsAgvTaskInfo>()
                .in(WcsAgvTaskInfo::getWcsBaseTaskInfoTaskCode, taskCodes));
    }
}
