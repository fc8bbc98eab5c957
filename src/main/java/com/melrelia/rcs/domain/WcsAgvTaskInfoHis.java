package com.melrelia.rcs.domain;

import com.baomidou.mybatisplus.annotation.TableName;

/**
 * AGV任务历史表 wcs_agv_task_info_his：与原任务同列，保留原任务ID
 */
@TableName("wcs_agv_task_info_his")
public class WcsAgvTaskInfoHis extends WcsAgvTaskInfo {
}
