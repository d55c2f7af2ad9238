// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.repository;

import com.ustcsoft.usiflow.engine.model.ProcessDefine;

/**
 * 流程定义（WF_PROCESSDEFINE）。
 */
public interface IProcessDefineRepository {

	/** 流程编码的已发布版本，没有时为 null */
	ProcessDefine findPublishProcessDefine(String processDefName);
}
