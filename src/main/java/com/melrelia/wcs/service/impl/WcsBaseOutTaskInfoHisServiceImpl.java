package com.melrelia.wcs.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.wcs.domain.WcsBaseOutTaskInfoHis;
import com.melrelia.wcs.mapper.WcsBaseOutTaskInfoHisMapper;
import com.melrelia.wcs.service.IWcsBaseOutTaskInfoHisService;
import org.springframework.stereotype.Service;

/**
 * 出库任务历史 服务层实现
 */
@Service
public class WcsBaseOutTaskInfoHisServiceImpl extends ServiceImpl<WcsBaseOutTaskInfoHisMapper, WcsBaseOutTaskInfoHis> implements IWcsBaseOutTaskInfoHisService {
}
