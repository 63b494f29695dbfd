/*
 * Starts the analysis service with Spring Boot, which picks up the components in this package and
 * below, such as the handler and the search service.
 */
package com.gallero.analyze;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 分析服务启动类
 */
@SpringBootApplication
public class AnalyzeApplication {

    public static void main(String[] args) {
        SpringApplication.run(AnalyzeApplication.class, args);
    }
}
