/*
 * Runs scheduled jobs that send pending AGV tasks, create AGV tasks for waiting feed orders, and
 * archive old task rows. The inbound, outbound and point-transport jobs each load unsent
 * WcsAgvTaskInfo rows created in the last 24 hours into a static LinkedList queue. Each checks
 * that a free station of the right type exists, then drains the queue one task at a time.
 * analysisStation picks and, for some rows, locks a destination station; analysisTaskVo then
 * rewrites and saves the row, calls agvTask.sendTask and records the outcome. The static queues
 * and warnInfoMap are shared state: blocked tasks leave messages in warnInfoMap keyed by tray
 * code. addHistory moves finished or cancelled inbound, outbound and AGV rows older than one hour
 * into history tables.
 */
package com.melrelia.quartz.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.melrelia.common.core.domain.AjaxResult;
import com.melrelia.common.core.domain.entity.SysDictData;
import com.melrelia.common.utils.StringUtils;
import com.melrelia.quartz.service.IAGVTaskDischargedService;
import com.melrelia.rcs.bo.DivideStationBo;
import com.melrelia.rcs.domain.WcsAgvTaskInfo;
import com.melrelia.rcs.domain.WcsAgvTaskInfoHis;
import com.melrelia.rcs.enums.TaskStatusEnum;
import com.melrelia.rcs.enums.TaskTypeEnum;
import com.melrelia.rcs.mapper.WcsAgvTaskInfoMapper;
import com.melrelia.rcs.service.IWcsAgvTaskInfoHisService;
import com.melrelia.rcs.service.IWcsAgvTaskInfoService;
import com.melrelia.rcs.task.AGVTask;
import com.melrelia.rcs.vo.TaskVo;
import com.melrelia.system.service.ISysDictDataService;
import com.melrelia.system.service.ISysParameterService;
import com.melrelia.wcs.WarnInfo;
import com.melrelia.wcs.domain.BaseLocation;
import com.melrelia.wcs.domain.BaseStation;
import com.melrelia.wcs.domain.WcsBaseInTaskInfo;
import com.melrelia.wcs.domain.WcsBaseInTaskInfoHis;
import com.melrelia.wcs.domain.WcsBaseOutTaskInfo;
import com.melrelia.wcs.domain.WcsBaseOutTaskInfoHis;
import com.melrelia.wcs.domain.WcsBaseStationTunnel;
import com.melrelia.wcs.domain.WcsBaseTunnel;
import com.melrelia.wcs.enums.TaskInStatus;
import com.melrelia.wcs.enums.TaskOutStatus;
import com.melrelia.wcs.enums.wcsBaseLocation.LockFlagEnum;
import com.melrelia.wcs.enums.wcsBaseLocation.StationTypeEnum;
import com.melrelia.wcs.mapper.BaseContainerInfoMapper;
import com.melrelia.wcs.mapper.BaseStationMapper;
import com.melrelia.wcs.mapper.WcsBaseOutTaskInfoMapper;
import com.melrelia.wcs.service.IBaseLocationService;
import com.melrelia.wcs.service.IBaseStationService;
import com.melrelia.wcs.service.IWcsBaseInTaskInfoHisService;
import com.melrelia.wcs.service.IWcsBaseInTaskInfoService;
import com.melrelia.wcs.service.IWcsBaseOutTaskInfoHisService;
import com.melrelia.wcs.service.IWcsBaseOutTaskInfoService;
import com.melrelia.wcs.service.IWcsBaseStationTunnelService;
import com.melrelia.wcs.service.IWcsBaseTunnelService;
import com.melrelia.wms.domain.BusinInOrderD;
import com.melrelia.wms.enums.OderDStatusEnum;
import com.melrelia.wms.service.IBusinInOrderDService;
import com.melrelia.wms.service.ISysSeqManaService;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * 释放agv定时器
 */
@Service
public class AGVTaskDischargedImpl implements IAGVTaskDischargedService {
    private static final Logger log = LoggerFactory.getLogger(AGVTaskDischargedImpl.class);
    @Autowired
    private WcsAgvTaskInfoMapper wcsAgvTaskInfoMapper;
    @Autowired
    private BaseStationMapper baseStationMapper;
    @Autowired
    private IBaseStationService baseStationService;
    @Autowired
    private IWcsAgvTaskInfoService wcsAgvTaskInfoService;
    @Autowired
    private IBusinInOrderDService businInOrderDService;
    @Autowired
    private AGVTask agvTask;
    @Autowired
    ISysSeqManaService sysSeqManaService;
    @Autowired
    ISysDictDataService sysDictDataService;
    @Autowired
    ISysParameterService sysParameterService;
    @Autowired
    IBaseLocationService baseLocationService;
    @Autowired
    IWcsBaseTunnelService wcsBaseTunnelService;
    @Autowired
    IWcsBaseStationTunnelService wcsBaseStationTunnelService;
    @Autowired
    IWcsAgvTaskInfoHisService wcsAgvTaskInfoHisService;
    @Autowired
    IWcsBaseOutTaskInfoService wcsBaseOutTaskInfoService;
    @Autowired
    IWcsBaseOutTaskInfoHisService wcsBaseOutTaskInfoHisService;
    @Autowired
    IWcsBaseInTaskInfoService wcsBaseInTaskInfoService;
    @Autowired
    IWcsBaseInTaskInfoHisService wcsBaseInTaskInfoHisService;
    @Autowired
    BaseContainerInfoMapper baseContainerInfoMapper;

    @Autowired
    WcsBaseOutTaskInfoMapper wcsBaseOutTaskInfoMapper;


    //入库AGV任务队列
    static volatile LinkedList<WcsAgvTaskInfo> wcsAgvTaskInfoList = new LinkedList<WcsAgvTaskInfo>();
    //入库AGV任务队列
    static volatile LinkedList<WcsAgvTaskInfo> inWcsAgvTaskInfoList = new LinkedList<WcsAgvTaskInfo>();
    //出库AGV任务队列
    static volatile LinkedList<WcsAgvTaskInfo> outWcsAgvTaskInfoList = new LinkedList<WcsAgvTaskInfo>();
    //纯搬运AGV任务队列
    static volatile LinkedList<WcsAgvTaskInfo> pointWcsAgvTaskInfoList = new LinkedList<WcsAgvTaskInfo>();
    // 需生成AGV任务，自动是送料的订单队列
    static volatile LinkedList<BusinInOrderD> businInOrderDList = new LinkedList<BusinInOrderD>();


    /**
     * Same map object as WarnInfo.warnInfoMap, so every put and remove here is visible through
     * that static field. Keys are tray-code strings as stored on the task, which may hold several
     * codes joined by commas. Values are one-message lists, and put replaces whatever list the key
     * already had.
     */
    Map<String, List<String>> warnInfoMap = WarnInfo.warnInfoMap;

