/*
 * Process-wide map from tray code to warning texts, shared between threads through one static
 * ConcurrentHashMap.
 */
package com.melrelia.wcs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 告警信息：托盘号 -> 告警内容
 */
public class WarnInfo {
    public static Map<String, List<String>> warnInfoMap = new ConcurrentHashMap<String, List<String>>();
}
