// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.model;

import java.util.Date;

/**
 * 工作项（WF_WORKITEM 一行）。currentState: 10 待办, 4 等待, 7 终止, 12 完成。
 */
public class WorkItem {

	private long workItemId;
	private String workItemName;
	private String workItemType;
	private int currentState;
	/** 办理人（完成时为实际办理人） */
	private String participant;
	/** 办理时限（分钟），0 为不限 */
	private long limitTime;
	private String activityDefId;
	private long activityInstId;
	private long processInstId;
	private String processDefName;
	private Date startTime;
	private Date endTime;
	private Date finalTime;
	/** 办理意见 */
	private String workMemory;
	/** 业务动作，如 TG 通过、TH 退回 */
	private String bizState;
	/** 是否加签生成 */
	private String isAdd;
	/** 产生本工作项的上一工作项，0 为无 */
	private long sourceworkItemId;
	/** 退回选项（1 为办理后直接回到退回人） */
	private String backoptions;

	public long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(long workItemId) {
		this.workItemId = workItemId;
	}

	public String getWorkItemName() {
		return workItemName;
	}

	public void setWorkItemName(String workItemName) {
		this.workItemName = workItemName;
	}

	public String getWorkItemType() {
		return workItemType;
	}

	public void setWorkItemType(String workItemType) {
		this.workItemType = workItemType;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public String getParticipant() {
		return participant;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public long getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(long limitTime) {
		this.limitTime = limitTime;
	}

	public String getActivityDefId() {
		return activityDefId;
	}

	public void setActivityDefId(String activityDefId) {
		this.activityDefId = activityDefId;
	}

	public long getActivityInstId() {
		return activityInstId;
	}

	public void setActivityInstId(long activityInstId) {
		this.activityInstId = activityInstId;
	}

	public long getProcessInstId() {
		return processInstId;
	}

	public void setProcessInstId(long processInstId) {
		this.processInstId = processInstId;
	}

	public String getProcessDefName() {
		return processDefName;
	}

	public void setProcessDefName(String processDefName) {
		this.processDefName = processDefName;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getFinalTime() {
		return finalTime;
	}

	public void setFinalTime(Date finalTime) {
		this.finalTime = finalTime;
	}

	public String getWorkMemory() {
		return workMemory;
	}

	public void setWorkMemory(String workMemory) {
		this.workMemory = workMemory;
	}

	public String getBizState() {
		return bizState;
	}

	public void setBizState(String bizState) {
		this.bizState = bizState;
	}

	public String getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}

	public long getSourceworkItemId() {
		return sourceworkItemId;
	}

	public void setSourceworkItemId(long sourceworkItemId) {
		this.sourceworkItemId = sourceworkItemId;
	}

	public String getBackoptions() {
		return backoptions;
	}

	public void setBackoptions(String backoptions) {
		this.backoptions = backoptions;
	}
}
