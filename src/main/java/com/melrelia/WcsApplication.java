/*
 * Starts the Spring Boot service with scheduled methods enabled, and registers as MyBatis mappers
 * the interfaces in every mapper package under com.melrelia.
 */
package com.melrelia;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * WCS AGV调度与归档服务启动类
 */
@SpringBootApplication
@EnableScheduling
@MapperScan("com.melrelia.**.mapper")
public class WcsApplication {
    public static void main(String[] args) {
        SpringApplication.run(WcsApplication.class, args);
    }
}
