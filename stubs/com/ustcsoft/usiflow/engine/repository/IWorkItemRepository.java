// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.repository;

import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.WorkItem;

import java.util.List;

/**
 * 工作项（WF_WORKITEM）与参与者（WF_PARTICIPANT）。
 */
public interface IWorkItemRepository {

	/** 没有时为 null */
	WorkItem findWorkItem(long workItemId);

	List<WorkItem> findActivityWorkItems(long activityInstId);

	List<Participant> findWorkItemParticipants(long workItemId);

	Long getFinishedWorkItemCount(long activityInstId);

	int getUnFinishedWorkItemCount(long activityInstId);

	int getWorkItemCount(long activityInstId);

	void insertWorkItem(WorkItem workItem);

	void insertPaericipant(Participant participant);
}
