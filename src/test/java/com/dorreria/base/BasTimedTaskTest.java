/*
 * Runs a task every second through the scheduler and checks that it logs its runs and that
 * switching it off stops them. runs counts the successful log rows for one task id. Each stop
 * check first pauses for any run already under way, takes a count, waits 1.5 seconds more and
 * expects the same count.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.Test;

class BasTimedTaskTest extends WebTestSupport {

	private int runs(Long taskId) {
		return jdbc.queryForObject("select count(*) from BAS_TIMED_TASK_LOG where TASK_ID = ? and RESULT = '成功'", Integer.class, taskId);
	}

	@Test
	void enabledTaskRunsByCronAndLogsEachRun() throws Exception {
		loginAsAdmin();
		JSONObject saved = JSON.parseObject(post("/BasTimedTask/saveBasTimedTask", "taskName", "每秒示例", "className", "demoTask",
				"methodName", "taskNoParams", "timingExpression", "* * * * * ?", "taskAble", "Y").body());
		Long taskId = saved.getJSONObject("o").getLong("taskId");
		Thread.sleep(2500);
		JSONObject page = JSON.parseObject(post("/BasTimedTaskLog/pageBasTimedTaskLog", "search", "每秒示例").body());
		assertTrue(page.getJSONArray("rows").stream().anyMatch(r -> taskId.equals(((JSONObject) r).getLong("taskId"))), page.toString());

		// Option N disables the task; the 1.2-second wait lets a run in progress finish before the
		// count is taken.
		post("/BasTimedTask/optionUseBasTimedTask", "taskId", taskId.toString(), "option", "N");
		Thread.sleep(1200);
		int stopped = runs(taskId);
		Thread.sleep(1500);
		assertEquals(stopped, runs(taskId));
		assertEquals("N", JSON.parseObject(post("/BasTimedTask/findBasTimedTask", "id", taskId.toString()).body()).getString("taskAble"));
	}

	@Test
	void savingTaskWithFlagOffStopsIt() throws Exception {
		loginAsAdmin();
		String taskId = JSON.parseObject(post("/BasTimedTask/saveBasTimedTask", "taskName", "停用示例", "className", "demoTask",
				"methodName", "taskNoParams", "timingExpression", "* * * * * ?", "taskAble", "Y").body()).getJSONObject("o").getString("taskId");
		// Saving the same task id with taskAble N must stop it just as the option route does.
		post("/BasTimedTask/saveBasTimedTask", "taskId", taskId, "taskName", "停用示例", "className", "demoTask",
				"methodName", "taskNoParams", "timingExpression", "* * * * * ?", "taskAble", "N");
		Thread.sleep(1200);
		int stopped = runs(Long.valueOf(taskId));
		Thread.sleep(1500);
		assertEquals(stopped, runs(Long.valueOf(taskId)));
		// A save without taskAble is still accepted.
		assertTrue(json("/BasTimedTask/saveBasTimedTask", "taskId", taskId, "taskName", "停用示例", "className", "demoTask",
				"methodName", "taskNoParams", "timingExpression", "* * * * * ?").getBooleanValue("success"));
	}
}
