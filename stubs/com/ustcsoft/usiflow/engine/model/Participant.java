// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.model;

/**
 * 参与者（WF_PARTICIPANT 一行，或流程定义 Participants/participant 一项）。
 * particType: person 人员, role 角色, organization 机构。
 */
public class Participant {

	private long particId;
	private long workItemId;
	/** 人员/角色/机构 id */
	private String participant;
	/** 显示名称 */
	private String participant2;
	private String particType;
	private String isdefault;

	public long getParticId() {
		return particId;
	}

	public void setParticId(long particId) {
		this.particId = particId;
	}

	public long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(long workItemId) {
		this.workItemId = workItemId;
	}

	public String getParticipant() {
		return participant;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public String getParticipant2() {
		return participant2;
	}

	public void setParticipant2(String participant2) {
		this.participant2 = participant2;
	}

	public String getParticType() {
		return particType;
	}

	public void setParticType(String particType) {
		this.particType = particType;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
}
