/*
 * Starts the Spring Boot application with scheduling, caching and AspectJ auto-proxying enabled.
 * JPA repositories are built on MyJpaRepository as their base implementation class instead of the
 * default one.
 */
package com.dorreria;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import com.dorreria.base.common.spring.MyJpaRepository;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 程序入口
 */
@SpringBootApplication
@EnableScheduling
@EnableCaching
@EnableAspectJAutoProxy
@EnableJpaRepositories(repositoryBaseClass = MyJpaRepository.class)
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}
}
