package com.melrelia.wms.service;

/**
 * 序列号管理 服务层
 */
public interface ISysSeqManaService {
}
