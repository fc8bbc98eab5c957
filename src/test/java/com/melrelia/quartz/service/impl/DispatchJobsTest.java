/*
 * Tests the three dispatch jobs inAGVTask, outAGVTask and pointAGVTask. Each test seeds stations
 * and waiting tasks, invokes the job directly, then checks the task row, the station lock flag,
 * the requests the local RCS server received and the warning map. The cases cover normal sending,
 * the stop switch, no free dock, reassignment to a dock linked by tunnel, RCS refusal or silence,
 * and docks occupied by tasks going the other way.
 */
package com.melrelia.quartz.service.impl;

import com.melrelia.wcs.WarnInfo;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 入库、出库、搬运三个下发定时任务
 */
class DispatchJobsTest extends JobTestBase {

    /**
     * 已下发：已执行标志、任务号加时间戳后缀、终点按接驳位重建
     */
    void assertSent(long id, String end) {
        // Reads the task back by id after the job has run.
        Map<String, Object> task = row("wcs_agv_task_info", id);
        // is_execute 0 means waiting and 1 means sent; the refusal test expects 2 for a failed
        // send.
        assertEquals(1, task.get("is_execute"));
        // task() stores "C" plus the tray code, e.g. "CT1", so the sent code must look like "CT1_"
        // followed by digits. The actual code is passed as the failure message.
        assertTrue(((String) task.get("task_code")).matches("C\\w+_\\d+"), (String) task.get("task_code"));
        // The expected end is "00-", the station code, "-" and the station level. For example, KA
        // is type 1 and so on level 2 via station(), which gives "00-KA-2"; MA and BA are on level
        // 1.
        assertEquals(end, task.get("end"));
    }

    @Test
    void inJobSendsWaitingTaskAndLocksDock() {
        // An unlocked type-1 dock KA at location LA in area "1".
        station("KA", 1, 0, "LA", "1");
        long id = task(1, 1, "00-XA-1", "KA-2", "KA", "T1");
        run("inAGVTask");
        assertSent(id, "00-KA-2");
        assertEquals(1, lockFlag("KA"));
        // Exactly one request shows the task went to RCS once.
        assertEquals(1, rcsRequests.size());
    }

    @Test
    void outJobSendsWaitingTask() {
        station("MA", 2, 0, null, "1");
        long id = task(2, 1, "00-KA-2", "MA1", "MA", "T1");
        run("outAGVTask");
        assertSent(id, "00-MA-1");
    }

    @Test
    void pointJobSendsWaitingTaskAndLocksDock() {
        station("BA", 3, 0, null, "1");
        long id = task(1, 1, "00-MA-1", "BA", "BA", "T1");
        run("pointAGVTask");
        assertSent(id, "00-BA-1");
        assertEquals(1, lockFlag("BA"));
    }

    @Test
    void stopSwitchHoldsInJob() {
        station("KA", 1, 0, "LA", "1");
        long id = task(1, 1, "00-XA-1", "KA-2", "KA", "T1");
        // A stop_send_agv_task value of "0" holds dispatch. Fixed id 42 lets the update below
        // target this row, and after it changes to "1" the next run sends.
        insert("sys_parameter", "id,parameter_key,parameter_value", 42, "stop_send_agv_task", "0");
        run("inAGVTask");
        assertEquals(0, row("wcs_agv_task_info", id).get("is_execute"));
        assertEquals(0, rcsRequests.size());
        jdbc.update("update sys_parameter set parameter_value = '1' where id = 42");
        run("inAGVTask");
        assertSent(id, "00-KA-2");
    }

    @Test
    void noFreeDockWarnsThenNextRunSendsTaskOnce() {
        // KA is already locked, so no type-1 dock is free and the job warns under the tray code T1
        // instead of sending.
        station("KA", 1, 1, "LA", "1");
        long id = task(1, 1, "00-XA-1", "KA-2", "KA", "T1");
        run("inAGVTask");
        assertEquals(List.of("立库没有空闲接驳位，无法下发AGV入库任务"), WarnInfo.warnInfoMap.get("T1"));
        assertEquals(0, rcsRequests.size());
        // 下次运行再次查到队列里的同一任务，去重后只下发一次
        jdbc.update("update base_station set lock_flag = 0");
        run("inAGVTask");
        assertSent(id, "00-KA-2");
        assertEquals(1, rcsRequests.size());
        assertEquals(1, lockFlag("KA"));
        assertTrue(WarnInfo.warnInfoMap.isEmpty(), WarnInfo.warnInfoMap.toString());
    }

