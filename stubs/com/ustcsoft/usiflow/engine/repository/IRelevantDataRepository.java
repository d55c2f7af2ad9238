// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.repository;

/**
 * 相关数据（WF_RELEVANT_DATA）：流转条件、自由流向等。
 */
public interface IRelevantDataRepository {

	void deleteRelevantData(long processInstId);

	/** activityDefId 为 null 时删除流程级的数据 */
	void deleteRelevantData(long processInstId, String activityDefId, String name);
}
