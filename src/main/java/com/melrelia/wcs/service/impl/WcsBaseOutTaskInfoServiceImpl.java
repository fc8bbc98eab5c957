package com.melrelia.wcs.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.wcs.domain.WcsBaseOutTaskInfo;
import com.melrelia.wcs.mapper.WcsBaseOutTaskInfoMapper;
import com.melrelia.wcs.service.IWcsBaseOutTaskInfoService;
import org.springframework.stereotype.Service;

/**
 * 出库任务 服务层实现
 */
@Service
public class WcsBaseOutTaskInfoServiceImpl extends ServiceImpl<WcsBaseOutTaskInfoMapper, WcsBaseOutTaskInfo> implements IWcsBaseOutTaskInfoService {
}