    @Test
    void lockedEndIsReassignedThroughLocationTunnelAndLinkedDock() {
        // KA is locked and is the requested end, so the job has to find another dock.
        station("KA", 1, 1, "LA", "1");
        // KB, unlocked, is the dock the tunnel link should lead to.
        long linked = station("KB", 1, 0, "LB", "1");
        // KA's location LA lies in tunnel T01, which wcs_base_station_tunnel links (link_type 1)
        // to KB.
        insert("base_location", "location_code,location_column,tunnel", "LA", 1, "T01");
        insert("base_location", "location_code,location_column,tunnel", "LB", 5, "T01");
        long tunnel = insert("wcs_base_tunnel", "tunnel_key", "T01");
        insert("wcs_base_station_tunnel", "station_id,tunnel_id,link_type", linked, tunnel, 1);
        // getPutType 2 here, unlike the other tests.
        long id = task(1, 2, "00-XA-1", "KA-2", "KA", "T1");
        run("inAGVTask");
        // Both end and location_end_code are rewritten to the reassigned dock, and that dock is
        // locked.
        assertSent(id, "00-KB-2");
        assertEquals("KB", row("wcs_agv_task_info", id).get("location_end_code"));
        assertEquals(1, lockFlag("KB"));
    }

    @Test
    void rcsRefusingOrNotAnsweringMarksFailedAndUnlocks() {
        station("KA", 1, 0, "LA", "1");
        long refused = task(1, 1, "00-XA-1", "KA-2", "KA", "T1");
        // A reply with result false must mark the task failed and release the dock.
        rcsReply = "{\"result\":false,\"explain\":\"busy\"}";
        run("inAGVTask");
        assertEquals(0, lockFlag("KA"));
        long unanswered = task(1, 1, "00-XA-1", "KA-2", "KA", "T2");
        // With a null reply the server closes the exchange without answering.
        rcsReply = null;
        run("inAGVTask");
        // Both tasks reached RCS, both end as is_execute 2, and KA stays unlocked.
        assertEquals(2, rcsRequests.size());
        assertEquals(2, row("wcs_agv_task_info", refused).get("is_execute"));
        assertEquals(2, row("wcs_agv_task_info", unanswered).get("is_execute"));
        assertEquals(0, lockFlag("KA"));
    }

    @Test
    void busyDockSkipsTaskAndRunReturns() {
        station("KA", 1, 0, "LA", "1");
        station("MA", 2, 0, null, "1");
        station("BA", 3, 0, null, "1");
        // 反方向执行中的任务占着接驳位
        insert("wcs_agv_task_info", "task_type,is_execute,task_status,location_start_code", 2, 1, 2, "KA");
        // An in-type task already running towards MA blocks the waiting out task to MA.
        insert("wcs_agv_task_info", "task_type,is_execute,task_status,location_end_code", 1, 1, 2, "MA");
        // An out-type task running to BA blocks the waiting point task to BA.
        insert("wcs_agv_task_info", "task_type,is_execute,task_status,location_end_code", 2, 1, 2, "BA");
        long in = task(1, 1, "00-XA-1", "KA-2", "KA", "T1");
        long out = task(2, 1, "00-KA-2", "MA1", "MA", "T2");
        long point = task(1, 1, "00-MA-1", "BA", "BA", "T3");
        // Each job has to skip its blocked task and return; the time limit catches a job that
        // keeps waiting.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            run("inAGVTask");
            run("outAGVTask");
            run("pointAGVTask");
        });
        // Nothing is sent and all three tasks remain waiting.
        assertEquals(0, rcsRequests.size());
        for (long id : new long[] {in, out, point}) {
            assertEquals(0, row("wcs_agv_task_info", id).get("is_execute"));
        }
    }
}
