// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.model;

import java.util.Date;

/**
 * 流程实例（WF_PROCESSINST 一行）。currentState: 2 未启动, 10 运行, 7 终止, 12 完成。
 * 顶层流程的 parentProcInstId、mainProcInstId 都是自身 id。
 */
public class ProcessInstance {

	private long processInstId;
	private long processDefId;
	private String processDefName;
	/** 流程实例名称，即流程编码（流程定义名称） */
	private String processInstName;
	/** 发起人账号 id */
	private String creator;
	private int currentState;
	private Date createTime;
	private Date startTime;
	private Date endTime;
	private long parentProcInstId;
	private long mainProcInstId;

	public long getProcessInstId() {
		return processInstId;
	}

	public void setProcessInstId(long processInstId) {
		this.processInstId = processInstId;
	}

	public long getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(long processDefId) {
		this.processDefId = processDefId;
	}

	public String getProcessDefName() {
		return processDefName;
	}

	public void setProcessDefName(String processDefName) {
		this.processDefName = processDefName;
	}

	public String getProcessInstName() {
		return processInstName;
	}

	public void setProcessInstName(String processInstName) {
		this.processInstName = processInstName;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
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

	public long getParentProcInstId() {
		return parentProcInstId;
	}

	public void setParentProcInstId(long parentProcInstId) {
		this.parentProcInstId = parentProcInstId;
	}

	public long getMainProcInstId() {
		return mainProcInstId;
	}

	public void setMainProcInstId(long mainProcInstId) {
		this.mainProcInstId = mainProcInstId;
	}
}
