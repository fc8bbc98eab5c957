/*
 * Tests oneCallAgv, which turns order detail lines into AGV tasks. The layout places BOX1 at
 * location LA in tunnel T01, which is linked to dock KA, and adds machine stations MA (area A1,
 * 30-minute wait) and MB (area B1, non-numeric wait). The tests check that only orders older than
 * their area's wait get a task, and that a task is then marked "已发" and later sent by outAGVTask.
 * They also check that unusable orders stay "1" without blocking others. The service is a Mockito
 * spy, so one call can be made to fail.
 */
package com.melrelia.quartz.service.impl;

import com.melrelia.rcs.service.IWcsAgvTaskInfoService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;

/**
 * MES送料订单生成AGV任务
 */
class OneCallAgvTest extends JobTestBase {
    /**
     * The spy wraps the real bean, so real methods run unless a test stubs them.
     */
    @MockitoSpyBean
    IWcsAgvTaskInfoService wcsAgvTaskInfoService;

    /**
     * 区域B1的等待时长不是数字，区域A1等待30分钟；料箱BOX1在巷道T01的库位LA，巷道关联立库接驳位KA
     */
    @BeforeEach
    void layout() {
        // "abc" cannot be read as a number of minutes.
        insert("sys_dict_data", "dict_type,dict_label,dict_value", "station_wait_time", "B1", "abc");
        insert("sys_dict_data", "dict_type,dict_label,dict_value", "station_wait_time", "A1", "30");
        // KA has no location code of its own; it is reached through the tunnel link below.
        long dock = station("KA", 1, 0, null, "1");
        station("MA", 2, 0, null, "A1");
        station("MB", 2, 0, null, "B1");
        insert("base_location", "location_code,location_column,tunnel", "LA", 1, "T01");
        long tunnel = insert("wcs_base_tunnel", "tunnel_key", "T01");
        insert("wcs_base_station_tunnel", "station_id,tunnel_id,link_type", dock, tunnel, 1);
        // Ties BOX1 to location LA; BOX9 has no such row.
        insert("base_container_info", "container_code,location_code", "BOX1", "LA");
    }

    long order(String boxId, String machineCode, int minutesAgo) {
        // Each order starts with line_status 1 and extend1 "1", created the given number of
        // minutes ago.
        return insert("busin_in_order_d", "box_id,machine_code,line_status,extend1,create_time",
                boxId, machineCode, 1, "1", LocalDateTime.now().minusMinutes(minutesAgo));
    }

    String extend1(long orderId) {
        return (String) row("busin_in_order_d", orderId).get("extend1");
    }

    @Test
    void orderPastWaitTimeBecomesOutTaskThatOutJobSends() {
        // 40 minutes is past A1's 30-minute wait; 5 minutes is not.
        long old = order("BOX1", "MA", 40);
        long recent = order("BOX1", "MA", 5);
        run("oneCallAgv");
        List<Map<String, Object>> tasks = jdbc.queryForList("select * from wcs_agv_task_info");
        // Only the older order produced a task.
        assertEquals(1, tasks.size());
        Map<String, Object> task = tasks.get(0);
        assertEquals("BOX1", task.get("tray_code"));
        assertEquals("MA", task.get("location_end_code"));
        // A generated task uses its own task code as group code and starts waiting.
        assertEquals(task.get("group_code"), task.get("task_code"));
        assertEquals(0, task.get("is_execute"));
        assertEquals("已发", extend1(old));
        assertEquals("1", extend1(recent));
        // The generated task is picked up by the out job and sent.
        run("outAGVTask");
        assertEquals(1, row("wcs_agv_task_info", ((Number) task.get("id")).longValue()).get("is_execute"));
    }

    @Test
    void boxWithoutLocationOrAreaWithBadWaitTimeGivesNoTask() {
        // 区域C1没有接驳位
        insert("sys_dict_data", "dict_type,dict_label,dict_value", "station_wait_time", "C1", "30");
        // MB lies in B1, whose wait time is not a number.
        long badArea = order("BOX1", "MB", 40);
        // BOX9 has no container row, so it has no location.
        long noLocation = order("BOX9", "MA", 40);
        long good = order("BOX1", "MA", 40);
        run("oneCallAgv");
        assertEquals("1", extend1(badArea));
        assertEquals("1", extend1(noLocation));
        assertEquals("已发", extend1(good));
        // Only the good order produced a task, ending at MA.
        assertEquals(List.of("MA"), jdbc.queryForList("select location_end_code from wcs_agv_task_info", String.class));
    }

    @Test
    void failedOrderDoesNotDelayLaterOrders() {
        long good = order("BOX1", "MA", 40);
        // Same box, station and age as good, but a larger id.
        long failed = order("BOX1", "MA", 40);
        // 第一张订单（id大的先处理）调用失败；中断标志让随后的一分钟等待立即结束
        doAnswer(invocation -> {
            // Setting the interrupt flag makes the next sleep or wait end at once.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("数据库不可用");
        }).doCallRealMethod().when(wcsAgvTaskInfoService).divideAreaAndTunnel(any());
        // The 20-second limit shows the failure does not make the job wait out the full delay.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> run("oneCallAgv"));
        // The failed order keeps "1", while the next order still gets its task.
        assertEquals("1", extend1(failed));
        assertEquals("已发", extend1(good));
    }
}