    /**
     * 入库任务
     */
    @Scheduled(cron = "${schedule.cron.in}")
    private void inAGVTask() {
        // Runs on the schedule.cron.in expression. The run stops early if the stop_send_agv_task
        // parameter forbids sending. Otherwise it queues the single-box tunnel task, if any, and
        // up to limitValue pending inbound rows, and dispatches them only when at least one free
        // INKU station exists.
        log.info("定时跑AGV入库任务");
        //判断agv任务下发是否被禁止
        String value = sysParameterService.selectConfigByKey("stop_send_agv_task", 42L);
        // Sending continues when the parameter is empty or exactly "1"; any other value, such as
        // "0", ends the run before anything is queried or queued.
        if (StringUtils.isNotEmpty(value) && !"1".equals(value)) {
            log.info("AGV任务下发被禁止");
            return;
        }

        // wcsAgvTaskInfoList is static and keeps whatever it held after earlier runs; a non-empty
        // list is only logged here with its head task, and the run then carries on.
        if (wcsAgvTaskInfoList.size() > 0) {
            log.info("上个定时任务未执行完毕，忽略本次定时任务！" + wcsAgvTaskInfoList.peek());
            for (int i = 0; i < 4; i++) {
                if (i > 3) {
                    log.info("定时任务执行三次未下发成功，关闭本次任务！！！" + wcsAgvTaskInfoList.peek());
                    wcsAgvTaskInfoList.pop();
                    return;
                }
            }
        }
        //每次下发的最大任务数（配置）
        Integer limitValue = getLimitValue("in_agv_send_limit");
        // limitValue comes from in_agv_send_limit, defaulting to 3, and is pasted as text into the
        // SQL limit clause of the query below.
        log.info("开始获取待下发的AGV任务");
        //只有一个料箱任务
        WcsAgvTaskInfo oneBoxTask = wcsAgvTaskInfoMapper.getOneInTunnelTask();
        // getOneInTunnelTask may return null; ObjectUtils.isNotEmpty is false for null, so only a
        // real row is added to wcsAgvTaskInfoList.
        if (ObjectUtils.isNotEmpty(oneBoxTask)) {
            wcsAgvTaskInfoList.add(oneBoxTask);
        }

        // Selects pending inbound rows: isExecute 0, which the send step later changes, taskStatus
        // 1, state "1", taskType 1, created within the last 24 hours. Rows are ordered lowest
        // priority value first, then newest id first among equals. With the default limit the
        // appended clause reads "limit 3".
        List<WcsAgvTaskInfo> list = wcsAgvTaskInfoService.list(new LambdaQueryWrapper<WcsAgvTaskInfo>()
                .eq(WcsAgvTaskInfo::getIsExecute, 0)
                .eq(WcsAgvTaskInfo::getTaskStatus, 1)
                .eq(WcsAgvTaskInfo::getState, "1")
                .eq(WcsAgvTaskInfo::getTaskType, 1)
                //从一天以内的单下发
                .ge(WcsAgvTaskInfo::getCreateTime, LocalDateTime.now().minusHours(24))
                .orderByAsc(WcsAgvTaskInfo::getPriority)
                .orderByDesc(WcsAgvTaskInfo::getId)
                .last("limit " + limitValue));

        // Rows are appended to the static queue, so rows left there by a run that returned early
        // stay ahead of these and may appear twice. The distinct step in the loop removes such
        // repeats as far as WcsAgvTaskInfo.equals treats them as equal.
        inWcsAgvTaskInfoList.addAll(list);
        // 判断地面AGV区域（立库接驳位）有无空的站点
        List<String> stationNoList = getAllEmptyStation(StationTypeEnum.INKU.getValue(), 0);
        // With no free INKU station, every queued task gets the same warning under its tray code.
        // The run then returns without popping, leaving the queue filled for the next run.
        if (stationNoList.size() < 1) {
            log.info("立库没有空闲接驳位，无法下发AGV入库任务");
            for (WcsAgvTaskInfo wcsAgvTaskInfo : inWcsAgvTaskInfoList) {
                warnInfoMap.put(wcsAgvTaskInfo.getTrayCode(), new ArrayList<String>() {
                    {
                        add("立库没有空闲接驳位，无法下发AGV入库任务");
                    }
                });
            }
            return;
        }


        // Each iteration de-duplicates the queue, inspects the head and removes exactly one entry,
        // either in the busy-station skip or after analysisStation. An exception from
        // analysisStation leaves the head in place and ends the run.
        while (inWcsAgvTaskInfoList.size() > 0) {
            synchronized (inWcsAgvTaskInfoList) {
                //去重
                inWcsAgvTaskInfoList =
                        inWcsAgvTaskInfoList.stream().distinct().collect(Collectors.toCollection(LinkedList::new));
            }
            WcsAgvTaskInfo wcsAgvTaskInfo = inWcsAgvTaskInfoList.peek();
            List<String> thisLocationList = new ArrayList<String>();
            String locationStartCode = wcsAgvTaskInfo.getLocationStartCode();//起点接驳位
            String locationEndCode = wcsAgvTaskInfo.getLocationEndCode();//目标接驳位
            thisLocationList.add(locationStartCode);
            thisLocationList.add(locationEndCode);
            //查询当前接驳位有没有在执行中的任务
            Integer taskCount = wcsAgvTaskInfoMapper.getTaskCount(2, thisLocationList);
            // A positive count means another task already uses the start or end station. The entry
            // is dropped only from the queue; its row keeps isExecute 0, so a later run's query
            // can pick it up again.
            if (taskCount > 0) {//接驳位不空忽略本次
                inWcsAgvTaskInfoList.pop();
                continue;
            }
            log.info("开始 agv入库任务分配，调用放行agv任务,参数 : {}", JSON.toJSONString(wcsAgvTaskInfo));

            //获得托盘号集合
            Set<String> boxIdList = new HashSet(Arrays.asList(wcsAgvTaskInfo.getTrayCode().split(",")));
            //从warnInfoMap对象中排除该托盘号
            for (Iterator<String> iterator = warnInfoMap.keySet().iterator(); iterator.hasNext(); ) {
                // Warning keys are cleared when either tray set contains the other. Example: tray
                // code "A,B" removes keys "A", "B" and "B,A", but keeps "A,C" because neither set
                // contains the other. Removal goes through the iterator so the map can shrink
                // during the walk.
                String key = iterator.next();
                Set<String> keySet = new HashSet(Arrays.asList(key.split(",")));
                if (keySet.containsAll(boxIdList) || boxIdList.containsAll(keySet)) {
                    iterator.remove();
                }
            }
            // Passes taskType 1 and isPoint false. The boolean result is not checked here;
            // failures are recorded in warnInfoMap or on the task row by analysisStation and
            // analysisTaskVo.
            analysisStation(locationStartCode, locationEndCode, wcsAgvTaskInfo, 1, false);

            inWcsAgvTaskInfoList.pop();
            log.info("结束 agv入库任务分配");
        }
        try {
            // After the loop the queue is empty, so this pop throws NoSuchElementException and the
            // catch only logs that the list is empty. The early-return path above never reaches
            // it.
            inWcsAgvTaskInfoList.pop();
        } catch (NoSuchElementException e) {
            log.info("AGV入库任务列表为空");
        }
    }

