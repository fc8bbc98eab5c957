/*
 * 本文件是RCS（AGV调度系统）的替身（stand-in），不是真正的RCS：它不指挥AGV。
 * 启动：java stubs/RcsServer.java PORT
 * 接收POST的任务JSON并打印；新任务号应答 {"result":true,...}，已接收过的任务号应答 {"result":false,...}。
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RcsServer {
    private static final Pattern TASK_CODE = Pattern.compile("\"taskCode\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Set<String> taskCodes = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("收到任务：" + body);
            Matcher matcher = TASK_CODE.matcher(body);
            String taskCode = matcher.find() ? matcher.group(1) : null;
            String reply;
            if (taskCode == null) {
                reply = "{\"result\":false,\"explain\":\"任务号为空\"}";
            } else if (taskCodes.add(taskCode)) {
                reply = "{\"result\":true,\"explain\":\"任务已接收 " + taskCode + "\"}";
            } else {
                reply = "{\"result\":false,\"explain\":\"任务号重复 " + taskCode + "\"}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("RCS替身已启动，端口 " + port);
    }
}
