/*
 * Posts an AGV task as JSON to the URL in the rcs.url property and maps the reply body to TaskVo.
 */
package com.melrelia.rcs.task;

import com.melrelia.rcs.domain.WcsAgvTaskInfo;
import com.melrelia.rcs.vo.TaskVo;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * 向RCS（AGV调度系统）下发任务
 */
@Component
public class AGVTask {
    private final RestTemplate restTemplate = new RestTemplate();

    @Value("${rcs.url}")
    private String rcsUrl;

    /**
     * 以JSON发送任务，返回RCS的应答
     */
    public TaskVo sendTask(WcsAgvTaskInfo wcsAgvTaskInfo) {
        // An HTTP error status raises a RestClientException instead of returning a TaskVo.
        return restTemplate.postForObject(rcsUrl, wcsAgvTaskInfo, TaskVo.class);
    }
}
