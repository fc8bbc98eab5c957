/*
 * Reads dictionary rows: either every entry of a type, or the single value for a type and label
 * pair.
 */
package com.melrelia.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.common.core.domain.entity.SysDictData;
import com.melrelia.system.mapper.SysDictDataMapper;
import com.melrelia.system.service.ISysDictDataService;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * 字典数据 服务层实现
 */
@Service
public class SysDictDataServiceImpl extends ServiceImpl<SysDictDataMapper, SysDictData> implements ISysDictDataService {
    @Override
    public List<SysDictData> selectDictDataList(SysDictData dictData) {
        // Only dictType of the probe object is used; its label and value are ignored.
        return list(new LambdaQueryWrapper<SysDictData>().eq(SysDictData::getDictType, dictData.getDictType()));
    }

    @Override
    public String selectDictValue(String dictType, String dictLabel) {
        // limit 1 keeps getOne from failing when a label repeats within a type, and the row
        // returned is then whichever comes first. No match returns null.
        SysDictData dictData = getOne(new LambdaQueryWrapper<SysDictData>()
                .eq(SysDictData::getDictType, dictType)
                .eq(SysDictData::getDictLabel, dictLabel).last("limit 1"));
        return dictData == null ? null : dictData.getDictValue();
    }
}
