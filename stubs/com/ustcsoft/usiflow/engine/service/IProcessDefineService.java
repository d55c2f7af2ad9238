// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.service;

import com.ustcsoft.usiflow.engine.model.ProcessDefine;

import java.util.Map;

/**
 * 流程定义的维护与发布。
 */
public interface IProcessDefineService {

	/** 同一流程编码与版本标识还没有定义 */
	boolean isUniqueProcessDefine(String processDefName, String versionSign);

	/** 没有时为 null */
	ProcessDefine findProcessDefine(long processDefId);

	void insertProcessDefine(ProcessDefine processDefine);

	void updateProcessDefine(ProcessDefine processDefine);

	void deleteProcessDefine(long processDefId);

	/** 发布版本，同编码的其他版本取消发布 */
	void publishProcessDefine(String processDefName, long processDefId);

	Map<String, String> getProcessProperties(long processDefId);

	Map<String, String> getActivityProperties(long processDefId, String activityDefId);
}
