// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.model;

import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;

import java.util.Date;

/**
 * 流程定义（WF_PROCESSDEFINE 一行，一行为一个版本）。currentState: 1 未发布, 3 已发布。
 */
public class ProcessDefine {

	private long processDefId;
	/** 流程编码 */
	private String processDefName;
	private String processCHName;
	/** 流程定义 XML */
	private String processDefContent;
	private String versionSign;
	private String description;
	private Long limitTime;
	private int currentState;
	private String creator;
	private Date createTime;
	private String updator;
	private Date updateTime;

	/** 解析流程定义 XML */
	public ProcessElement getProcessElement() {
		return ProcessDefineParser.createProcessXml(processDefContent);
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

	public String getProcessCHName() {
		return processCHName;
	}

	public void setProcessCHName(String processCHName) {
		this.processCHName = processCHName;
	}

	public String getProcessDefContent() {
		return processDefContent;
	}

	public void setProcessDefContent(String processDefContent) {
		this.processDefContent = processDefContent;
	}

	public String getVersionSign() {
		return versionSign;
	}

	public void setVersionSign(String versionSign) {
		this.versionSign = versionSign;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(Long limitTime) {
		this.limitTime = limitTime;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpdator() {
		return updator;
	}

	public void setUpdator(String updator) {
		this.updator = updator;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
