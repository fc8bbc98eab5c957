package com.melrelia.wms.service.impl;

import com.melrelia.wms.service.ISysSeqManaService;
import org.springframework.stereotype.Service;

/**
 * 序列号管理 服务层实现
 */
@Service
public class SysSeqManaServiceImpl implements ISysSeqManaService {
}
