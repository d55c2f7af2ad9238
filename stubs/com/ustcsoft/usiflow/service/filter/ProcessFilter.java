// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.service.filter;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;

import java.util.Date;
import java.util.Map;

/**
 * 引擎过滤器：ProcessEngine.addFilter 加入，流转中按加入顺序调用。默认什么都不做。
 */
public abstract class ProcessFilter {

	protected ProcessEngine processEngine;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	public void processStarted(ProcessInstance processInstance) {
	}

	/** 流程完成或终止，状态见 processInstance.getCurrentState() */
	public void processEnded(ProcessInstance processInstance) {
	}

	public void activityStarted(ProcessInstance processInstance, ActivityInst activityInst) {
	}

	public void activityEnded(ProcessInstance processInstance, ActivityInst activityInst) {
	}

	/** 从一个活动流向另一个活动 */
	public void transited(ProcessInstance processInstance, ActivityElement from, ActivityElement to, Date transTime) {
	}

	/** 选择后续活动前，放入活动的相关数据（键见 RelaDataManager） */
	public void loadRelaData(ProcessInstance processInstance, String activityDefId, Map<String, Object> relaData) {
	}
}
