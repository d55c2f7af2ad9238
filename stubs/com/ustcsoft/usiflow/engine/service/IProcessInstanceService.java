// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.service;

import com.ustcsoft.usiflow.engine.model.ProcessInstance;

/**
 * 流程实例：创建、启动、终止、查询。
 */
public interface IProcessInstanceService {

	/** 按流程编码的已发布版本创建实例（未启动） */
	ProcessInstance createProcess(String processDefName, String creator);

	ProcessInstance createAndStartProcess(String processDefName, String creator);

	/** 启动未启动的实例：从开始活动流转到第一个人工活动并生成工作项 */
	void startProcess(long processInstId);

	/** 终止实例及其未完成的活动和工作项；已完成或已终止的不变 */
	void terminateProcess(long processInstId);

	/** 没有时为 null */
	ProcessInstance findProcessById(long processInstId);
}
