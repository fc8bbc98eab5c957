package com.melrelia.rcs.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.rcs.domain.WcsAgvTaskInfoHis;
import com.melrelia.rcs.mapper.WcsAgvTaskInfoHisMapper;
import com.melrelia.rcs.service.IWcsAgvTaskInfoHisService;
import org.springframework.stereotype.Service;

/**
 * AGV任务历史 服务层实现
 */
@Service
public class WcsAgvTaskInfoHisServiceImpl extends ServiceImpl<WcsAgvTaskInfoHisMapper, WcsAgvTaskInfoHis> implements IWcsAgvTaskInfoHisService {
}
