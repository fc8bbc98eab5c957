package com.melrelia.wcs.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.wcs.domain.WcsBaseInTaskInfoHis;
import com.melrelia.wcs.mapper.WcsBaseInTaskInfoHisMapper;
import com.melrelia.wcs.service.IWcsBaseInTaskInfoHisService;
import org.springframework.stereotype.Service;

/**
 * 入库任务历史 服务层实现
 */
@Service
public class WcsBaseInTaskInfoHisServiceImpl extends ServiceImpl<WcsBaseInTaskInfoHisMapper, WcsBaseInTaskInfoHis> implements IWcsBaseInTaskInfoHisService {
}
