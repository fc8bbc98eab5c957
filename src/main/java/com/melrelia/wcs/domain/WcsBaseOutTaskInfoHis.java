package com.melrelia.wcs.domain;

import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 出库任务历史表 wcs_base_out_task_info_his：与原任务同列，保留原任务ID
 */
@TableName("wcs_base_out_task_info_his")
public class WcsBaseOutTaskInfoHis extends WcsBaseOutTaskInfo {
}
