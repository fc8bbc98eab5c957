/*
 * Turns a divide-station request into one saved AGV task with task type 2. The container's
 * location leads to its tunnel. The start station is either named in the request or picked from
 * the available stations linked to that tunnel, and the end station is looked up by number and
 * type. Any lookup that finds nothing returns an error result at once, before anything is written,
 * and only when every lookup succeeds is a task inserted and returned.
 */
package com.melrelia.rcs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.melrelia.common.core.domain.AjaxResult;
import com.melrelia.common.utils.StringUtils;
import com.melrelia.rcs.bo.DivideStationBo;
import com.melrelia.rcs.domain.WcsAgvTaskInfo;
import com.melrelia.rcs.mapper.WcsAgvTaskInfoMapper;
import com.melrelia.rcs.service.IWcsAgvTaskInfoService;
import com.melrelia.wcs.domain.BaseContainerInfo;
import com.melrelia.wcs.domain.BaseLocation;
import com.melrelia.wcs.domain.BaseStation;
import com.melrelia.wcs.domain.WcsBaseStationTunnel;
import com.melrelia.wcs.domain.WcsBaseTunnel;
import com.melrelia.wcs.enums.wcsBaseLocation.StationTypeEnum;
import com.melrelia.wcs.mapper.BaseContainerInfoMapper;
import com.melrelia.wcs.service.IBaseLocationService;
import com.melrelia.wcs.service.IBaseStationService;
import com.melrelia.wcs.service.IWcsBaseStationTunnelService;
import com.melrelia.wcs.service.IWcsBaseTunnelService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

/**
 * AGV任务 服务层实现
 */
@Service
public class WcsAgvTaskInfoServiceImpl extends ServiceImpl<WcsAgvTaskInfoMapper, WcsAgvTaskInfo> implements IWcsAgvTaskInfoService {
    @Autowired
    private BaseContainerInfoMapper baseContainerInfoMapper;
    @Autowired
    private IBaseLocationService baseLocationService;
    @Autowired
    private IWcsBaseTunnelService wcsBaseTunnelService;
    @Autowired
    private IWcsBaseStationTunnelService wcsBaseStationTunnelService;
    @Autowired
    private IBaseStationService baseStationService;

    @Override
    public AjaxResult<WcsAgvTaskInfo> divideAreaAndTunnel(DivideStationBo bo) {
        // 料箱所在库位
        BaseContainerInfo containerInfo = baseContainerInfoMapper.selectOne(new LambdaQueryWrapper<BaseContainerInfo>()
                .in(BaseContainerInfo::getContainerCode, bo.getContainerCodeList())
                .isNotNull(BaseContainerInfo::getLocationCode).last("limit 1"));
        // Only the first matching container that has a location is used, so the other listed
        // containers' locations are not checked.
        if (containerInfo == null) {
            return AjaxResult.error("料箱没有所在库位：" + bo.getContainerCodeList());
        }
        BaseLocation baseLocation = baseLocationService.getInfoByLocation(containerInfo.getLocationCode());
        if (baseLocation == null) {
            return AjaxResult.error("库位不存在：" + containerInfo.getLocationCode());
        }
        // The location's tunnel value must match a tunnel key, because that tunnel's id selects
        // the linked stations below.
        WcsBaseTunnel wcsBaseTunnel = wcsBaseTunnelService.getByTunnelKey(baseLocation.getTunnel());
        if (wcsBaseTunnel == null) {
            return AjaxResult.error("巷道不存在：" + baseLocation.getTunnel());
        }

        // 起点：指定的接驳位，否则取巷道关联的立库接驳位
        LambdaQueryWrapper<BaseStation> startWrapper = new LambdaQueryWrapper<BaseStation>();
        // A named start station is matched by number alone, without the type, status and tunnel
        // filters of the other branch.
        if (StringUtils.isNotEmpty(bo.getStartStationNo())) {
            startWrapper.eq(BaseStation::getStationNo, bo.getStartStationNo());
        } else {
            List<Long> stationIds = wcsBaseStationTunnelService.list(new LambdaQueryWrapper<WcsBaseStationTunnel>()
                            .eq(WcsBaseStationTunnel::getTunnelId, wcsBaseTunnel.getId())
                            .eq(WcsBaseStationTunnel::getLinkType, 1))
                    .stream().map(WcsBaseStationTunnel::getStationId).collect(Collectors.toList());
            // With no station linked to the tunnel there is nothing to choose from, so an error is
            // returned before any station query runs.
            if (stationIds.isEmpty()) {
                return AjaxResult.error("巷道没有关联的立库接驳位：" + wcsBaseTunnel.getTunnelKey());
            }
            // Among the linked stations, only those of the INKU type with status 1 qualify.
            startWrapper.in(BaseStation::getId, stationIds)
                    .eq(BaseStation::getStationType, StationTypeEnum.INKU.getValue())
                    .eq(BaseStation::getStatus, 1);
        }
        // When several stations qualify, limit 1 takes whichever row comes first. The station row
        // is only read here: its lockFlag and taskCode are left unchanged.
        BaseStation startStation = baseStationService.getOne(startWrapper.last("limit 1"));
        if (startStation == null) {
            return AjaxResult.error("没有可用的起点接驳位，巷道：" + wcsBaseTunnel.getTunnelKey());
        }
        // The end station must match both the number and the requested type.
        BaseStation endStation = baseStationService.getOne(new LambdaQueryWrapper<BaseStation>()
                .eq(BaseStation::getStationNo, bo.getEndStationNo())
                .eq(BaseStation::getStationType, bo.getEndStationType()).last("limit 1"));
        if (endStation == null) {
            return AjaxResult.error("终点接驳位不存在：" + bo.getEndStationNo());
        }

        WcsAgvTaskInfo task = new WcsAgvTaskInfo();
        // The group code serves as the task code as well.
        task.setTaskCode(bo.getGroupCode());
        task.setGroupCode(bo.getGroupCode());
        // Task type 2, taskStatus 1, state "1" and isExecute 0 mark a new task that is waiting to
        // be dispatched.
        task.setTaskType(2);
        task.setTaskStatus(1);
        task.setState("1");
        task.setIsExecute(0);
        task.setGetPutType(bo.getGetPutType());
        // All requested containers go into this one task. Two or more codes give a comma in
        // trayCode, which keeps the task out of getOneInTunnelTask.
        task.setTrayCode(String.join(",", bo.getContainerCodeList()));
        // Points take the form 00-stationCode-level, so code A1 at level 2 gives 00-A1-2; a null
        // level appears as the text null.
        task.setStart("00-" + startStation.getStationCode() + "-" + startStation.getLevel());
        task.setEnd("00-" + endStation.getStationCode() + "-" + endStation.getLevel());
        task.setLocationStartCode(startStation.getStationNo());
        task.setLocationEndCode(endStation.getStationNo());
        task.setCreateTime(LocalDateTime.now());
        // The result wraps the same task object that was inserted.
        save(task);
        return AjaxResult.success(task);
    }
}
