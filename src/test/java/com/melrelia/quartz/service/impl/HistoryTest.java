/*
 * Tests addHistory: rows of the in, AGV and out task tables that are done (status 3) or cancelled
 * (4) and older than an hour move to the matching _his tables under their own ids, while pending
 * or recent rows stay. An AGV task follows its parent inbound task even when it would otherwise
 * stay, and a history row that already has the same id is overwritten.
 */
package com.melrelia.quartz.service.impl;

import org.junit.jupiter.api.Test;

import java.time.LocalDateTime;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 已完成或已取消超过一小时的任务转入历史表
 */
class HistoryTest extends JobTestBase {

    /**
     * Compares all ids of the table in ascending order, with the table name as the failure
     * message.
     */
    void assertIds(String table, Long... ids) {
        assertEquals(List.of(ids), jdbc.queryForList("select id from " + table + " order by id", Long.class), table);
    }

    @Test
    void oldDoneOrCancelledTasksMoveToHistoryUnderTheirIds() {
        // Two hours old is past the one-hour cut-off; ten minutes is not.
        LocalDateTime old = LocalDateTime.now().minusHours(2);
        LocalDateTime recent = LocalDateTime.now().minusMinutes(10);
        // 留下的行先插入，转移的行ID不是历史表自增会给的ID
        long inRecent = insert("wcs_base_in_task_info", "task_code,status,create_time", "IN1", 3, recent);
        long inPending = insert("wcs_base_in_task_info", "task_code,status,create_time", "IN2", 1, old);
        // IN3 (done) and IN4 (cancelled) are old and must move; IN1 is done but recent, and IN2 is
        // still pending.
        long inDone = insert("wcs_base_in_task_info", "task_code,status,create_time", "IN3", 3, old);
        long inCancelled = insert("wcs_base_in_task_info", "task_code,status,create_time", "IN4", 4, old);
        String agvColumns = "task_code,task_status,wcs_base_task_info_task_code,create_time";
        // A1 is cancelled but recent, so it stays.
        long agvRecent = insert("wcs_agv_task_info", agvColumns, "A1", 4, null, recent);
        // A2 belongs to the pending IN2 and stays with it.
        long agvPending = insert("wcs_agv_task_info", agvColumns, "A2", 1, "IN2", old);
        // A3 is pending and recent, yet it must move because its parent IN3 moves.
        long agvOfIn = insert("wcs_agv_task_info", agvColumns, "A3", 1, "IN3", recent);
        // A4 is done, old and has no parent, so it moves and overwrites the history row seeded
        // below.
        long agvDone = insert("wcs_agv_task_info", agvColumns, "A4", 3, null, old);
        long outPending = insert("wcs_base_out_task_info", "status,create_time", 1, old);
        long outCancelled = insert("wcs_base_out_task_info", "status,create_time", 4, old);
        // 历史表已有同ID的行：改写它，不报错也不新增
        insert("wcs_agv_task_info_his", "id,task_code,task_status", agvDone, "A4", 1);

        // Called directly, because JobTestBase cancels the scheduled runs.
        impl.addHistory();

        assertIds("wcs_base_in_task_info", inRecent, inPending);
        assertIds("wcs_base_in_task_info_his", inDone, inCancelled);
        assertIds("wcs_agv_task_info", agvRecent, agvPending);
        assertIds("wcs_agv_task_info_his", agvOfIn, agvDone);
        // The history row now carries A4's status 3 instead of the seeded 1.
        assertEquals(3, row("wcs_agv_task_info_his", agvDone).get("task_status"));
        assertIds("wcs_base_out_task_info", outPending);
        assertIds("wcs_base_out_task_info_his", outCancelled);
    }
}
