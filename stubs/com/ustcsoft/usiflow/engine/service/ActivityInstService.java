// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.service;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ActivityInst;

import java.util.List;

/**
 * 活动实例查询。
 */
public class ActivityInstService {

	private final ProcessEngine engine;

	public ActivityInstService(ProcessEngine engine) {
		this.engine = engine;
	}

	/** 等待（4）、终止（7）、运行（10）中的活动实例 */
	public List<ActivityInst> findWaitingAndTerminateAndRunningActivityInst(long processInstId) {
		return engine.getProcessInstanceRepository().findActivityInsts(processInstId, "4,7,10");
	}
}
