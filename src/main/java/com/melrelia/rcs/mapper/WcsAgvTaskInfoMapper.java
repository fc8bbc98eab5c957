package com.melrelia.rcs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.rcs.domain.WcsAgvTaskInfo;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import java.util.List;

/**
 * AGV任务 数据层
 */
public interface WcsAgvTaskInfoMapper extends BaseMapper<WcsAgvTaskInfo> {
    /**
     * 查询一条只有一个料箱的待下发入库任务
     */
    @Select("select * from wcs_agv_task_info where is_execute = 0 and task_status = 1 and task_type = 1"
            + " and tray_code not like '%,%' limit 1")
    WcsAgvTaskInfo getOneInTunnelTask();

    /**
     * 查询接驳位上执行中（已下发、未完成未取消）的指定类型任务数
     */
    @Select("<script>select count(*) from wcs_agv_task_info where task_type = #{taskType} and is_execute = 1"
            + " and task_status not in (3, 4) and (location_start_code in"
            + " <foreach collection='locationCodes' item='code' open='(' separator=',' close=')'>#{code}</foreach>"
            + " or location_end_code in"
            + " <foreach collection='locationCodes' item='code' open='(' separator=',' close=')'>#{code}</foreach>)"
            + "</script>")
    Integer getTaskCount(@Param("taskType") Integer taskType, @Param("locationCodes") List<String> locationCodes);
}
