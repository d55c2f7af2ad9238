// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.service;

import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.WorkItem;

import java.util.List;

/**
 * 工作项：完成（并流转）与查询。
 */
public interface IWorkItemService {

	/** 流程实例的待办工作项（状态 4、10） */
	List<WorkItem> findUnFinishedWorkItemByProcessInstId(long processInstId);

	/**
	 * 完成工作项。活动按完成规则结束后，沿自由流向（相关数据 nextFreeActs）或满足条件的连线进入后续活动，
	 * 新工作项的来源为本工作项，退回选项为 backoptions。
	 *
	 * @param userId 实际办理人
	 * @param workMemory 办理意见
	 * @param bizState 业务动作，如 TG、TH
	 */
	void finishWorkItem(long workItemId, String userId, String workMemory, String bizState, String backoptions);

	/** 活动已完成工作项的办理人 */
	List<Participant> queryActivityExecutors(long processInstId, String activityDefId);

	/** 某人办理完成的工作项 */
	List<WorkItem> queryPersonFinishedWorkItems(String participant);
}
