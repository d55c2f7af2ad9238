// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.repository;

/**
 * 流程实例（WF_PROCESSINST）及其流程定义副本（WF_PROCESSDEFINE_PROCESSINST）。
 */
public interface IProcessInstanceRepository {

	/** 改写流程实例的流程定义副本，引擎此后按副本流转（如指定的参与者） */
	void updateProcessDefineProcessInst(String processDefContent, String updator, long processDefId, long processInstId);
}
