/*
 * Supplies the TaskScheduler bean that scheduled jobs run on: a thread-pool scheduler with 300
 * threads whose names start with TaskSchedulerThreadPool-.
 */
package com.dorreria.base.common.CronTask;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

@Configuration
public class SchedulingConfig {

	/**
	 * 定时任务使用的线程池调度器
	 */
	@Bean
    public TaskScheduler taskScheduler() {
        ThreadPoolTaskScheduler taskScheduler = new ThreadPoolTaskScheduler();
        taskScheduler.setPoolSize(300);
        // Cancelled tasks are taken out of the scheduler's work queue at once instead of staying
        // there until their delay runs out.
        taskScheduler.setRemoveOnCancelPolicy(true);
        taskScheduler.setThreadNamePrefix("TaskSchedulerThreadPool-");
        return taskScheduler;
    }
}
