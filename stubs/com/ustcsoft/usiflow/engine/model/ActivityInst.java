// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.model;

/**
 * 活动实例（WF_ACTIVITYINST 一行）。状态以文本给出，如 "10"。
 */
public class ActivityInst {

	private long activityInstId;
	private String activityInstName;
	private String activityDefId;
	private String activityType;
	private String currentState;
	private long processInstId;

	public long getActivityInstId() {
		return activityInstId;
	}

	public void setActivityInstId(long activityInstId) {
		this.activityInstId = activityInstId;
	}

	public String getActivityInstName() {
		return activityInstName;
	}

	public void setActivityInstName(String activityInstName) {
		this.activityInstName = activityInstName;
	}

	public String getActivityDefId() {
		return activityDefId;
	}

	public void setActivityDefId(String activityDefId) {
		this.activityDefId = activityDefId;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getCurrentState() {
		return currentState;
	}

	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}

	public long getProcessInstId() {
		return processInstId;
	}

	public void setProcessInstId(long processInstId) {
		this.processInstId = processInstId;
	}
}
