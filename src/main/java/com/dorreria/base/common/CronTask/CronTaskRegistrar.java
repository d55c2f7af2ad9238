/*
 * Keeps at most one scheduled future per string key. Work runs on the injected TaskScheduler,
 * either repeatedly by cron expression or once at a given time. Every add first cancels and drops
 * whatever the key held, so re-registering a key replaces its task rather than running both.
 */
package com.dorreria.base.common.CronTask;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;

/**
 * 定时任务登记：按键登记任务，同一键再次登记时先取消原任务
 */
@Component
public class CronTaskRegistrar {

	@Autowired
	private TaskScheduler taskScheduler;

	private final Map<String, ScheduledFuture<?>> scheduledTasks = new ConcurrentHashMap<String, ScheduledFuture<?>>();

	/**
	 * 按cron表达式周期执行
	 */
	public void addCronTask(String key, Runnable task, String cronExpression) {
		removeCronTask(key);
		scheduledTasks.put(key, taskScheduler.schedule(task, new CronTrigger(cronExpression)));
	}

	/**
	 * 在指定时间执行一次；已执行完的一次性任务此时移出登记
	 */
	public void addCronTask(String key, Runnable task, Date startTime) {
		removeCronTask(key);
		// Drops every future that has already completed, so finished one-shot tasks don't pile up
		// in the map.
		scheduledTasks.values().removeIf(ScheduledFuture::isDone);
		scheduledTasks.put(key, taskScheduler.schedule(task, startTime));
	}

	/**
	 * 取消任务
	 */
	public void removeCronTask(String key) {
		ScheduledFuture<?> future = scheduledTasks.remove(key);
		if (future != null) {
			// Passing true also interrupts the task if it is running at that moment.
			future.cancel(true);
		}
	}
}
