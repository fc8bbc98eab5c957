package com.melrelia.system.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.melrelia.common.core.domain.entity.SysDictData;

import java.util.List;

/**
 * 字典数据 服务层
 */
public interface ISysDictDataService extends IService<SysDictData> {
    /**
     * 查询字典类型下的字典数据
     */
    List<SysDictData> selectDictDataList(SysDictData dictData);

    /**
     * 根据字典类型和字典标签查询字典键值
     */
    String selectDictValue(String dictType, String dictLabel);
}