    /**
     * 出库任务
     */
    @Scheduled(cron = "${schedule.cron.out}")
    private void outAGVTask() {
        // Runs on schedule.cron.out. Outbound dispatch follows the same queue pattern as
        // inAGVTask. It uses out_agv_send_limit as its batch size, RECEIVING stations for the
        // free-destination check, and passes taskType 2 to analysisStation.
        log.info("定时跑AGV出库任务");
        //每次下发的最大任务数（配置）
        Integer limitValue = getLimitValue("out_agv_send_limit");


        //出库的任务
        String startLevel = getStation("收货区");
        // Both values come from the "level" dictionary. startLevel holds the value for 收货区 and is
        // matched against the task end; endLevel holds the value for 立库区 and is matched against
        // the task start. Selected rows therefore go from the 立库区 level to the 收货区 level.
        String endLevel = getStation("立库区");
        // Uses the same filters as the inbound query except taskType 2, plus two substring matches
        // on the start and end strings; MyBatis-Plus like wraps each value as '%value%'.
        List<WcsAgvTaskInfo> list = wcsAgvTaskInfoService.list(new LambdaQueryWrapper<WcsAgvTaskInfo>()
                .eq(WcsAgvTaskInfo::getIsExecute, 0)
                .eq(WcsAgvTaskInfo::getTaskStatus, 1)
                .eq(WcsAgvTaskInfo::getState, "1")
                .eq(WcsAgvTaskInfo::getTaskType, 2)
                //从一天以内的单下发
                .ge(WcsAgvTaskInfo::getCreateTime, LocalDateTime.now().minusHours(24))
                .like(WcsAgvTaskInfo::getStart, endLevel)
                .like(WcsAgvTaskInfo::getEnd, startLevel)
                .orderByAsc(WcsAgvTaskInfo::getPriority)
                .orderByDesc(WcsAgvTaskInfo::getId)
                .last("limit " + limitValue));

        outWcsAgvTaskInfoList.addAll(list);
        // 判断地面AGV区域（收货区）有无空的站点
        List<String> stationNoList = getAllEmptyStation(StationTypeEnum.RECEIVING.getValue(), 1);
        // With no free RECEIVING station, a warning is put for every queued task and the queue is
        // left filled for the next run.
        if (stationNoList.size() < 1) {
            log.info("地面没有空闲接驳位，无法下发AGV出库任务");
            for (WcsAgvTaskInfo wcsAgvTaskInfo : outWcsAgvTaskInfoList) {
                warnInfoMap.put(wcsAgvTaskInfo.getTrayCode(), new ArrayList<String>() {
                    {
                        add("地面没有空闲接驳位，无法下发AGV出库任务");
                    }
                });
            }
            return;
        }
        // Same drain loop as inAGVTask: repeats are removed first, then one entry is removed per
        // iteration.
        while (outWcsAgvTaskInfoList.size() > 0) {
            synchronized (outWcsAgvTaskInfoList) {
                //去重
                outWcsAgvTaskInfoList =
                        outWcsAgvTaskInfoList.stream().distinct().collect(Collectors.toCollection(LinkedList::new));
            }
            WcsAgvTaskInfo wcsAgvTaskInfo = outWcsAgvTaskInfoList.peek();
            List<String> thisLocationList = new ArrayList<String>();
            String locationStartCode = wcsAgvTaskInfo.getLocationStartCode();//起点接驳位
            String locationEndCode = wcsAgvTaskInfo.getLocationEndCode();//目标接驳位
            thisLocationList.add(locationStartCode);
            thisLocationList.add(locationEndCode);
            //查询当前接驳位有没有在执行中的任务
            Integer taskCount = wcsAgvTaskInfoMapper.getTaskCount(1, thisLocationList);
            // getTaskCount is called with 1 here, where the inbound and point jobs pass 2. A
            // positive count drops the entry from the queue only.
            if (taskCount > 0) {//接驳位不空忽略本次
                outWcsAgvTaskInfoList.pop();
                continue;
            }
            log.info("开始 agv出库任务分配，调用放行agv任务,参数 : {}", JSON.toJSONString(wcsAgvTaskInfo));

            //获得托盘号集合
            Set<String> boxIdList = new HashSet(Arrays.asList(wcsAgvTaskInfo.getTrayCode().split(",")));
            //从warnInfoMap对象中排除该托盘号
            for (Iterator<String> iterator = warnInfoMap.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                Set<String> keySet = new HashSet(Arrays.asList(key.split(",")));
                if (keySet.containsAll(boxIdList) || boxIdList.containsAll(keySet)) {
                    iterator.remove();
                }
            }
            // taskType 2 is passed as the outbound marker. Whether analysisStation takes a
            // destination lock depends on the row's own taskType field, not on this argument.
            analysisStation(locationStartCode, locationEndCode, wcsAgvTaskInfo, 2, false);
            outWcsAgvTaskInfoList.pop();
            log.info("结束 agv出库任务分配");
        }
        try {
            // Reached only after the loop has emptied the queue, so the pop fails and the catch
            // logs the empty list.
            outWcsAgvTaskInfoList.pop();
        } catch (NoSuchElementException e) {
            log.info("AGV出库任务列表为空");
        }
    }

    /**
     * 获取站点
     *
     * @param dictLabel 站点名
     */
    private String getStation(String dictLabel) {
        // Maps a display label such as 立库区 to its value in the "level" dictionary. Callers use the
        // result in LIKE filters on the task start and end strings.
        return sysDictDataService.selectDictValue("level", dictLabel);
    }

