package com.melrelia.quartz.service;

/**
 * 释放agv定时器 服务层
 */
public interface IAGVTaskDischargedService {
    /**
     * 已完成或已取消超过一小时的任务转入历史表
     */
    void addHistory();

    /**
     * 转移历史AGV任务
     */
    void transferHistoryTasks();

    /**
     * 转移历史出库任务
     */
    void transferHistoryOutTasks();

    /**
     * 处理入库任务的历史记录
     */
    void processTaskHistory();
}
