/*
 * Shared base for the scheduled-job tests. It starts a Spring Boot context on a MariaDB test
 * database, with every cron trigger set to "-" (disabled) and rcs.url pointed at a local HTTP
 * server that records each request body and answers with rcsReply. Before each test it cancels
 * scheduled tasks, empties every table, replaces the static queues of AGVTaskDischargedImpl by
 * reflection, clears warnings and recorded requests, and seeds two level dictionary rows. Helpers
 * insert rows and return their keys, read rows by id, and build stations and waiting tasks with
 * fixed defaults.
 */
package com.melrelia.quartz.service.impl;

import com.melrelia.wcs.WarnInfo;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.annotation.ScheduledAnnotationBeanPostProcessor;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定时任务测试基类：MariaDB上的测试库wcs_test，定时器不自动触发，RCS由本地端口上的简单应答代替
 */
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:mariadb://localhost:3306/wcs_test?createDatabaseIfNotExist=true",
        "schedule.cron.in=-", "schedule.cron.out=-", "schedule.cron.point=-", "schedule.cron.one=-"})
abstract class JobTestBase {
    /** RCS应答内容，null表示不应答 */
    static volatile String rcsReply;
    /** RCS收到的任务 */
    static final List<String> rcsRequests = new CopyOnWriteArrayList<String>();
    // Static, so one server serves every test class in the JVM; it is created on first use and not
    // stopped here.
    private static HttpServer rcs;

    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    AGVTaskDischargedImpl impl;
    @Autowired
    ScheduledAnnotationBeanPostProcessor scheduledProcessor;

    @DynamicPropertySource
    static synchronized void rcsUrl(DynamicPropertyRegistry registry) throws IOException {
        if (rcs == null) {
            rcs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            rcs.createContext("/", exchange -> {
                // The body is recorded before any reply, so tests see requests even when the
                // server stays silent.
                rcsRequests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String reply = rcsReply;
                // The volatile field is read once, so one exchange uses a single reply even if a
                // test changes it in between.
                if (reply != null) {
                    byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                    // The exact byte length is declared as the Content-Length.
                    exchange.sendResponseHeaders(200, bytes.length);
                    exchange.getResponseBody().write(bytes);
                }
                // With a null reply no headers are ever sent, so the client gets its connection
                // closed with no response.
                exchange.close();
            });
            rcs.start();
        }
        // The context "/" matches any path, so "/task" reaches the same handler.
        registry.add("rcs.url", () -> "http://127.0.0.1:" + rcs.getAddress().getPort() + "/task");
    }

    @BeforeEach
    void reset() {
        // 固定周期的addHistory也不许自行触发
        scheduledProcessor.getScheduledTasks().forEach(ScheduledTask::cancel);
        // Every table is truncated, including sys_dict_data, which is why the level rows are
        // seeded again below. MariaDB TRUNCATE also restarts auto-increment.
        jdbc.queryForList("show tables", String.class).forEach(table -> jdbc.execute("truncate table " + table));
        for (String queue : List.of("wcsAgvTaskInfoList", "inWcsAgvTaskInfoList", "outWcsAgvTaskInfoList",
                "pointWcsAgvTaskInfoList", "businInOrderDList")) {
            // The queues are static fields, so without this they would carry tasks from one test
            // into the next.
            ReflectionTestUtils.setField(AGVTaskDischargedImpl.class, queue, new LinkedList<Object>());
        }
        WarnInfo.warnInfoMap.clear();
        rcsRequests.clear();
        // The default reply accepts every task; tests overwrite it to simulate refusal or silence.
        rcsReply = "{\"result\":true,\"explain\":\"ok\"}";
        insert("sys_dict_data", "dict_type,dict_label,dict_value", "level", "立库区", "2");
        insert("sys_dict_data", "dict_type,dict_label,dict_value", "level", "收货区", "1");
    }

    /**
     * 像定时器一样调用定时方法
     */
    void run(String job) {
        // Calls the job by name with no arguments; ReflectionTestUtils can also reach private
        // methods.
        ReflectionTestUtils.invokeMethod(impl, job);
    }

    /**
     * 插入一行，返回首列（主键）
     */
    long insert(String table, String columns, Object... values) {
        // Builds one placeholder per value, e.g. 3 values give "?,".repeat(2) + "?" = "?,?,?". At
        // least one value is needed, since repeat(-1) throws. RETURNING * gives back the inserted
        // row.
        String sql = "insert into " + table + " (" + columns + ") values (" + "?,".repeat(values.length - 1) + "?) returning *";
        // The row map keeps column order, so the first value is the first column, which these
        // tables use as the key.
        return ((Number) jdbc.queryForList(sql, values).get(0).values().iterator().next()).longValue();
    }

    Map<String, Object> row(String table, long id) {
        // queryForMap throws when no row has the id.
        return jdbc.queryForMap("select * from " + table + " where id = ?", id);
    }

    /**
     * 可用的接驳位，编号即编码，立库接驳位在2层，其余在1层
     */
    long station(String stationNo, int stationType, int lockFlag, String locationCode, String area) {
        // The station number is also its code, status is 1 and station_row is "2". The level is 2
        // for type 1 and 1 otherwise, e.g. station("MA", 2, ...) is on level 1.
        return insert("base_station", "station_no,station_code,station_type,status,lock_flag,location_code,station_area,station_row,level",
                stationNo, stationNo, stationType, 1, lockFlag, locationCode, area, "2", stationType == 1 ? 2 : 1);
    }

    /**
     * 待下发的AGV任务，任务号为 C + 托盘号
     */
    long task(int taskType, int getPutType, String start, String end, String locationEndCode, String trayCode) {
        // Creates a waiting task: task_status 1, state "1", is_execute 0, priority 1, start code
        // "XA", and a task code of "C" plus the tray code, e.g. "CT1".
        return insert("wcs_agv_task_info", "task_code,task_type,get_put_type,task_status,state,is_execute,priority,start,end,"
                        + "location_start_code,location_end_code,tray_code,create_time",
                "C" + trayCode, taskType, getPutType, 1, "1", 0, 1, start, end, "XA", locationEndCode, trayCode,
                LocalDateTime.now());
    }

    int lockFlag(String stationNo) {
        return jdbc.queryForObject("select lock_flag from base_station where station_no = ?", Integer.class, stationNo);
    }
}