    /**
     * 获取所有空的站点
     *
     * @param inOutFlag 1：出库 0：入库 2：纯搬运
     * @return 空的站点编号
     */
    private List<String> getAllEmptyStation(Integer stationType, Integer inOutFlag) {
        // A station counts as free when it has the given type, status 1 and lockFlag equal to
        // LockFlagEnum.FORBID. That is the same value the lock step in analysisStation compares
        // against and every release writes back. Only the stationType filter differs between
        // callers.
        LambdaQueryWrapper<BaseStation> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BaseStation::getStationType, stationType);
        queryWrapper.eq(BaseStation::getStatus, 1);
        queryWrapper.eq(BaseStation::getLockFlag, LockFlagEnum.FORBID.getValue());
        List<BaseStation> stationList = baseStationService.list(queryWrapper);
        return stationList.stream().map(BaseStation::getStationNo).collect(Collectors.toList());
    }

    /**
     * 从参数表获取数量，未配置或格式错误时默认3
     */
    private Integer getLimitValue(String key) {
        // An empty value, or one that does not parse, keeps the default 3. "5" gives 5; "abc"
        // prints the stack trace and gives 3; "-1" is returned unchanged as -1.
        String value = sysParameterService.selectConfigByKey(key);
        int limitValue = 3;
        try {
            if (StringUtils.isNotEmpty(value)) {
                limitValue = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return limitValue;
    }

    /**
     * 搬运任务（包含纯搬运和验收）
     */
    @Scheduled(cron = "${schedule.cron.point}")
    private void pointAGVTask() {
        // Runs on schedule.cron.point. Handles transport and acceptance moves that neither start
        // nor end in 立库区: both the start and end strings must not contain that level value. Unlike
        // the inbound query, it has no taskStatus filter. Rows are ordered by lower priority value
        // first, then higher taskType, then newer ids; with taskType fixed at 1, the middle key
        // never reorders rows.
        log.info("定时跑AGV搬运任务（包含纯搬运和验收）");
        //每次下发的最大任务数（配置）
        Integer limitValue = getLimitValue("point_agv_send_limit");
        String endLevel = getStation("立库区");

        List<WcsAgvTaskInfo> list = wcsAgvTaskInfoService.list(new LambdaQueryWrapper<WcsAgvTaskInfo>()
                .eq(WcsAgvTaskInfo::getIsExecute, 0)
                .eq(WcsAgvTaskInfo::getState, "1")
                .eq(WcsAgvTaskInfo::getTaskType, 1)
                //从一天以内的单下发
                .ge(WcsAgvTaskInfo::getCreateTime, LocalDateTime.now().minusHours(24))
                .notLike(WcsAgvTaskInfo::getStart, endLevel)
                .notLike(WcsAgvTaskInfo::getEnd, endLevel)
                .orderByAsc(WcsAgvTaskInfo::getPriority)
                .orderByDesc(WcsAgvTaskInfo::getTaskType)
                .orderByDesc(WcsAgvTaskInfo::getId)
                .last("limit " + limitValue));


        pointWcsAgvTaskInfoList.addAll(list);

        // The free-station check uses BILLING stations; if none are free, every queued task gets a
        // warning and the queue stays filled.
        List<String> stationNoList = getAllEmptyStation(StationTypeEnum.BILLING.getValue(), 2);
        if (stationNoList.size() < 1) {
            log.info("没有空闲的目标接驳位，无法下发AGV搬运任务（包含纯搬运和验收）");
            for (WcsAgvTaskInfo wcsAgvTaskInfo : pointWcsAgvTaskInfoList) {
                warnInfoMap.put(wcsAgvTaskInfo.getTrayCode(), new ArrayList<String>() {
                    {
                        add("没有空闲的目标接驳位，无法下发AGV搬运任务（包含纯搬运和验收）");
                    }
                });
            }
            return;
        }

        // Drains the queue one entry per iteration, peeking first and popping in either branch.
        while (pointWcsAgvTaskInfoList.size() > 0) {
            WcsAgvTaskInfo wcsAgvTaskInfo = pointWcsAgvTaskInfoList.peek();
            List<String> thisLocationList = new ArrayList<String>();
            String locationStartCode = wcsAgvTaskInfo.getLocationStartCode();//起点接驳位
            String locationEndCode = wcsAgvTaskInfo.getLocationEndCode();//目标接驳位
            thisLocationList.add(locationStartCode);
            thisLocationList.add(locationEndCode);
            //查询当前接驳位有没有在执行中的任务
            Integer taskCount = wcsAgvTaskInfoMapper.getTaskCount(2, thisLocationList);
            // A busy start or end station only removes the entry from this run's queue; the row
            // itself is left as it was.
            if (taskCount > 0) {//接驳位不空忽略本次
                pointWcsAgvTaskInfoList.pop();
                continue;
            }

            log.info("开始 agv搬运任务（包含纯搬运和验收）任务分配，调用放行agv任务,参数 : {}", JSON.toJSONString(wcsAgvTaskInfo));


            //获得托盘号集合
            Set<String> boxIdList = new HashSet(Arrays.asList(wcsAgvTaskInfo.getTrayCode().split(",")));
            //从warnInfoMap对象中排除该托盘号
            for (Iterator<String> iterator = warnInfoMap.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                Set<String> keySet = new HashSet(Arrays.asList(key.split(",")));
                if (keySet.containsAll(boxIdList) || boxIdList.containsAll(keySet)) {
                    iterator.remove();
                }
            }
            // isPoint true is forwarded to analysisTaskVo, and taskType 1 is passed as for
            // inbound.
            analysisStation(locationStartCode, locationEndCode, wcsAgvTaskInfo, 1, true);
            pointWcsAgvTaskInfoList.pop();
            log.info("结束 agv搬运任务（包含纯搬运和验收）任务分配");

        }
        try {
            // The loop leaves the queue empty, so the pop throws and the catch logs the empty
            // list.
            pointWcsAgvTaskInfoList.pop();
        } catch (NoSuchElementException e) {
            log.info("AGV搬运任务（包含纯搬运和验收）列表为空");
        }
    }

    /**
     * 获取待生成AGV任务的订单
     */
    @Scheduled(cron = "${schedule.cron.one}")
    private void oneCallAgv() {
        // Runs on schedule.cron.one. Creates AGV tasks for feed orders whose area has a wait time
        // in the station_wait_time dictionary; the dict label is the station area and the value is
        // minutes. It queues qualifying orders from every area, sends each through
        // divideAreaAndTunnel, and marks the order as sent on success.
        log.info("MES未生成AGV任务的订单开始跑定时啦");

        // 最大重试次数
        int maxRetryCount = 3;
        // 等待时间，单位：分
        long shortWaitTime = 1;
        // 记录连续捕获到异常的次数
        int consecutiveExceptionsCount = 0;
        // 记录异常状态
        boolean exceptionThrown = false;

        // 获取字典
        SysDictData sysDictData = new SysDictData();
        sysDictData.setDictType("station_wait_time");
        // The lookup is by dict type only. An empty result means no area has a wait time, so the
        // job ends before any station or order query.
        List<SysDictData> list = sysDictDataService.selectDictDataList(sysDictData);

        if (list.size() < 1) {
            // 接驳点未设置等待时长，不需要定时生成AGV任务
            log.debug("接驳点未设置等待时长，无需定时生成AGV任务！！！");
            return;
        }

        // 将所有站点查询为一批列表
        List<String> areaList = list.stream().map(SysDictData::getDictLabel).collect(Collectors.toList());
        // One query loads all stations of the configured areas, and grouping then yields station
        // numbers per area. Example: stations S1 and S2 in area A and S3 in area B give {A=[S1,
        // S2], B=[S3]}.
        List<BaseStation> baseStations = baseStationService.list(new LambdaQueryWrapper<BaseStation>()
                .in(BaseStation::getStationArea, areaList));

        // 按照区域进行分组
        Map<String, List<String>> groupedStations = baseStations.stream()
                .collect(Collectors.groupingBy(
                        BaseStation::getStationArea,
                        Collectors.mapping(BaseStation::getStationNo, Collectors.toList())
                ));


        // 每个站点为周期进行处理,
        for (SysDictData stationWaitTime : list) {
            // A dictionary value that is not a whole number is logged and that area is skipped. A
            // value of "30" means orders created more than 30 minutes before now qualify.
            Long waitTime;
            try {
                // 尝试将字符串转换为Long类型
                waitTime = Long.parseLong(stationWaitTime.getDictValue());
            } catch (NumberFormatException e) {
                // 如果转换失败，记录错误并继续下一次循环
                log.error("接驳位等待时长类型转换异常: {}", stationWaitTime.getDictValue(), e);
                continue; // 跳过此次循环
            }


            // 获取该区域下的站点编号集合
            List<String> macList = groupedStations.get(stationWaitTime.getDictLabel());
            // An area with a wait time but no stations has no entry in groupedStations and is
            // skipped.
            if (macList == null) {// 该区域下没有站点
                continue;
            }
            //每次跑的最多单据条数（配置）
            Integer limitValue = getLimitValue(null);

            // 1、订单状态待生成AGV任务
            // 2、超过dict配置等待时间
            // 3、是否送料订单
            List<BusinInOrderD> orderDS = businInOrderDService.list(new LambdaQueryWrapper<BusinInOrderD>()
                    .eq(BusinInOrderD::getLineStatus, OderDStatusEnum.MAKE_INVOICE.getValue())
                    .isNull(BusinInOrderD::getThrowFlag)
                    .eq(BusinInOrderD::getExtend1, "1")
                    .in(BusinInOrderD::getMachineCode, macList)
                    .lt(BusinInOrderD::getCreateTime, LocalDateTime.now().minus(waitTime, ChronoUnit.MINUTES))
                    .orderByDesc(BusinInOrderD::getId)
                    .last("limit " + limitValue));

            // Qualifying orders are at MAKE_INVOICE, have no throwFlag, have extend1 "1" and a
            // machineCode among the area's stations. They are taken newest first, capped per area,
            // and accumulate across areas in the static queue.
            businInOrderDList.addAll(orderDS);

        }

        // Each order is peeked, sent and then popped whatever the outcome, so one pass handles
        // each queued order once.
        while (businInOrderDList.size() > 0) {

            BusinInOrderD businInOrderD = businInOrderDList.peek();

            // 生成工单
            String groupCode = Integer.toString(ThreadLocalRandom.current().nextInt(10000000, 100000000));


            // 下发AGV任务
            DivideStationBo bo = new DivideStationBo();
            // The request names the order's single box and leaves the start station to
            // divideAreaAndTunnel. It targets the order's machineCode as a RECEIVING station with
            // a get-goods task. groupCode is a random number from 10000000 to 99999999, so it
            // always has eight digits.
            List<String> containerCodeList = new ArrayList<String>();
            containerCodeList.add(businInOrderD.getBoxId());
            bo.setContainerCodeList(containerCodeList);
            bo.setStartStationNo(null);
            bo.setEndStationNo(businInOrderD.getMachineCode());
            bo.setEndStationType(StationTypeEnum.RECEIVING.getValue());
            bo.setGroupCode(groupCode);
            bo.setGetPutType(TaskTypeEnum.GET_GOODS_TASK.getValue());

            boolean exception = false;
            try {
                // Success requires get("code") to equal the Integer 200. Any other code only logs
                // an error and leaves the order unchanged, so it matches the query again in a
                // later run.
                AjaxResult<WcsAgvTaskInfo> ajaxResult = wcsAgvTaskInfoService.divideAreaAndTunnel(bo);
                if (!ajaxResult.get("code").equals(200)) {
                    log.error("生成AGV任务失败，返回异常");
                } else {
                    log.info("AGV任务成功");
                    // Changing extend1 from "1" to "已发" removes the order from the extend1 = "1"
                    // filter in later runs. If updateById fails, the order stays eligible and can
                    // be sent again.
                    businInOrderD.setExtend1("已发");
                    boolean updated = businInOrderDService.updateById(businInOrderD);
                    if (!updated) {
                        log.error("更新订单表失败");
                    }
                }
            } catch (Exception e) {
                log.error("调用AGV任务接口失败: " + e.getMessage());
                exception = true;
            }
            // 检查是否捕获到异常
            exceptionThrown = exception;

            // 处理异常
            if (exceptionThrown) {
                // Only thrown exceptions count, and successful orders do not reset the counter.
                // Below 3, the thread sleeps one minute (1 * 60 * 1000 = 60000 ms) before the next
                // order; the third exception resets the count to 0 without waiting. The failing
                // order is popped in every case and is not called again in this run. Example:
                // exceptions on three orders in a row cause sleeps after the first and second
                // only.
                consecutiveExceptionsCount++; // 增加连续异常计数
                if (consecutiveExceptionsCount >= maxRetryCount) {
                    log.info("连续捕获到异常次数达到3次，移除该任务...");
                    // 如果达到最大重试次数，则重置计数器
                    consecutiveExceptionsCount = 0;
                } else {
                    log.info("等待1分钟后重新执行...");
                    try {
                        Thread.sleep(shortWaitTime * 60 * 1000);
                    } catch (InterruptedException e) {
                        log.error("等待过程中线程被打断: " + e.getMessage());
                    }
                }
            }
            businInOrderDList.pop();
        }


        try {
            // After the loop has drained the queue, this pop throws and the catch logs that no
            // orders remain.
            businInOrderDList.pop();
        } catch (NoSuchElementException e) {
            log.info("MES下发订单，待生成AGV任务列表为空");
        }
    }


    /**
     * 解析料箱所在工作站，解析最近的接驳位进行任务下发
     *
     * @param locationStartCode 起始接驳位
     * @param locationEndCode   终点接驳位（由于纯搬运和送货的位置并非全是确定的所以终点需手动查询分配一条）
     * @param wcsAgvTaskInfo    任务
     * @param taskType          1：入库 2：出库
     * @param isPoint           是否是回库(验收)
     */
    private boolean analysisStation(String locationStartCode, String locationEndCode, WcsAgvTaskInfo wcsAgvTaskInfo, Integer taskType, boolean isPoint) {

        // 起始接驳位
        BaseStation startStation = null;
        // 查询起始位置接驳口是否存在
        if (!wcsAgvTaskInfo.getGetPutType().equals(TaskTypeEnum.GET_GOODS_TASK.getValue())) {
            // Get-goods tasks skip the start lookup and keep startStation null. For other get-put
            // types, the start station is looked up by number and the result is logged.
            startStation = baseStationMapper.selectOne(new LambdaQueryWrapper<BaseStation>()
                    .eq(BaseStation::getStationNo, locationStartCode));

            if (ObjectUtils.isNotEmpty(startStation)) {
                log.info("起始接驳口 :" + startStation.getStationNo());
            } else {
                log.info("无起始接驳口");
            }
        }

        // 终点接驳位
        BaseStation endStation;

        // For GET_OR_PUT_GOODS and PUT_GOODS_TASK, the planned end station is accepted only while
        // it is still free: lockFlag equal to FORBID and a null or empty taskCode. Other get-put
        // types take the station by number without that check.
        if (wcsAgvTaskInfo.getGetPutType().equals(TaskTypeEnum.GET_OR_PUT_GOODS.getValue()) ||
                wcsAgvTaskInfo.getGetPutType().equals(TaskTypeEnum.PUT_GOODS_TASK.getValue())
        ) {
            // 两种情景
            // 1、毛胚接驳位是固定的，验收位是多个的
            // 2、搬运位是多个的，目标位是固定的

            endStation = baseStationMapper.selectOne(
                    new LambdaQueryWrapper<BaseStation>()
                            .eq(BaseStation::getStationNo, locationEndCode)
                            .eq(BaseStation::getLockFlag, LockFlagEnum.FORBID.getValue())
                            .and(x -> x.isNull(BaseStation::getTaskCode).or().eq(BaseStation::getTaskCode, "")));
            // 如果baseStation2为空，说明locationEndCode被别的任务锁定了
            if (ObjectUtils.isEmpty(endStation)) {
                // The planned station is taken, so a replacement is searched in this order: the
                // original station, its location, the location's tunnel, and the stations linked
                // to that tunnel with linkType 1. Among those, only free INKU stations with status
                // 1 in row "2" qualify. getInfoByLocation and getByTunnelKey results are used
                // without null checks, so both must find rows for the original station.
                log.error("原分配接驳位为锁定状态，重新分配接驳位-->{}", locationEndCode);
                warnInfoMap.put(wcsAgvTaskInfo.getTrayCode(), new ArrayList<String>() {
                    {
                        add("原分配接驳位为锁定状态，重新分配接驳位-->{}" + locationEndCode);
                    }
                });

                // 重新分配终点接驳位
                // 查询出原分配接驳位的库位信息、列和巷道号
                BaseStation baseStation = baseStationService.getOne(new LambdaQueryWrapper<BaseStation>()
                        .eq(BaseStation::getStationNo, wcsAgvTaskInfo.getLocationEndCode()).last("limit 1"));
                BaseLocation baseLocation = baseLocationService.getInfoByLocation(baseStation.getLocationCode());
                WcsBaseTunnel wcsBaseTunnel = wcsBaseTunnelService.getByTunnelKey(baseLocation.getTunnel());

                // 根据巷道号关联的立箱口获取立箱口信息
                List<WcsBaseStationTunnel> wcsBaseStationTunnels = wcsBaseStationTunnelService.list(
                        new LambdaQueryWrapper<WcsBaseStationTunnel>()
                                .eq(WcsBaseStationTunnel::getTunnelId, wcsBaseTunnel.getId())
                                .eq(WcsBaseStationTunnel::getLinkType, 1)
                );

                // 储存与tunnelId关联的stationId集合
                List<Long> stationIds = wcsBaseStationTunnels.stream().map(WcsBaseStationTunnel::getStationId).collect(Collectors.toList());
                // 根据Id集合查询接驳口信息
                LambdaQueryWrapper<BaseStation> baseStationLambdaQueryWrapper = new LambdaQueryWrapper<>();
                baseStationLambdaQueryWrapper.eq(BaseStation::getStationType, StationTypeEnum.INKU.getValue());
                baseStationLambdaQueryWrapper.eq(BaseStation::getStatus, 1);
                baseStationLambdaQueryWrapper.in(BaseStation::getId, stationIds);
                baseStationLambdaQueryWrapper.eq(BaseStation::getLockFlag, LockFlagEnum.FORBID.getValue()).and(x -> x.isNull(BaseStation::getTaskCode).or().eq(BaseStation::getTaskCode, ""));
                baseStationLambdaQueryWrapper.eq(BaseStation::getStationRow, "2");
                List<BaseStation> baseStationList = baseStationService.list(baseStationLambdaQueryWrapper);

                // Among the candidates, the one whose location has the highest locationColumn
                // wins. Example: candidate locations in columns 3, 7 and 5 give the column 7
                // location, whose station becomes endStation. With no candidates, endStation stays
                // null and the check below rejects the task.
                if (baseStationList.size() > 0) {
                    // 通过接驳口查询库位信息，取列倒叙
                    List<String> locationCodeList = baseStationList.stream().map(BaseStation::getLocationCode).collect(Collectors.toList());
                    List<BaseLocation> baseLocationList = baseLocationService.list(new LambdaQueryWrapper<BaseLocation>()
                            .in(BaseLocation::getLocationCode, locationCodeList));

                    // 先按照locationColumn进行排序，然后根据需要进行倒序
                    List<BaseLocation> sortedList = baseLocationList.stream()
                            .sorted(Comparator.comparing(BaseLocation::getLocationColumn).reversed())
                            .collect(Collectors.toList());

                    // firstobj就是最终的接驳位库位信息
                    BaseLocation firstObj = sortedList.stream()
                            .findFirst()
                            .orElse(null);

                    if (ObjectUtils.isNotEmpty(firstObj)) {
                        endStation = baseStationService.getOne(new LambdaQueryWrapper<BaseStation>()
                                .eq(BaseStation::getLocationCode, firstObj.getLocationCode()));
                        log.info("立库接驳位重新分配 : [{}]", JSON.toJSONString(endStation));
                    } else {
                        log.error("立库接驳位重新分配根据列倒叙获取失败 ，等待再次重试！！！");
                    }
                } else {
                    log.error("重新分配立库接驳位失败 ，等待再次重试！！！");
                }
            }
        } else {
            // Here the station is read by number without checking its lock or taskCode; limit 1
            // keeps getOne to a single row.
            endStation = baseStationService.getOne(new LambdaQueryWrapper<BaseStation>()
                    .eq(BaseStation::getStationNo, locationEndCode).last("limit 1"));
        }

        // A null endStation records a warning and returns false without touching the row, which
        // keeps isExecute 0. Otherwise a lock is taken only when the row's taskType is 1 and it is
        // either not a get-goods task or its end station's area is not "5". All other rows,
        // including outbound rows with taskType 2, go straight to analysisTaskVo without a lock.
        if (ObjectUtils.isEmpty(endStation)) {
            log.info("任务{}无空闲目标接驳位",wcsAgvTaskInfo.getTaskCode());
            warnInfoMap.put(wcsAgvTaskInfo.getTrayCode(), new ArrayList<String>() {
                {
                    add("任务{}无空闲目标接驳位" + wcsAgvTaskInfo.getTaskCode());
                }
            });
            return false;
        } else if (wcsAgvTaskInfo.getTaskType() == 1 && (
                !wcsAgvTaskInfo.getGetPutType().equals(TaskTypeEnum.GET_GOODS_TASK.getValue()) ||
                        !endStation.getStationArea().equals("5")
        )) {
            // 验收(包含正常)任务修改目标接驳位索引
            BaseStation baseStation = new BaseStation();
            // 目标接驳位状态更新为锁定
            baseStation.setLockFlag(1);
            // The update acts as a compare-and-set: it writes lockFlag 1 only where station_code
            // matches and lock_flag still equals FORBID. Of two runs racing for one station, only
            // the first changes a row and the other gets 0.
            int updateNum = baseStationMapper.update(baseStation,
                    new UpdateWrapper<BaseStation>()
                            .eq("station_code", endStation.getStationCode())
                            .eq("lock_flag", LockFlagEnum.FORBID.getValue()));
            if (updateNum > 0) {
                // 锁成功
            } else {
                // On 0 the task gets a warning, the station's lockFlag is written back to FORBID,
                // and false is returned, leaving the row unsent with isExecute 0.
                log.info("终点接驳口锁失败，agv任务号：{} ,接驳口编号：{}", wcsAgvTaskInfo.getTaskCode(), endStation.getStationCode());
                warnInfoMap.put(wcsAgvTaskInfo.getTrayCode(), new ArrayList<String>() {
                    {
                        add("终点接驳口锁失败，agv任务号：{} ,接驳口编号：{}" + wcsAgvTaskInfo.getTaskCode());
                    }
                });
                //手动解锁
                baseStationService.update(new LambdaUpdateWrapper<BaseStation>()
                        .eq(BaseStation::getStationCode, endStation.getStationCode())
                        .set(BaseStation::getLockFlag, LockFlagEnum.FORBID.getValue()));
                log.info("更新失败，已手动还原，成功条数：{}", updateNum);
                return false;
            }
        } else if (!wcsAgvTaskInfo.getGetPutType().equals(TaskTypeEnum.GET_GOODS_TASK.getValue()) && wcsAgvTaskInfo.getTaskType() == 1) {
            String msg = null;
            if (taskType == 1 && endStation == null) {
                // 搬运 (没有搬运位 or 没有目标库位 or 锁失败)
                msg = "终点接驳口被锁" + locationEndCode;
            } else if (taskType == 1 && startStation == null && endStation == null) {
                msg = "起始接驳口为空" + locationStartCode + "，终点接驳口被锁" + locationEndCode;
            }
            log.error("任务号：{}", wcsAgvTaskInfo.getTaskCode() + msg);
            return false;
        }

        // endStation is the resolved station, which is not always the one named by
        // locationEndCode.
        return analysisTaskVo(locationStartCode, locationEndCode, wcsAgvTaskInfo, endStation, isPoint);
    }

    /**
     * 解析TaskVo实体
     */
    private boolean analysisTaskVo(String locationStartCode, String locationEndCode, WcsAgvTaskInfo wcsAgvTaskInfo,
                                   BaseStation endStation, boolean isPoint) {


        // endStation is the station chosen by analysisStation, so the row's locationEndCode and
        // End are overwritten with it before sending. End is built as "00-" + stationCode + "-" +
        // level; for example, station code S12 at level 3 gives "00-S12-3".
        TaskVo taskVo;
        wcsAgvTaskInfo.setLocationEndCode(endStation.getStationNo());
        wcsAgvTaskInfo.setEnd("00-" + endStation.getStationCode() + "-" + endStation.getLevel());

        // A code without "_" gets "_" plus the last digits of the current epoch milliseconds, and
        // isExecute becomes 1. timestamp % 1000000 drops leading zeros: 1700000005678 ms gives
        // 5678, so T100 becomes T100_5678. A code that already contains "_" is only logged and
        // keeps its isExecute value.
        if (!wcsAgvTaskInfo.getTaskCode().contains("_")) {
            // 获取当前时间戳
            long timestamp = System.currentTimeMillis();
            // 提取时间戳的最后六位
            String lastSixDigits = String.valueOf(timestamp % 1000000);
            // 拼接原始任务号和时间戳的后六位作为新的任务号
            wcsAgvTaskInfo.setTaskCode(wcsAgvTaskInfo.getTaskCode() + "_" + lastSixDigits);
            wcsAgvTaskInfo.setIsExecute(1);//修改成已执行标志
            log.info("修改的任务号：[{}]", wcsAgvTaskInfo.getTaskCode());
        } else {
            log.error("AGV任务号重复添加时间戳，任务号：{}！！！", wcsAgvTaskInfo.getTaskCode());
        }

        // The row is saved before the send, so the new code, destination and isExecute 1 are
        // stored even if sendTask fails. The inbound, outbound and point queries all require
        // isExecute 0, so they do not pick this row up again.
        wcsAgvTaskInfoMapper.updateById(wcsAgvTaskInfo);
        
        // An unreadable HTTP response is treated as sent: the TaskVo gets result true and goes
        // through the success branch. Any other exception yields result false and goes through the
        // refusal branch. Both cases record a warning for the tray code.
        try {
            taskVo = agvTask.sendTask(wcsAgvTaskInfo);
            log.info("发送AGV返回" + taskVo);
        } catch (HttpMessageNotReadableException e) {
            taskVo = new TaskVo();
            taskVo.setExplain("网络错误，未知，但是不能执行！" + e.getMessage());
            taskVo.setResult(true);
            warnInfoMap.put(wcsAgvTaskInfo.getTrayCode(), new ArrayList<String>() {
                {
                    add("网络错误，未知，但是不能执行！" + e.getMessage());
                }
            });
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            taskVo = new TaskVo();
            taskVo.setExplain("网络错误！" + e.getMessage());
            taskVo.setResult(false);
            warnInfoMap.put(wcsAgvTaskInfo.getTrayCode(), new ArrayList<String>() {
                {
                    add("网络错误！" + e.getMessage());
                }
            });
        }

        // A missing TaskVo or result marks the row 2 and stores up to the first 50 characters of
        // the explanation as errorCode. It then saves the row, writes the end station's lockFlag
        // back to FORBID and returns false. Example: an 80-character explanation is stored as its
        // first 50 characters.
        if (taskVo == null || taskVo.getResult() == null) {
            log.error("向AGV发送命令，返回值为null，可能命令格式错误，{}", JSON.toJSONString(taskVo));
            warnInfoMap.put(wcsAgvTaskInfo.getTrayCode(), new ArrayList<String>() {
                {
                    add("向AGV发送命令，返回值为null，可能命令格式错误，{}");
                }
            });
            wcsAgvTaskInfo.setIsExecute(2);
            String explain = taskVo == null ? null : taskVo.getExplain();
            if (explain != null && explain.length() > 50) {
                wcsAgvTaskInfo.setErrorCode(explain.substring(0, 50));
            } else {
                wcsAgvTaskInfo.setErrorCode(explain);
            }
            log.error("AGV任务发送失败，错误信息：{}", explain);

            wcsAgvTaskInfoMapper.updateById(wcsAgvTaskInfo);
            //手动解锁
            baseStationService.update(new LambdaUpdateWrapper<BaseStation>()
                    .eq(BaseStation::getStationCode, endStation.getStationCode())
                    .set(BaseStation::getLockFlag, LockFlagEnum.FORBID.getValue()));
            log.info("已自动还原锁！");
            return false;
        }
        // On success the explanation is cut to 50 characters and saved as errorCode; getExplain
        // must not be null here because length is called on it directly. The destination keeps its
        // lock, and warning keys that overlap this task's tray codes are cleared.
        if (taskVo.getResult()) {
            //保存
            if (taskVo.getExplain().length() > 50) {
                wcsAgvTaskInfo.setErrorCode(taskVo.getExplain().substring(0, 50));
            } else {
                wcsAgvTaskInfo.setErrorCode(taskVo.getExplain());
            }
            if (wcsAgvTaskInfoMapper.updateById(wcsAgvTaskInfo) > 0) {
                log.info("放行agv任务，装填更新成功，任务号：{}", wcsAgvTaskInfo.getTaskCode());
            } else {
                log.error("放行agv任务，装填更新失败！任务号：{}", wcsAgvTaskInfo.getTaskCode());
            }
            log.info("起始接驳口：{}，终点接驳口：{}", locationStartCode, locationEndCode);

            //移除排除任务
            //获得托盘号集合
            Set<String> boxIdList = new HashSet(Arrays.asList(wcsAgvTaskInfo.getTrayCode().split(",")));
            //从warnInfoMap对象中排除该托盘号
            for (Iterator<String> iterator = warnInfoMap.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                Set<String> keySet = new HashSet(Arrays.asList(key.split(",")));
                if (keySet.containsAll(boxIdList) || boxIdList.containsAll(keySet)) {
                    iterator.remove();
                }
            }

            return true;
        } else {
            // A refused send marks the row 2, stores the trimmed explanation and saves it. It then
            // releases the end station by writing FORBID back; this path also returns true.
            wcsAgvTaskInfo.setIsExecute(2);
            if (StringUtils.isNotEmpty(taskVo.getExplain()) && taskVo.getExplain().length() > 50) {
                wcsAgvTaskInfo.setErrorCode(taskVo.getExplain().substring(0, 50));
            } else {
                wcsAgvTaskInfo.setErrorCode(taskVo.getExplain());
            }
            log.error("AGV任务发送失败，错误信息：{}", taskVo.getExplain());
            wcsAgvTaskInfoMapper.updateById(wcsAgvTaskInfo);
            //手动解锁
            baseStationService.update(new LambdaUpdateWrapper<BaseStation>()
                    .eq(BaseStation::getStationCode, endStation.getStationCode())
                    .set(BaseStation::getLockFlag, LockFlagEnum.FORBID.getValue()));
            log.info("已自动还原锁！");
            return true;
        }
    }


    /**
     * 将已完成或已取消超过一小时的任务转入历史表并删除原任务，定时器每5分钟进行一次
     */
    @Scheduled(cron = "0 0/5 * * * ?")
    public void addHistory() {
        // Cron "0 0/5 * * * ?" fires at second 0 of every fifth minute. processTaskHistory runs
        // first and also moves the AGV tasks linked to the archived inbound rows. Outbound rows
        // follow, then the remaining finished or cancelled AGV tasks.
        processTaskHistory();
        transferHistoryOutTasks();
        transferHistoryTasks();
    }

    /**
     * 构建入库查询条件封装
     *
     * @return 查询包装类
     */
    private LambdaQueryWrapper<WcsBaseInTaskInfo> buildInQueryWrapper() {
        // Age is measured from createTime, not from completion, and the comparison is strict. A
        // row created at 10:00 and finished at 10:50 does not qualify at 11:00 exactly, but does
        // at 11:05.
        return new LambdaQueryWrapper<WcsBaseInTaskInfo>()
                .in(WcsBaseInTaskInfo::getStatus, TaskInStatus.CANCEL.getValue(), TaskInStatus.DONE.getValue())
                .lt(WcsBaseInTaskInfo::getCreateTime, LocalDateTime.now().minus(1, ChronoUnit.HOURS));
    }

    /**
     * 构建查询条件封装
     *
     * @return 查询包装类
     */
    private LambdaQueryWrapper<WcsAgvTaskInfo> buildQueryWrapper() {
        // Applies the same one-hour, strict createTime rule to AGV tasks in FINISHED_AGV or
        // CANCEL_TASK status.
        return new LambdaQueryWrapper<WcsAgvTaskInfo>()
                .in(WcsAgvTaskInfo::getTaskStatus, TaskStatusEnum.FINISHED_AGV.getValue(), TaskStatusEnum.CANCEL_TASK.getValue())
                .lt(WcsAgvTaskInfo::getCreateTime, LocalDateTime.now().minus(1, ChronoUnit.HOURS));
    }

    /**
     * 转移历史任务到历史表并删除原任务
     */
    public void transferHistoryTasks() {
        // History rows are copied by matching property names, and save and delete share one try.
        // If the batch save throws, nothing is deleted and the rows are picked up again next run.
        // If the delete throws after a successful save, the rows exist in both tables until a
        // later run repeats the transfer.
        List<WcsAgvTaskInfo> agvTaskInfoList = wcsAgvTaskInfoService.list(buildQueryWrapper());

        if (CollectionUtils.isNotEmpty(agvTaskInfoList)) {
            List<Integer> idList = agvTaskInfoList.stream()
                    .map(WcsAgvTaskInfo::getId)
                    .collect(Collectors.toList());

            log.info("定时转历史的AGV任务{}", JSON.toJSONString(idList));
            List<WcsAgvTaskInfoHis> historyList = agvTaskInfoList.stream()
                    .map(wcsAgvTaskInfo -> {
                        WcsAgvTaskInfoHis wcsAgvTaskInfoHis = new WcsAgvTaskInfoHis();
                        BeanUtils.copyProperties(wcsAgvTaskInfo, wcsAgvTaskInfoHis);
                        return wcsAgvTaskInfoHis;
                    })
                    .collect(Collectors.toList());

            // 最好加事务
            try {
                wcsAgvTaskInfoHisService.saveOrUpdateBatch(historyList);
                wcsAgvTaskInfoService.removeByIds(idList);

            } catch (Exception e) {
                log.error("批量插入历史记录或删除任务记录失败", e);
            }
        }
    }

    /**
     * 查询状态为已完成和已取消的出库任务
     */
    private LambdaQueryWrapper<WcsBaseOutTaskInfo> buildQueryWrapperForStatus() {
        // Selects outbound rows in CANCEL or DONE status created more than one hour ago, by the
        // same strict createTime comparison.
        return new LambdaQueryWrapper<WcsBaseOutTaskInfo>()
                .in(WcsBaseOutTaskInfo::getStatus, TaskOutStatus.CANCEL.getValue(), TaskOutStatus.DONE.getValue())
                .lt(WcsBaseOutTaskInfo::getCreateTime, LocalDateTime.now().minus(1, ChronoUnit.HOURS));
    }

    /**
     * 转移历史出库任务到历史表并删除原任务
     */
    public void transferHistoryOutTasks() {
        // Follows the same copy, save, then delete order as transferHistoryTasks. The try covers
        // only the save and delete; the list query is outside it.
        List<WcsBaseOutTaskInfo> taskOutInfoList = wcsBaseOutTaskInfoService.list(buildQueryWrapperForStatus());
        if (CollectionUtils.isNotEmpty(taskOutInfoList)) {
            List<Long> idList = taskOutInfoList.stream()
                    .map(WcsBaseOutTaskInfo::getId)
                    .collect(Collectors.toList());

            log.info("定时转历史的堆垛机出库任务{}", JSON.toJSONString(idList));

            List<WcsBaseOutTaskInfoHis> historyList = taskOutInfoList.stream()
                    .map(wcsBaseOutTaskInfo -> {
                        WcsBaseOutTaskInfoHis wcsBaseOutTaskInfoHis = new WcsBaseOutTaskInfoHis();
                        BeanUtils.copyProperties(wcsBaseOutTaskInfo, wcsBaseOutTaskInfoHis);
                        return wcsBaseOutTaskInfoHis;
                    })
                    .collect(Collectors.toList());
            try {
                wcsBaseOutTaskInfoHisService.saveOrUpdateBatch(historyList);
                wcsBaseOutTaskInfoService.removeByIds(idList);
            } catch (Exception e) {
                log.error("批量插入历史记录或删除任务记录失败", e);
            }
        }
    }

    /**
     * 处理入库任务的历史记录
     */
    public void processTaskHistory() {
        // The toMap step drops null rows and keeps one row per id, the first one seen; two rows
        // with id 7 become one. Inbound history is saved first, then saveAgvTaskHistory moves the
        // linked AGV tasks, and only then are the inbound rows removed. A failure before
        // removeByIds is caught below and leaves the inbound rows for the next run.
        try {
            List<WcsBaseInTaskInfo> taskInfoList = wcsBaseInTaskInfoService.list(buildInQueryWrapper())
                    .stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.toMap(
                            WcsBaseInTaskInfo::getId,
                            taskInfo -> taskInfo,
                            (existing, replacement) -> existing
                    ))
                    .values()
                    .stream()
                    .collect(Collectors.toList());

            if (CollectionUtils.isNotEmpty(taskInfoList)) {
                List<Long> idList = taskInfoList.stream()
                        .map(WcsBaseInTaskInfo::getId)
                        .collect(Collectors.toList());

                log.info("定时转历史的堆垛机入库任务{}", JSON.toJSONString(idList));

                List<WcsBaseInTaskInfoHis> historyList = taskInfoList.stream()
                        .map(taskInfo -> {
                            WcsBaseInTaskInfoHis history = new WcsBaseInTaskInfoHis();
                            BeanUtils.copyProperties(taskInfo, history);
                            return history;
                        })
                        .collect(Collectors.toList());

                wcsBaseInTaskInfoHisService.saveOrUpdateBatch(historyList);
                // saveAgvTaskHistory catches its own exceptions, so a failure there is only logged
                // and the inbound rows are still removed.
                saveAgvTaskHistory(taskInfoList);
                wcsBaseInTaskInfoService.removeByIds(idList);
            }
        } catch (Exception e) {
            log.error("处理堆垛机入库任务历史记录时发生异常", e);
        }
    }

    /**
     * 保存入库任务关联的AGV任务历史记录
     *
     * @param taskInfoList 入库任务信息列表
     */
    private void saveAgvTaskHistory(List<WcsBaseInTaskInfo> taskInfoList) {
        // AGV tasks are found by a wcsBaseTaskInfoTaskCode matching any of the archived inbound
        // task codes. They are copied to the AGV history table, and removal is then handed to
        // wcsBaseInTaskInfoService.removeAgvTaskInfoByCodeList with the same codes. Any exception
        // is logged here and not rethrown.
        try {
            List<String> taskCodeList = taskInfoList.stream()
                    .map(WcsBaseInTaskInfo::getTaskCode)
                    .collect(Collectors.toList());

            log.info("定时转历史的堆垛机入库任务对应的AGV任务{}", JSON.toJSONString(taskCodeList));

            List<WcsAgvTaskInfo> agvTaskInfoList = wcsAgvTaskInfoService.list(
                    new LambdaQueryWrapper<WcsAgvTaskInfo>()
                            .in(WcsAgvTaskInfo::getWcsBaseTaskInfoTaskCode, taskCodeList)
            );

            List<WcsAgvTaskInfoHis> historyAgvList = agvTaskInfoList.stream()
                    .map(agvTaskInfo -> {
                        WcsAgvTaskInfoHis historyAgv = new WcsAgvTaskInfoHis();
                        BeanUtils.copyProperties(agvTaskInfo, historyAgv);
                        return historyAgv;
                    })
                    .collect(Collectors.toList());

            wcsAgvTaskInfoHisService.saveOrUpdateBatch(historyAgvList);
            wcsBaseInTaskInfoService.removeAgvTaskInfoByCodeList(taskCodeList);
        } catch (Exception e) {
            log.error("保存入库任务关联的AGV任务历史记录时发生异常", e);
        }
    }
}
